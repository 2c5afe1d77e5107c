/*
 * Parses the REPORTE_PI record: byte 5 gives the history kind, byte 6 the index, and bytes 7 to 10
 * a 32-bit little-endian value.
 */
package com.cylalio.mwxf.mw.xfield.canales.hitoricos.formato10;

import com.cylalio.mwxf.mw.xfield.canales.hitoricos.TipoHistorico;
import com.cylalio.mwxf.mw.xfield.canales.hitoricos.TramaHistorico;

public class TramaHistoricoPI extends TramaHistorico {

	
	public TramaHistoricoPI (){
		
		super();
	}


	public TramaHistoricoPI (int grdId, byte[] data) throws Exception{

		super(grdId,data);
		try{
			
			if (data==null) throw new Exception ("data = null");
			setTipoHistorico( TipoHistorico.getTipo( data[5] ) );
			setNumIndice( data[6]);
			// Each byte is masked after shifting so that sign extension cannot leak into higher
			// bits; bytes 01 00 00 80 give 0x80000001, which as an int is -2147483647.
			setValor(
					( ( data[10] << 24 ) & 0xFF000000 ) |
					( ( data[9] << 16 ) & 0x00FF0000 ) |
					( ( data[8] << 8 ) & 0x0000FF00 ) |
					( data[7] & 0x000000FF )
				); 
			
		}catch(IndexOutOfBoundsException ex){
			
			throw new Exception ("Index out of bound");	
		}
		
	}

}
