/*
 * Model with 16 digital inputs, 6 digital outputs, 4 analog inputs and 2 pulse inputs; every
 * analog input reports V with a maximum of 1000.
 */
package com.cylalio.commonmwxf.persistencia.adm.modelos;

public class Grd4002 extends GrdXF {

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
        return "V";
    }

    public int maximoAnalogicas(int entrada) {
        return 1000;
    }

    public int cantidadEntradasPulsos() {
        return 2;
    }
}
