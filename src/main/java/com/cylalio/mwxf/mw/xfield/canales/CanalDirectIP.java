/*
 * Does all its work in the constructor: it parses one raw payload into a TramaSRD, logs its
 * identifying fields and passes it to the TablaSRD singleton. Any exception during parsing or
 * forwarding is caught and only logged at fine level, so a bad payload never reaches the caller.
 */
package com.cylalio.mwxf.mw.xfield.canales;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.satelital.TablaSRD;
import com.cylalio.mwxf.mw.satelital.TramaSRD;
import com.cylalio.mwxf.mw.server.Servidor;

import java.util.logging.LogManager;
import java.util.logging.Logger;

public class CanalDirectIP {
	
	private Logger log=null;

	public CanalDirectIP ( byte[] data){
		try{
			log = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
			
			log.fine(Main.getFecha()+",SAT:x,Data in");
			

			TramaSRD srd = new TramaSRD(data);				
			log.fine(Main.getFecha()+",SAT:"+srd.getImei()+",Date:"+srd.getFecha()+",LAT:"+srd.getLat()+",LONG:"+srd.getLong());
			// The success line is logged only when enviarAlMW returns true; a false result logs
			// nothing further.
			if(TablaSRD.getInstancia().enviarAlMW(srd))
				log.fine(Main.getFecha()+",SAT:"+srd.getImei()+",Data OK");									
		}catch (Exception e){
			
			log.fine(Main.getFecha()+",SAT:x,ERROR in data");
			
		}
	}
}
