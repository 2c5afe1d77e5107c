/*
 * Model with 16 digital inputs, 6 digital outputs, 4 analog inputs and 2 pulse inputs; every
 * analog input reports mA with a maximum of 2000.
 */
package com.cylalio.commonmwxf.persistencia.adm.modelos;

public class Grd4003 extends GrdXF {

    public int cantidadEntradasDigitales() {
        return 16;
    }

    public int cantidadSalidasDigitales() {
        return 6;
    }

    public int cantidadEntradasAnalogicas() {
        return 4;
    }

    public String unidadesAnalogicas(int entrada) {
        return "mA";
    }

    public int maximoAnalogicas(int entrada) {
        return 2000;
    }

    public int cantidadEntradasPulsos() {
        return 2;
    }
}
