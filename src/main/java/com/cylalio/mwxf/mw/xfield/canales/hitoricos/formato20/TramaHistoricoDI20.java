/*
 * Parses a 7-byte REPORTE_DI record, with the index from byte 5 and the value from byte 6 as
 * signed bytes. setLength(7) lets CanalHistorico20 step to the next record.
 */
package com.cylalio.mwxf.mw.xfield.canales.hitoricos.formato20;

import com.cylalio.mwxf.mw.xfield.canales.hitoricos.TramaHistorico;

public class TramaHistoricoDI20 extends TramaHistorico{
	
	public TramaHistoricoDI20 (){
		
		super();
	}

	public TramaHistoricoDI20 (int grdId, byte[] data)throws Exception{
		
		super(grdId,data);
		try{
			setNumIndice(data[5]);
			setValor(data[6]);
			setLength( 7 );
		}catch(IndexOutOfBoundsException ex){
			
			throw new Exception ("Index out of bound");	
		}
		
	}
}
