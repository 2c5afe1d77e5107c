/*
 * Enabled/disabled flag with codes 1 and 0, whose display text comes from the shared resource
 * bundle and is returned by toString.
 */
package com.cylalio.commonmwxf.persistencia;

import java.util.ResourceBundle;

/**
 * Tipo de Habilitacion.
 *
 */
public enum SelecHabilitacion {

    /**
     * Habilitado.
     */
    HABILITADO(1),
    /**
     * Deshabilitado.
     */
    DESHABILITADO(0);

    private int valor;
    static ResourceBundle res = ResourceBundle.getBundle("com.cylalio.commonmwxf.Ing");
    /**
     * Static fields initialize in textual order, so res must stay declared above these two
     * lookups.
     */
    private static final String HABILITADO_TXT = res.getString("String_1000");
    private static final String DESHABILITADO_TXT = res.getString("String_1001");

    private SelecHabilitacion(int valor) {
        this.valor = valor;
    }

    @Override
    public String toString() {
        switch (valor) {
            case 0:
                return DESHABILITADO_TXT;
            case 1:
                return HABILITADO_TXT;
            default:
                return null;
        }
    }
}
