package com.cylalio.mwxf.mw.monitoreo.mb;

import com.cylalio.commonmwxf.persistencia.TipoGrds;
import com.cylalio.commonmwxf.persistencia.dao.MonitoreoMB_DAO;
import com.cylalio.mwxf.mw.compartido.grds.Grds;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;

import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * Monitoring of the GRDs of type MB: one entry per GRD, fed by the XField server and the Modbus
 * slave threads and read by rpc/MonitoreoMB. Every step on an entry is made holding the map's
 * lock. Calls for a GRD the monitor does not hold are ignored.
 */
public class SingletonMonitoreoMB {

	private static SingletonMonitoreoMB unicaInstancia = null;

	private Map<Integer, MonitoreoMB_DAO> mapMonitoreo = Collections.synchronizedMap(new TreeMap<Integer, MonitoreoMB_DAO>());

	private SingletonMonitoreoMB() {
	}

	public static synchronized SingletonMonitoreoMB getInstancia() {
		if (unicaInstancia == null) {
			unicaInstancia = new SingletonMonitoreoMB();
		}
		return unicaInstancia;
	}

	/**
	 * One entry for each GRD of type MB that SingletonMapaGrds holds (the internal slave, id -1,
	 * is not among them). Entries already held are kept.
	 */
	public void inicializar() {
		for (Grds grd : SingletonMapaGrds.getInstancia().getAllData()) {
			if (grd.getTipoGrd() == TipoGrds.MB) {
				addNew(grd.getGrdID());
			}
		}
	}

	public void deleteAll() {
		mapMonitoreo.clear();
	}

	/**
	 * A new entry starts with zeroed counters, today's date as reset date and the GRD's connection
	 * state from SingletonMapaGrds. An entry already held is kept as it is.
	 */
	public void addNew(Integer grdId) {
		boolean conectado = SingletonMapaGrds.getInstancia().isConnectedGRD(grdId);
		synchronized (mapMonitoreo) {
			if (!mapMonitoreo.containsKey(grdId)) {
				MonitoreoMB_DAO monitoreo = new MonitoreoMB_DAO();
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
	public MonitoreoMB_DAO get(Integer grdId) {
		MonitoreoMB_DAO copia = null;
		synchronized (mapMonitoreo) {
			MonitoreoMB_DAO monitoreo = mapMonitoreo.get(grdId);
			if (monitoreo != null) {
				copia = new MonitoreoMB_DAO();
				copia.setGrdId(monitoreo.getGrdId());
				copia.setConectadoGrd(monitoreo.isConectadoGrd());
				copia.setEnviados(monitoreo.getEnviados());
				copia.setRecibidos(monitoreo.getRecibidos());
				copia.setTimeOut(monitoreo.getTimeOut());
				copia.setFechaReset(monitoreo.getFechaReset());
			}
		}
		return copia;
	}

	/**
	 * Zeroes the sent, received and timeout counters and records the date.
	 *
	 * @return 0, or -1 when the monitor does not hold the GRD.
	 */
	public Integer reset(Integer grdId) {
		Integer result = -1;
		synchronized (mapMonitoreo) {
			MonitoreoMB_DAO monitoreo = mapMonitoreo.get(grdId);
			if (monitoreo != null) {
				monitoreo.setEnviados(0);
				monitoreo.setRecibidos(0);
				monitoreo.setTimeOut(0);
				monitoreo.setFechaReset(new Date());
				result = 0;
			}
		}
		return result;
	}

	public void updateConexionGrd(Integer grdId, boolean conectado) {
		synchronized (mapMonitoreo) {
			MonitoreoMB_DAO monitoreo = mapMonitoreo.get(grdId);
			if (monitoreo != null) {
				monitoreo.setConectadoGrd(conectado);
			}
		}
	}

	public void incEnviados(Integer grdId) {
		synchronized (mapMonitoreo) {
			MonitoreoMB_DAO monitoreo = mapMonitoreo.get(grdId);
			if (monitoreo != null) {
				monitoreo.setEnviados(monitoreo.getEnviados() + 1);
			}
		}
	}

	public void incRecibidos(Integer grdId) {
		synchronized (mapMonitoreo) {
			MonitoreoMB_DAO monitoreo = mapMonitoreo.get(grdId);
			if (monitoreo != null) {
				monitoreo.setRecibidos(monitoreo.getRecibidos() + 1);
			}
		}
	}

	public void incTimeOut(Integer grdId) {
		synchronized (mapMonitoreo) {
			MonitoreoMB_DAO monitoreo = mapMonitoreo.get(grdId);
			if (monitoreo != null) {
				monitoreo.setTimeOut(monitoreo.getTimeOut() + 1);
			}
		}
	}
}
