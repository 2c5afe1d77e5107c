package com.cylalio.commonmwxf.interfacerpc;

import com.cylalio.commonmwxf.persistencia.dao.SqlMonitoreo_DAO;

import org.apache.xmlrpc.XmlRpcException;

/**
 * Clase que implementa las operaciones de monitoreo remoto sobre el estado de comunicación con la base de datos.
 * 
 */

public interface InterfaceMonitoreoBD{

	/**
	 * Takes no arguments and returns a single state object.
	 */
	public SqlMonitoreo_DAO getEstados()throws XmlRpcException;

	public byte[] getEstado_BYTES() throws XmlRpcException;
}
