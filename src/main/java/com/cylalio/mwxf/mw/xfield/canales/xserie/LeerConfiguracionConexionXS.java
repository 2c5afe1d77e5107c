package com.cylalio.mwxf.mw.xfield.canales.xserie;

import java.util.Vector;

class LeerConfiguracionConexionXS extends ComunicacionXS {
	
	public LeerConfiguracionConexionXS(Integer grdId) {
				
		// These four read commands send their name alone, so no parameters are passed.
		Vector<String> comandos = new Vector<String>();
		comandos.add("GR");
		comandos.add("TR");
		comandos.add("CR");
		comandos.add("LR");
		/*Aplicamos todo el tratamiento necesario para iniciar la comunicacion con el GRD*/
		this.cargarComandos(grdId,comandos,null);
		
	}
	
}
