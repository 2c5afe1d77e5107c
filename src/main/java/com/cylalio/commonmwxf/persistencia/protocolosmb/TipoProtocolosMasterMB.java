/*
 * Maps the Modbus master protocol constants TCP, RTU and ASCII to display strings read from bundle
 * keys String_1 to String_3 and back, with TCP as the default. The two converters are inverse
 * lookups over the same three strings.
 */
package com.cylalio.commonmwxf.persistencia.protocolosmb;

import java.util.ResourceBundle;

/**
 * <p>Protocolo Modbus para el campo master.</p>
 * <p>Conjunto de constantes que simboliza al protocolo modbus</p>
 */
public enum TipoProtocolosMasterMB
{

	TCP, RTU, ASCII;

	/**
	 * Declared before the MODO_SERV_ fields, whose initializers read it; a missing bundle or key
	 * fails class initialization.
	 */
	static ResourceBundle res = ResourceBundle
			.getBundle("com.cylalio.commonmwxf.Ing");

	private final static String MODO_SERV_TCP = res.getString("String_1");
	private final static String MODO_SERV_RTU = res.getString("String_2");
	private final static String MODO_SERV_ASCII = res.getString("String_3");

	static public TipoProtocolosMasterMB getDefault()
	{
		return TCP;
	}

	static public String getTipoProtocolosMasterMB2String(
			TipoProtocolosMasterMB tipoProtocolosMasterMB)
	{
		String result = "";
		switch (tipoProtocolosMasterMB)
		{
		case TCP:
			result = MODO_SERV_TCP;
			break;
		case RTU:
			result = MODO_SERV_RTU;
			break;
		case ASCII:
			result = MODO_SERV_ASCII;
		default:
			break;
		}
		return result;
	}

	static public TipoProtocolosMasterMB getString2TipoProtocolosMasterMB(
			String texto)
	{
		TipoProtocolosMasterMB result = null;
		// Exact, case-sensitive comparison; unmatched text returns null and a null texto makes
		// compareTo throw NullPointerException.
		if (MODO_SERV_TCP.compareTo(texto) == 0)
		{
			result = TCP;
		}
		else
		{
			if (MODO_SERV_RTU.compareTo(texto) == 0)
			{
				result = RTU;
			}
			else
			{
				if (MODO_SERV_ASCII.compareTo(texto) == 0)
				{
					result = ASCII;
				}
			}
		}
		return result;
	}
}
