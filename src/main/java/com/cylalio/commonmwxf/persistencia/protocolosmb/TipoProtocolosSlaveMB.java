/*
 * Maps the two Modbus slave protocol constants, RTU and ASCII, to bundle strings under keys
 * String_5 and String_13 and back, with RTU as the default.
 */
package com.cylalio.commonmwxf.persistencia.protocolosmb;

import java.util.ResourceBundle;

/**
 * <p>Protocolo Modbus para el campo esclavo.</p>
 * <p>Conjunto de constantes que simboliza al protocolo modbus</p>
 */


public enum TipoProtocolosSlaveMB{
    
    RTU, ASCII;
    
    /**
     * Must precede MODO_RTU and MODO_ASCII, whose initializers read it; a missing bundle or key
     * fails class initialization.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.cylalio.commonmwxf.Ing");
    
    private final static String MODO_RTU = res.getString("String_5");
    private final static String MODO_ASCII = res.getString("String_13");
    
	static public TipoProtocolosSlaveMB getDefault()
	{
		return RTU;
	}
	
	static public String getTipoProtocolosSlaveMB2String(TipoProtocolosSlaveMB tipoProtocolosSlaveMB)
    {
        String result = "";
        switch (tipoProtocolosSlaveMB)
        {
            case RTU:
                result = MODO_RTU;
                break;
            case ASCII:
                result = MODO_ASCII;
            default:
            	break;
       }
    return result;
  }
	
	
	static public TipoProtocolosSlaveMB getString2TipoProtocolosSlaveMB(String texto)
    {
    TipoProtocolosSlaveMB result = null;
    // Exact, case-sensitive match on the bundle text; anything else returns null, and a null texto
    // throws NullPointerException.
    if (MODO_RTU.compareTo(texto) == 0)
      result = RTU;
    else
      if (MODO_ASCII.compareTo(texto) == 0)
        result = ASCII;
    return result;
  }
}
