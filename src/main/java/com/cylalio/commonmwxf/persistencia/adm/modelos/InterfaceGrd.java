/*
 * Contract each model implements: digital, analog and pulse counts, plus the unit text and maximum
 * for each analog input.
 */
package com.cylalio.commonmwxf.persistencia.adm.modelos;

public interface InterfaceGrd {

    int cantidadEntradasDigitales();

    int cantidadSalidasDigitales();

    int cantidadEntradasAnalogicas();

    String unidadesAnalogicas(int entrada);

    int maximoAnalogicas(int entrada);

    int cantidadEntradasPulsos();
}
