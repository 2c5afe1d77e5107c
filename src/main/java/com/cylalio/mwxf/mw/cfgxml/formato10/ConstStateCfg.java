package com.cylalio.mwxf.mw.cfgxml.formato10;

/**
 * Enumeracion, mantiene los estados para la maquina de estados del proceso de recepcion de datos de configuracion, 
 * normalizados segun el protocolo XFIELD, en formato 10
 */
enum ConstStateCfg {
    
    /**
     * Frames are read in this order: start byte, channel, high length byte, low length byte, then
     * payload and checksum.
     */
    CFG_INICIO,       /**<  Estado inicial */
    CFG_REC_CH,      /**<  Estado en el cual se espera recibir el caracter correspondiente al canal de comunicaciones */
    CFG_REC_LONG_HH, /**<  Estado en el cual se espera recibir la longitud de datos del frame */
    CFG_REC_LONG_LL,
    CFG_REC_DATA     /**<  Estado en el cual se esperan recibir los datos restantes del frame */
}
