/*
 * Parses an 11-byte REPORTE_AI record: byte 5 gives the history kind, byte 6 the index, and bytes
 * 7 to 10 a 32-bit little-endian value.
 */
package com.cylalio.mwxf.mw.xfield.canales.hitoricos.formato20;

import com.cylalio.mwxf.mw.xfield.canales.hitoricos.TipoHistorico;
import com.cylalio.mwxf.mw.xfield.canales.hitoricos.TramaHistorico;

public class TramaHistoricoAI20 extends TramaHistorico{
	
	public TramaHistoricoAI20 (){
	
		super();
	}
	
	public TramaHistoricoAI20 (int grdId, byte[] data) throws Exception{

		super(grdId,data);
		try{
			
			if (data==null) throw new Exception ("data = null");
			setTipoHistorico( TipoHistorico.getTipo( data[5] ) );
			setNumIndice( data[6]);
			
			// For example, bytes 10 27 00 00 give 0x2710 = 10000.
			int val = 
					( ( data[10] << 24 ) & 0xFF000000 ) |
					( ( data[9] << 16 ) & 0x00FF0000 ) |
					( ( data[8] << 8 ) & 0x0000FF00 ) |
					( data[7] & 0x000000FF );
			
			setValor( val ); 
			// This length tells CanalHistorico20 where the next record in the frame begins.
			setLength( 11 );
			
		}catch(IndexOutOfBoundsException ex){
			
			throw new Exception ("Index out of bound");	
		}
	}
}
