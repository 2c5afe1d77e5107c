/*
 * Database kind with numeric codes 1 and 2; getTipo maps a stored code back to its constant.
 */
package com.cylalio.commonmwxf.persistencia;

public enum TipoBD {

    MySQL(1),
    SQL(2);
    private int numTipo;

    private TipoBD(int numTipo) {
        this.numTipo = numTipo;
    }

    public int getNumTipo() {
        return numTipo;
    }

    /**
     * Devuelve el tipo de base de datos.
     */
    public static TipoBD getTipo(int base) {
        // Any other code, such as 0, returns null.
        switch (base) {
            case 1:
                return MySQL;
            case 2:
                return SQL;
            default:
                return null;
        }
    }
}
