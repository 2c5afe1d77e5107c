/*
 * Parses the REPORTE_DO record: the index comes from byte 5 and the value from byte 6, both as
 * signed bytes. A frame shorter than 7 bytes ends as "Index out of bound".
 */
package com.cylalio.mwxf.mw.xfield.canales.hitoricos.formato10;

import com.cylalio.mwxf.mw.xfield.canales.hitoricos.TramaHistorico;

public class TramaHistoricoDO extends TramaHistorico{

	public TramaHistoricoDO (){
		
		super();
	}

	public TramaHistoricoDO (int grdId, byte[] data)throws Exception{
		
		super(grdId,data);
		try{
			
			setNumIndice(data[5]);
			setValor(data[6]);
		}catch(IndexOutOfBoundsException ex){
			
			throw new Exception ("Index out of bound");	
		}
	}
}
