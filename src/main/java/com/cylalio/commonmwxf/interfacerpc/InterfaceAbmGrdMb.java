package com.cylalio.commonmwxf.interfacerpc;

import com.cylalio.commonmwxf.persistencia.dao.GrdMB_DAO;

import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;

/**
 * Clase que genera las interfaces CRUD para tratamiento remoto sobre los grupos de datos destinados a comunicación Modbus.
 * 
 */

public interface InterfaceAbmGrdMb {
	public Vector<GrdMB_DAO> loadAll() throws XmlRpcException;

	/**
	 * update and save share one signature keyed by pk_id. delete needs only pk_id.
	 */
	public Integer update(Integer pk_id, Integer idGrd, String nombre) throws XmlRpcException;
	public Integer save(Integer pk_id, Integer idGrd, String nombre) throws XmlRpcException;
	public Integer delete(Integer pk_id) throws XmlRpcException;
	public byte[] loadAll_BYTES() throws XmlRpcException;
}
