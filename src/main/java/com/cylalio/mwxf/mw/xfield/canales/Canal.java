/*
 * Abstract base for channel handlers: the constructor stores the channel type and fetches the
 * server's shared logger, and each subclass implements actuar.
 */
package com.cylalio.mwxf.mw.xfield.canales;

import com.cylalio.mwxf.mw.server.Servidor;
import com.cylalio.mwxf.mw.xfield.XFieldException;

import java.io.IOException;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public abstract class Canal {
	
	protected TipoCanal tipo =null;
	
	protected Logger log=null;
	
	public Canal(TipoCanal tipoCanal){
		tipo =tipoCanal;
		log = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
	}
	
	/**
	 * Handles one payload for the given idGrd; I/O and XField failures propagate to the caller.
	 */
	public abstract void actuar(Integer idGrd, byte[] data)throws IOException, XFieldException;

}
