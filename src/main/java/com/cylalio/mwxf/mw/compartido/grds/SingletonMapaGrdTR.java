/*
 * Keeps one registry of GrdTR objects keyed by GRD id, tracking which GRDs have a live TR
 * connection.
 */
package com.cylalio.mwxf.mw.compartido.grds;

import com.cylalio.mwxf.mw.server.SocketConectadosTR;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class SingletonMapaGrdTR {

	private static SingletonMapaGrdTR unicaInstancia = null;

	private Map<Integer, GrdTR> mapGrdTr = null;
	
	SingletonMapaGrdTR(){
		mapGrdTr = Collections.synchronizedMap( new TreeMap<Integer, GrdTR>() );
	}

	public static SingletonMapaGrdTR getInstancia() {
		if (unicaInstancia == null) {
			unicaInstancia = new SingletonMapaGrdTR();
		}
		return unicaInstancia;
	}
	
	public static void destroy() {
		if (unicaInstancia != null) {
			unicaInstancia = null;
		}
	}

	public void addGrd(GrdTR grdTR) {
		synchronized (mapGrdTr) {
			// An id that is already present keeps its existing GrdTR and connection flag, and the
			// new object is ignored.
			if(!mapGrdTr.containsKey(grdTR.getGrdId())) {
				mapGrdTr.put(grdTR.getGrdId(), grdTR);
			}
		}
	}

	public GrdTR getGrdTR(Integer grdId){
		return mapGrdTr.get(grdId);
	}
	
	public void delGrd(Integer grdId) {
		if(mapGrdTr.containsKey(grdId)) {
			// A connected GRD is first closed through SocketConectadosTR. The entry is removed
			// only after isConnectedTR turns false, checked every 50 ms, which happens only when
			// setConnectedTR(grdId, false) is called; an interrupt does not end the wait.
			if(isConnectedTR(grdId)) {
				SocketConectadosTR.closeOneConexion(grdId);

				// Espero a que se cierre la conexion
				while(isConnectedTR(grdId)){
					try {
						Thread.sleep(50);
					} catch (InterruptedException ex) {
					}
				}
			}
			
			synchronized (mapGrdTr) {
				mapGrdTr.remove(grdId);
			}
		}
	}

	public void setConnectedTR(Integer grdId, boolean estado){
		synchronized (mapGrdTr) {
			GrdTR grd = mapGrdTr.get(grdId);
			if(grd != null)
				grd.setConectadoTR(estado);
		}
	}

	/**
	 * An unknown id reads as not connected.
	 */
	public boolean isConnectedTR(Integer grdId){
		boolean estado = false;
		synchronized (mapGrdTr) {
			GrdTR grd = mapGrdTr.get(grdId);
			if(grd != null)
				estado = grd.isConectadoTR();
		}

		return estado;
	}
	
}
