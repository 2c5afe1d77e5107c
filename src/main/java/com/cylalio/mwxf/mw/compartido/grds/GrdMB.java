/*
 * Holds the settings of one GRD for the slave side: its id, a response timeout, a slave protocol,
 * a wait flag, and a map from slave id to the port that slave may use. SingletonMapaGrdMB stores
 * these objects and finds which GRD accepts a given slave and port through isExistSlaveId.
 */
package com.cylalio.mwxf.mw.compartido.grds;

import com.cylalio.commonmwxf.persistencia.protocolosmb.TipoProtocolosSlaveMB;

import java.util.HashMap;
import java.util.Map;

public class GrdMB {

	/**
	 * Used whenever setTimeOut receives null, including from either constructor.
	 */
	private static final int TIME_OUT_DEFAULT = 6000;

	private Integer grdId = null;
	private Integer timeOut = null;
	
	private TipoProtocolosSlaveMB protocolo = null;
	private boolean waitResp = false;
	/**
	 * The key is the slave id and the value is the allowed port, where 0 means any port. For
	 * example, {7=0} matches slave 7 on port 502, while {7=503} matches it only on port 503.
	 */
	private Map<Integer, Integer> mapaSlaveIDs = new HashMap<Integer, Integer>();

	public GrdMB(Integer grdId, Integer timeout, TipoProtocolosSlaveMB protocolo) {
		setGrdId(grdId);
		setTimeOut(timeout);
		setProtocolo(protocolo);
		setWaitResp(false);
	}

	/**
	 * The given map's entries are copied with putAll into this instance's own HashMap, so later
	 * changes to the caller's map are not seen here.
	 */
	public GrdMB(Integer grdId, Integer timeout, TipoProtocolosSlaveMB protocolo, Map<Integer, Integer> mapaSlaveIds) {
		this(grdId, timeout, protocolo);
		addSlaveIDs(mapaSlaveIds);
		setWaitResp(false);
	}

	public boolean isWaitResp() {
		return waitResp;
	}

	public Integer getTimeOut() {
		return this.timeOut;
	}

	public Map getSlaveIDs() {
		return mapaSlaveIDs;
	}

	public TipoProtocolosSlaveMB getProtocolo() {
		return protocolo;
	}

	public Integer getGrdId() {
		return grdId;
	}
	
	public void setWaitResp(boolean waitResp) {
		this.waitResp = waitResp;
	}

	public void setTimeOut(Integer timeOut) {
		if(timeOut == null) {
			this.timeOut = TIME_OUT_DEFAULT;
		}
		else {
			this.timeOut = timeOut;
		}
	}

	public void setProtocolo(TipoProtocolosSlaveMB protocolo) {
		this.protocolo = protocolo;
	}

	public void setGrdId(Integer grdId) {
		this.grdId = grdId;
	}
	
	public void addSlaveIDs(Map<Integer, Integer> mapaSlaveIDs) {
		if(this.mapaSlaveIDs == null)
			this.mapaSlaveIDs = mapaSlaveIDs;
		else
			this.mapaSlaveIDs.putAll(mapaSlaveIDs);
	}

	public Map<Integer, Integer> addSlaveIDs() {
		return this.mapaSlaveIDs;
	}

	/**
	 * A repeated slaveID overwrites its earlier port.
	 */
	public void addSlaveID(Integer slaveID, Integer port) {
		if (mapaSlaveIDs == null) {
			mapaSlaveIDs = new HashMap<Integer, Integer>();
		}
		mapaSlaveIDs.put(slaveID, port);
	}

	public void delSlaveId(Integer slaveId) {
		mapaSlaveIDs.remove(slaveId);
	}

	// DONDE SE CONECTO EL SLAVE, Y EN QUE PUERTO
	public boolean isExistSlaveId(Integer slaveId, Integer port) {
		// SI SE CONECTO EL SLAVE
		if(mapaSlaveIDs.containsKey(slaveId)){
			// SI YO HABILITE QUE TODOS LOS SLAVES SE CONECTEN EN TODOS LOS PORT
			if(mapaSlaveIDs.get(slaveId) == 0)
				return true;
			// SI YO HABILITE QUE CADA SLAVE SE CONECTE EN UN PORT PUNTUAL, TENGO QUE EVALUAR LOS PUERTOS
			return mapaSlaveIDs.get(slaveId).intValue() == port.intValue();
		}
		// A slave with no entry never matches, whatever the port.
		return false;
	}
}
