/*
 * Maps the two SQL languages to integer codes and to display text from the shared resource bundle.
 * getIdiomaSQL turns a stored code back into a constant, and toString uses that constant to pick
 * the bundle key.
 */
package com.cylalio.commonmwxf.persistencia;

import java.util.ResourceBundle;

public enum IdiomaSQL {

    ESPAÑOL(0),
    INGLES(1);

    static ResourceBundle res = ResourceBundle.getBundle("com.cylalio.commonmwxf.Ing");
    private int val;

    private IdiomaSQL(int valor) {
        val = valor;
    }

    /**
     * Valor
     */
    public int getValor() {
        return val;
    }

    /**
     * Devuelve un IdiomaSQL.
     *
     * @param valor valor del register.
     * @return IdiomaSQL.
     */
    public static IdiomaSQL getIdiomaSQL(int valor) {
        // Linear scan over the constants; a code such as 5 matches none and falls through to null.
        for (IdiomaSQL idioma : IdiomaSQL.values()) {
            if (valor == idioma.getValor()) {
                return idioma;
            }
        }
        return null;
    }

    /**
     * Devuelve el idioma como texto.
     *
     * @return nombre del idioma.
     */
    @Override
    public String toString() {
        // val always comes from a declared constant, so this lookup returns this same constant.
        switch (getIdiomaSQL(val)) {
            case ESPAÑOL:
                return res.getString("String_100");
            case INGLES:
                return res.getString("String_101");
            default:
                return res.getString("String_102");
        }
    }
}
