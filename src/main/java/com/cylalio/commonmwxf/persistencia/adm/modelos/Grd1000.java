/*
 * Model with no inputs or outputs: every count is 0, the analog unit is empty and the analog
 * maximum is 0 for any input index.
 */
package com.cylalio.commonmwxf.persistencia.adm.modelos;

public class Grd1000 extends GrdXF {

    public int cantidadEntradasDigitales() {
        return 0;
    }

    public int cantidadSalidasDigitales() {
        return 0;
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
