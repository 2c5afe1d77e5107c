/*
 * Parses an 11-byte REPORTE_PI record: byte 5 gives the history kind, byte 6 the index, and bytes
 * 7 to 10 a 32-bit little-endian value. The first 11 bytes are printed to standard output before
 * any field is set.
 */
package com.cylalio.mwxf.mw.xfield.canales.hitoricos.formato20;

import com.cylalio.mwxf.mw.xfield.canales.hitoricos.TipoHistorico;
import com.cylalio.mwxf.mw.xfield.canales.hitoricos.TramaHistorico;

public class TramaHistoricoPI20 extends TramaHistorico {

	
	public TramaHistoricoPI20 (){
		
		super();
	}


	public TramaHistoricoPI20 (int grdId, byte[] data) throws Exception{

		super(grdId,data);
		try{
			
			if (data==null) throw new Exception ("data = null");

			String valores = new String();
			// The dump reads up to index 10 before any setter runs, so a record shorter than 11
			// bytes fails here with "Index out of bound".
			for( int i = 0; i < 11; i++ )
				valores += "-" + Integer.toHexString( data[ i ] & 0xFF);
			System.out.println(valores);
			
			setTipoHistorico( TipoHistorico.getTipo( data[5] ) );
			setNumIndice( data[6]);
			setValor(
					( ( data[10] << 24 ) & 0xFF000000 ) |
					( ( data[9] << 16 ) & 0x00FF0000 ) |
					( ( data[8] << 8 ) & 0x0000FF00 ) |
					( data[7] & 0x000000FF )
				);
			setLength( 11 );
			
		}catch(IndexOutOfBoundsException ex){
			
			throw new Exception ("Index out of bound");	
		}
		
	}

}
