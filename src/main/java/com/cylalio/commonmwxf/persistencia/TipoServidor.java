package com.cylalio.commonmwxf.persistencia;

/**
 * Esta clase define el tipo de servidor: GRD, TR, XFIELD, MB o CFG.
 *
 */
public enum TipoServidor {

    GRD(1),
    TR(2),
    XFIELD(3),
    MB(4),
    CFG(5);

    private TipoServidor(int numTipo) {
        this.numTipo = numTipo;
    }
    /**
     * The field initializer runs before the constructor body, so the 0 is always replaced.
     */
    private int numTipo = 0;

    public int getNumTipo() {
        return numTipo;
    }

    /**
     * Devuelve tipo de servidor segun el numero del registro.
     *
     * @return TipoServidor, o null si el numero no corresponde a ninguno.
     */
    public static TipoServidor getTipo(int servidor) {
        // Inverse of getNumTipo. Numbers outside 1 to 5 return null.
        switch (servidor) {
            case 1:
                return GRD;
            case 2:
                return TR;
            case 3:
                return XFIELD;
            case 4:
                return MB;
            case 5:
                return CFG;
            default:
                return null;
        }
    }
}
