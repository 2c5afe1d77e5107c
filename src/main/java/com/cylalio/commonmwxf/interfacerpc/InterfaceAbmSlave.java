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
	 * Every call takes idSlaveBD together with id. load returns an Integer, while loadAllByGrd
	 * returns DAOs.
	 */
	public Integer load(Integer idSlaveBD, Integer id) throws XmlRpcException;
	public Vector<Slave_DAO> loadAllByGrd(Integer id) throws XmlRpcException;
	public Integer saveSlave(Integer idSlaveBD, Integer id, Integer mac) throws XmlRpcException;
	public Integer deleteSlave(Integer idSlaveBD, Integer id) throws XmlRpcException;
	
	public byte[] loadAllByGrd_BYTES(Integer grd) throws XmlRpcException;
}
