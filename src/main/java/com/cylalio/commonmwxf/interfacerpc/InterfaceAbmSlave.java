package com.cylalio.commonmwxf.interfacerpc;

import com.cylalio.commonmwxf.persistencia.dao.Slave_DAO;

import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;

/**
 * Clase que implementa las operaciones CRUD para tratamiento remoto sobre los dispositivos o unidades remotas posibles de comunicarse con R3R-MW (ESCLAVOS)
 * 
 */


public interface InterfaceAbmSlave {

	/**
	 * load returns an Integer, while loadAllByGrd
	 * returns DAOs.
	 */
	public Integer load(Integer slave, Integer port) throws XmlRpcException;
	public Vector<Slave_DAO> loadAllByGrd(Integer grd) throws XmlRpcException;
	public Integer saveSlave(Integer grdId, Integer slave, Integer port) throws XmlRpcException;
	public Integer deleteSlave(Integer slave, Integer grdId) throws XmlRpcException;
	
	public byte[] loadAllByGrd_BYTES(Integer grd) throws XmlRpcException;
}
