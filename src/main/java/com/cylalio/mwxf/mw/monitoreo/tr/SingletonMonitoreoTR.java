package com.cylalio.mwxf.mw.monitoreo.tr;

import com.cylalio.commonmwxf.persistencia.TipoGrds;
import com.cylalio.commonmwxf.persistencia.dao.MonitoreoTR_DAO;
import com.cylalio.mwxf.mw.compartido.grds.Grds;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;

import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * Monitoring of the GRDs of type TR: one entry per GRD, fed by the XField and TR servers' threads
 * and read by rpc/MonitoreoTR. Every step on an entry is made holding the map's lock. Calls for a
 * GRD the monitor does not hold are ignored.
 */
public class SingletonMonitoreoTR {

	private static SingletonMonitoreoTR unicaInstancia = null;

	private Map<Integer, MonitoreoTR_DAO> mapMonitoreo = Collections.synchronizedMap(new TreeMap<Integer, MonitoreoTR_DAO>());

	private SingletonMonitoreoTR() {
	}

	public static synchronized SingletonMonitoreoTR getInstancia() {
		if (unicaInstancia == null) {
			unicaInstancia = new SingletonMonitoreoTR();
		}
		return unicaInstancia;
	}

	/**
	 * One entry for each GRD of type TR that SingletonMapaGrds holds. Entries already held are kept.
	 */
	public void inicializar() {
		for (Grds grd : SingletonMapaGrds.getInstancia().getAllData()) {
			if (grd.getTipoGrd() == TipoGrds.TR) {
				addNew(grd.getGrdID());
			}
		}
	}

	public void deleteAll() {
		mapMonitoreo.clear();
	}

	/**
	 * A new entry starts with zeroed counters, no user, today's date as reset date and the GRD's
	 * connection state from SingletonMapaGrds. An entry already held is kept as it is.
	 */
	public void addNew(Integer grdId) {
		boolean conectado = SingletonMapaGrds.getInstancia().isConnectedGRD(grdId);
		synchronized (mapMonitoreo) {
			if (!mapMonitoreo.containsKey(grdId)) {
				MonitoreoTR_DAO monitoreo = new MonitoreoTR_DAO();
				monitoreo.setGrdId(grdId);
				monitoreo.setConectadoGrd(conectado);
				monitoreo.setFechaReset(new Date());
				mapMonitoreo.put(grdId, monitoreo);
			}
		}
	}

	public void delete(Integer grdId) {
		mapMonitoreo.remove(grdId);
	}

	/**
	 * A copy of the GRD's entry, or null when the monitor does not hold the GRD.
	 */
	public MonitoreoTR_DAO get(Integer grdId) {
		MonitoreoTR_DAO copia = null;
		synchronized (mapMonitoreo) {
			MonitoreoTR_DAO monitoreo = mapMonitoreo.get(grdId);
			if (monitoreo != null) {
				copia = new MonitoreoTR_DAO();
				copia.setGrdId(monitoreo.getGrdId());
				copia.setConectadoGrd(monitoreo.isConectadoGrd());
				copia.setUser(monitoreo.getUser());
				copia.setIpUser(monitoreo.getIpUser());
				copia.setRx(monitoreo.getRx());
				copia.setTx(monitoreo.getTx());
				copia.setFechaReset(monitoreo.getFechaReset());
			}
		}
		return copia;
	}

	/**
	 * Zeroes the rx and tx counters and records the date.
	 *
	 * @return 0, or -1 when the monitor does not hold the GRD.
	 */
	public Integer reset(Integer grdId) {
		Integer result = -1;
		synchronized (mapMonitoreo) {
			MonitoreoTR_DAO monitoreo = mapMonitoreo.get(grdId);
			if (monitoreo != null) {
				monitoreo.setRx(0);
				monitoreo.setTx(0);
				monitoreo.setFechaReset(new Date());
				result = 0;
			}
		}
		return result;
	}

	public void updateConexionGrd(Integer grdId, boolean conectado) {
		synchronized (mapMonitoreo) {
			MonitoreoTR_DAO monitoreo = mapMonitoreo.get(grdId);
			if (monitoreo != null) {
				monitoreo.setConectadoGrd(conectado);
			}
		}
	}

	/**
	 * The user and ip of the TR client connected to the GRD; null for both when it leaves.
	 */
	public void updateConexionUser(Integer grdId, String ip, String user) {
		synchronized (mapMonitoreo) {
			MonitoreoTR_DAO monitoreo = mapMonitoreo.get(grdId);
			if (monitoreo != null) {
				monitoreo.setIpUser(ip);
				monitoreo.setUser(user);
			}
		}
	}

	public void incRx(Integer grdId, int cantidad) {
		synchronized (mapMonitoreo) {
			MonitoreoTR_DAO monitoreo = mapMonitoreo.get(grdId);
			if (monitoreo != null) {
				monitoreo.setRx(monitoreo.getRx() + cantidad);
			}
		}
	}

	public void incTx(Integer grdId, int cantidad) {
		synchronized (mapMonitoreo) {
			MonitoreoTR_DAO monitoreo = mapMonitoreo.get(grdId);
			if (monitoreo != null) {
				monitoreo.setTx(monitoreo.getTx() + cantidad);
			}
		}
	}
}
