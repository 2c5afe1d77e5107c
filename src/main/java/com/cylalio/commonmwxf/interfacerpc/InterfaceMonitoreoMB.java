package com.cylalio.commonmwxf.interfacerpc;

import com.cylalio.commonmwxf.persistencia.dao.MonitoreoMB_DAO;

import org.apache.xmlrpc.XmlRpcException;

/**
 * Clase que implementa los servicios remotos de monitoreo sobre los TAG de un dispositivo Modbus.
 * 
 */

public interface InterfaceMonitoreoMB{

	/**
	 * get and reset are both keyed by grdId. reset returns an Integer rather than void.
	 */
	public MonitoreoMB_DAO get(Integer grdId) throws XmlRpcException;

	public Integer reset(Integer grdId) throws XmlRpcException;
	public byte[] get_BYTES(Integer grdId) throws XmlRpcException;
}
