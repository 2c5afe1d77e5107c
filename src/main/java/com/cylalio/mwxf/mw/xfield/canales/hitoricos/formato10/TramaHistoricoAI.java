/*
 * Parses the REPORTE_AI record from a frame whose byte 0 is the type byte. Byte 5 gives the
 * history kind, byte 6 the index, and bytes 7 and 8 a 16-bit little-endian value; for example,
 * 0x34 then 0x12 gives 0x1234 = 4660.
 */
package com.cylalio.mwxf.mw.xfield.canales.hitoricos.formato10;

import com.cylalio.mwxf.mw.xfield.canales.hitoricos.TipoHistorico;
import com.cylalio.mwxf.mw.xfield.canales.hitoricos.TramaHistorico;

public class TramaHistoricoAI extends TramaHistorico{
	
	private TipoHistorico tipoHistorico=null;
	private int numEntrada=-1;
	private int valor = -1;
	
	public TramaHistoricoAI (){
	
		super();
	}
	
	public TramaHistoricoAI (int grdId, byte[] data) throws Exception{

		super(grdId,data);
		try{
			
			if (data==null) throw new Exception ("data = null");
			setTipoHistorico( TipoHistorico.getTipo( data[5] ) );
			setNumIndice( data[6]);
			setValor((( data[8] << 8) & 0xFF00) | (data[7] & 0xFF)); 

		}catch(IndexOutOfBoundsException ex){
			
			throw new Exception ("Index out of bound");	
		}
	}


}
