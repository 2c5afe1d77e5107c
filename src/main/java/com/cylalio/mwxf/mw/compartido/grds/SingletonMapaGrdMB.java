/*
 * Keeps one process-wide registry of GrdMB objects, keyed by GRD id, in a synchronized TreeMap.
 * Callers add or replace GRDs and adjust timeout, protocol and slave entries through it. It also
 * maps an incoming slave id and port back to the GRD that allows them.
 */
package com.cylalio.mwxf.mw.compartido.grds;

import com.cylalio.commonmwxf.persistencia.protocolosmb.TipoProtocolosSlaveMB;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class SingletonMapaGrdMB {

	private static SingletonMapaGrdMB unicaInstancia = null;

	private Map<Integer, GrdMB> mapGrdMb = null;
	
	SingletonMapaGrdMB() {
		mapGrdMb = Collections.synchronizedMap( new TreeMap<Integer, GrdMB>() );
	}

	/**
	 * Synchronized so that concurrent first calls create one instance; after destroy, the next
	 * call builds a new, empty registry.
	 */
	public static synchronized SingletonMapaGrdMB getInstancia() {
		if (unicaInstancia == null) {
			unicaInstancia = new SingletonMapaGrdMB();
		}
		return unicaInstancia;
	}
	
	public static void destroy() {
		if (unicaInstancia != null) {
			unicaInstancia = null;
		}
	}

	public void addGrd(GrdMB grdMB) {
		synchronized (mapGrdMb) {
			// Removing and then putting replaces any earlier GrdMB with the same id, so the newest
			// settings win.
			if(mapGrdMb.containsKey(grdMB.getGrdId())) {
				mapGrdMb.remove(grdMB.getGrdId());
			}
			mapGrdMb.put(grdMB.getGrdId(), grdMB);
		}
	}
	
	public GrdMB getGrdMB(Integer grdId) {
		return mapGrdMb.get(grdId);
	}
	
	public void delGrd(Integer grdId) {
		if(mapGrdMb.containsKey(grdId)) {
			synchronized (mapGrdMb) {
				mapGrdMb.remove(grdId);
			}
		}
	}

	public void setTimeOut(Integer grdId, Integer timeout) {
		synchronized (mapGrdMb) {
			GrdMB grd = mapGrdMb.get(grdId);
			if(grd != null){
				grd.setTimeOut(timeout);
			}
		}
	}

	/**
	 * The grdId must be registered; otherwise get returns null and this call throws
	 * NullPointerException.
	 */
	public Integer getTimeOut(Integer grdId) {
		return mapGrdMb.get(grdId).getTimeOut();
	}

	public void setProtocolo(Integer grdId, TipoProtocolosSlaveMB protocolo){
		synchronized (mapGrdMb) {
			GrdMB grd = mapGrdMb.get(grdId);
			if(grd != null){
				grd.setProtocolo(protocolo);
			}
		}
	}

	public TipoProtocolosSlaveMB getProtocolo(Integer grdId) {
		TipoProtocolosSlaveMB tipo = null;
		GrdMB grdMb = mapGrdMb.get(grdId);
		if(grdMb != null){
			tipo = grdMb.getProtocolo();
		}
		return tipo;
	}

	public void addSlaveId(Integer grdId, Integer slaveId, Integer port) {
		synchronized (mapGrdMb) {
			GrdMB grd = mapGrdMb.get(grdId);
			if(grd != null){
				grd.addSlaveID(slaveId, port);
			}
		}
	}

	public void delSlaveId(Integer slaveId, Integer grdId){
		synchronized (mapGrdMb) {
			GrdMB grd = mapGrdMb.get(grdId);
			if(grd != null){
				grd.delSlaveId(slaveId);
			}
		}
	}
	
	public Integer getGrdId(Integer slaveId, Integer port) {
		Integer grdId = null;
		// Iterating over the views of a synchronizedMap needs a lock on the map itself. The
		// TreeMap is visited in ascending GRD id, so if two GRDs accept the same slave and port,
		// the lowest id is returned. A null result means no GRD accepts them.
		synchronized (mapGrdMb) {
			Collection<GrdMB> allGrds = mapGrdMb.values();
			Iterator<GrdMB> i = allGrds.iterator();
			
			while( i.hasNext() ) {
				GrdMB grd = i.next();
				if(grd.isExistSlaveId(slaveId, port)){
					grdId = grd.getGrdId();
					break;
				}
			}
		}
		return grdId;
	}
}
