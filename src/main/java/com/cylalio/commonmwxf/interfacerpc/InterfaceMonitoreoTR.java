package com.cylalio.commonmwxf.interfacerpc;

import com.cylalio.commonmwxf.persistencia.dao.MonitoreoTR_DAO;

import org.apache.xmlrpc.XmlRpcException;

/**
 * Clase que implementa los servicios de monitoreo sobre los TAG Transparentes.
 * 
 */

public interface InterfaceMonitoreoTR {

	/**
	 * get and reset are both keyed by grdId. reset returns an Integer, not void.
	 */
	public MonitoreoTR_DAO get(Integer grdId) throws XmlRpcException;

	public Integer reset(Integer grdId) throws XmlRpcException;
	public byte[] get_BYTES(Integer grdId) throws XmlRpcException;
}
