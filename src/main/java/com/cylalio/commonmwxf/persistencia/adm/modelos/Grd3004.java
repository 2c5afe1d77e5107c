/*
 * Model with 16 digital inputs, 6 digital outputs, 6 analog inputs and no pulse inputs, whose
 * analog unit and maximum depend on the input index.
 */
package com.cylalio.commonmwxf.persistencia.adm.modelos;

public class Grd3004 extends GrdXF {

    public int cantidadEntradasDigitales() {
        return 16;
    }

    public int cantidadSalidasDigitales() {
        return 6;
    }

    public int cantidadEntradasAnalogicas() {
        return 6;
    }

    /**
     * Las entradas 0 a 2 son de corriente, el resto de tension.
     */
    public String unidadesAnalogicas(int entrada) {
        // Example: input 2 gives mA and 2000, input 3 gives V and 1000.
        return (entrada < 3) ? "mA" : "V";
    }

    public int maximoAnalogicas(int entrada) {
        return (entrada < 3) ? 2000 : 1000;
    }

    public int cantidadEntradasPulsos() {
        return 0;
    }
}
