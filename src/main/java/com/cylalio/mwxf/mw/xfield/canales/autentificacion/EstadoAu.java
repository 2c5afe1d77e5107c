package com.cylalio.mwxf.mw.xfield.canales.autentificacion;

/**
 * Enumeracion de estados de autentificacion de canal.
 */
public enum EstadoAu {
    NO_AUTENTIFICADO,
    ENVIAR_PASS,
    AUTENTIFICADO
}
