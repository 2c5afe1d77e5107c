package com.cylalio.commonmwxf.interfacerpc;

import com.cylalio.commonmwxf.persistencia.dao.Monitoreo_DAO;

import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;

/**
 * Clase que implementa los servicios de monitoreo remoto para cada uno de los canales de datos.
 * 
 */

public interface InterfaceMonitoreo {

	/**
	 * get returns a Vector of DAOs. getGrd takes no group id and returns a String.
	 */
	public Vector<Monitoreo_DAO> get() throws XmlRpcException;
	
	public String getGrd() throws XmlRpcException;

	public byte[] get_BYTES() throws XmlRpcException;
}
