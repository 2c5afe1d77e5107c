package com.cylalio.mwxf.mw.xfield.canales;

/**
 *Define el tipo de canal a trabajar 
 */
public enum TipoCanal {
	
	// se utilizan todos los canales que maneja el xfield
	XSERIE(1), HISTORICO(2), AUTENTIFICACION(5), 
	REPORTE_DI(8), REPORTE_DO(9), REPORTE_AI(11), REPORTE_PI(12), XML(13), REPORTE_AUDITORIA(14),
	REPORTE_MB(35),TRANSPARENTE_0(160);
	
	private byte num;
	
	private TipoCanal(int num){			
		// 160 does not fit a signed byte, so TRANSPARENTE_0 stores -96.
		this.num=(byte)num;
	}
	
	public byte getNumero(){	
		return num;
	}
	
	/**
	 * Me da un tipo de canal dado el numero
	 */
	public static TipoCanal getTipo (int num){	
		
		// Any number not listed yields null. getNumero() of TRANSPARENTE_0 gives null here unless
		// masked with 0xFF first.
		switch(num){
			case 1: return XSERIE;
			case 2: return HISTORICO;
			case 5: return AUTENTIFICACION;
			case 8: return REPORTE_DI;
			case 9: return REPORTE_DO;
			case 11: return REPORTE_AI;
			case 12: return REPORTE_PI;
			case 13: return XML;
			case 14: return REPORTE_AUDITORIA;
			case 35: return REPORTE_MB;	
			case 160: return TRANSPARENTE_0;	
			default: return null;
		}
	}


}
