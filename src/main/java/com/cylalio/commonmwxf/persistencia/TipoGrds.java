package com.cylalio.commonmwxf.persistencia;

import java.util.ResourceBundle;

/**
 * Esta clase define los tipos de GRD, tipo MODBUS "MB", Transparente TR o no configurado.
 *
 */
public enum TipoGrds {

    /**
     * Tipo de comunicaci&oacute;n Transparente.
     */
    TR(0),
    /**
     * Tipo de comunicaci&oacute;n MODBUS.
     */
    MB(1),
    /**
     * GRD no configurado.
     */
    NO_CONFIGURADO(-1);
    /**
     * Static fields are initialized after the constants, so constructors must not use res or the
     * texts.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.cylalio.commonmwxf.Ing");
    private int tipo;
    private static final String TIPO_NO_CONFIGURADO = res.getString("String_4");
    private static final String TIPO_MODBUS = res.getString("String_14");
    private static final String TIPO_TRANSPARENTE = res.getString("String_15");

    private TipoGrds(int tipo) {
        this.tipo = tipo;
    }

    /**
     * Valor numerico del tipo de GRD.
     *
     * @return entero asociado a tipo de comunicaci&oacute;n.
     */
    public int getInt() {
        return tipo;
    }

    /**
     * Convierte de numero a tipo de GRD.
     *
     * @param tipo numero asociado a tipo de comunicaci&oacute;n.
     * @return TipoGrds
     */
    public static TipoGrds getTipoGrd(int tipo) {
        // Inverse of getInt, e.g. -1 gives NO_CONFIGURADO and 1 gives MB; any other number gives
        // null.
        switch (tipo) {
            case -1:
                return NO_CONFIGURADO;
            case 0:
                return TR;
            case 1:
                return MB;
            default:
                return null;
        }
    }

    /**
     * Convierte de tipo de GRD a texto.
     *
     * @param tipoGrd tipo asociado a tipo de comunicaci&oacute;n.
     * @return String, cadena que describe el tipo de GRD.
     */
    public static String getTipoGrd2String(TipoGrds tipoGrd) {
        // A null tipoGrd throws NullPointerException at this switch. With three constants, the
        // empty-string default is never reached.
        switch (tipoGrd) {
            case NO_CONFIGURADO:
                return TIPO_NO_CONFIGURADO;
            case MB:
                return TIPO_MODBUS;
            case TR:
                return TIPO_TRANSPARENTE;
            default:
                return "";
        }
    }

    /**
     * Convierte de texto a tipo de Grd.
     *
     * @param texto descripci&oacute;n del tipo de GRD.
     * @return TipoGrds
     */
    public static TipoGrds getString2TipoGrd(String texto) {
        // Exact, case-sensitive match against the texts loaded from the bundle, so only
        // getTipoGrd2String output converts back. A null texto throws NullPointerException.
        if (TIPO_NO_CONFIGURADO.compareTo(texto) == 0) {
            return TipoGrds.NO_CONFIGURADO;
        } else if (TIPO_MODBUS.compareTo(texto) == 0) {
            return TipoGrds.MB;
        } else if (TIPO_TRANSPARENTE.compareTo(texto) == 0) {
            return TipoGrds.TR;
        } else {
            return null;
        }
    }
}
