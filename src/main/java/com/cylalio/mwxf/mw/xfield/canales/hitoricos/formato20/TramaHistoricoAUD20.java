/*
 * Parses a 6-byte REPORTE_AUDITORIA record whose only field is byte 5, stored as a signed value,
 * with the index fixed at 0.
 */
package com.cylalio.mwxf.mw.xfield.canales.hitoricos.formato20;

import com.cylalio.mwxf.mw.xfield.canales.hitoricos.TramaHistorico;

public class TramaHistoricoAUD20 extends TramaHistorico{
	
	
	public TramaHistoricoAUD20 (int grdId, byte[] data) throws Exception{

		super(grdId,data);
		try{
			setNumIndice(0);
			setValor(data[5]);
			setLength( 6 );
			
		}catch(IndexOutOfBoundsException ex){
			
			throw new Exception ("Index out of bound");	
		}
	}	
}
