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
	 * update and save share one signature keyed by grdId. delete needs only grdId.
	 */
	public Integer update(Integer grdId, Integer timeout, String protocolo) throws XmlRpcException;
	public Integer save(Integer grdId, Integer timeout, String protocolo) throws XmlRpcException;
	public Integer delete(Integer grdId) throws XmlRpcException;
	public byte[] loadAll_BYTES() throws XmlRpcException;
}
