package com.cylalio.mwxf.mw.cfgxml.formato10;

/**
 * Enumeracion, contiene los caracteres correspondientes con los canales de comunicacion de datos de configuracion, según
 * el protocolo XFIELD, en formato 10
 */
enum ConstChannelCfg {
    CFG_READ(0x11),
    CFG_WRITE(0x22),
    CFG_MONITOR_READ(0x33),
    CFG_MONITOR_WRITE(0x44);
    
    /**
     * Byte value that identifies the channel of a frame on the wire.
     */
    int val;
    
    ConstChannelCfg (int val){
        this.val = val;
    }
    
    /**
     * Chequea si el caracter se corresponde con alguno de los caracteres del enum
     * @param val Caracter a comparar
     * @return true si es un caracter esperado, false en caso contrario
     */
    public static boolean isChannel (int val){
        // Linear scan over the four channel codes; any other value, including the 0xFF frame start
        // byte, returns false.
        for (ConstChannelCfg canal : ConstChannelCfg.values()){
            if (canal.val == val)
                return true;
        }
        
        return false;
    }
}
