/*
 * Model with 16 digital inputs and 14 digital outputs but no analog or pulse inputs, so the analog
 * unit and maximum are empty and 0.
 */
package com.cylalio.commonmwxf.persistencia.adm.modelos;

public class Grd2001 extends GrdXF {

    public int cantidadEntradasDigitales() {
        return 16;
    }

    public int cantidadSalidasDigitales() {
        return 14;
    }

    public int cantidadEntradasAnalogicas() {
        return 0;
    }

    public String unidadesAnalogicas(int entrada) {
        return "";
    }

    public int maximoAnalogicas(int entrada) {
        return 0;
    }

    public int cantidadEntradasPulsos() {
        return 0;
    }
}
