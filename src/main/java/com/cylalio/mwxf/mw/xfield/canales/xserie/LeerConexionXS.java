package com.cylalio.mwxf.mw.xfield.canales.xserie;

import java.util.Vector;

class LeerConexionXS extends ComunicacionXS {
	
	/**
	 * Only the identification command is queued, and it takes no parameters.
	 */
	public LeerConexionXS(Integer grdId) {
		
		Vector<String> comandos = new Vector<String>();
		comandos.add("IU");
		
		/*Aplicamos todo el tratamiento necesario para iniciar la comunicacion con el GRD*/
		this.cargarComandos(grdId,comandos,null);
	}
	
}
