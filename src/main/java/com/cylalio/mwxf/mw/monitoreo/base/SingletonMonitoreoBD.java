package com.cylalio.mwxf.mw.monitoreo.base;

import com.cylalio.commonmwxf.persistencia.dao.SqlMonitoreo_DAO;

/**
 * State of the three external-database threads (historicals, reports, commands) and the target
 * database, fed by those threads and MiServerXField and read by rpc/MonitoreoBD. The data is held
 * in a SqlMonitoreo_DAO; every step on it is made holding its lock.
 */
public class SingletonMonitoreoBD {

	private static SingletonMonitoreoBD unicaInstancia = null;

	private SqlMonitoreo_DAO estados = new SqlMonitoreo_DAO();

	private SingletonMonitoreoBD() {
	}

	public static synchronized SingletonMonitoreoBD getInstancia() {
		if (unicaInstancia == null) {
			unicaInstancia = new SingletonMonitoreoBD();
		}
		return unicaInstancia;
	}

	public void setIp(String ip) {
		synchronized (estados) {
			estados.setBDIp(ip);
		}
	}

	public void setPuerto(String puerto) {
		synchronized (estados) {
			estados.setBDpuerto(puerto);
		}
	}

	public void setNombre(String nombre) {
		synchronized (estados) {
			estados.setBDnombre(nombre);
		}
	}

	public void setEstadoBDhistoricos(String estado) {
		synchronized (estados) {
			estados.setBDhistoricos(estado);
		}
	}

	public void setEstadoBDreportes(String estado) {
		synchronized (estados) {
			estados.setBDreportes(estado);
		}
	}

	public void setEstadoBDescritura(String estado) {
		synchronized (estados) {
			estados.setBDescrituras(estado);
		}
	}

	/**
	 * Called once per loop of ThreadClienteBD. The state it shows is the one the thread sets;
	 * SqlMonitoreo_DAO holds nothing more for a loop, so there is nothing to record.
	 */
	public void updateEstadoBDhistoricos() {
	}

	/**
	 * Called once per loop of ThreadClienteDBreporte; as updateEstadoBDhistoricos.
	 */
	public void updateEstadoBDreportes() {
	}

	/**
	 * A copy of the states, so that the caller reads them while the threads go on setting them.
	 */
	public SqlMonitoreo_DAO get() {
		SqlMonitoreo_DAO copia = new SqlMonitoreo_DAO();
		synchronized (estados) {
			copia.setBDIp(estados.getBDIp());
			copia.setBDpuerto(estados.getBDpuerto());
			copia.setBDnombre(estados.getBDnombre());
			copia.setBDhistoricos(estados.getBDhistoricos());
			copia.setBDreportes(estados.getBDreportes());
			copia.setBDescrituras(estados.getBDescrituras());
		}
		return copia;
	}
}
