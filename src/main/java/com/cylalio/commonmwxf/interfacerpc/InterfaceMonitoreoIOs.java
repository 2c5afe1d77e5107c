package com.cylalio.commonmwxf.interfacerpc;

import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;

/**
 * Clase que implementa los servicios remotos de monitoreo sobre los IOs del software.
 * 
 */

public interface InterfaceMonitoreoIOs {

	/**
	 * grdId is a primitive int, so null cannot be sent. setOut also takes plain ints.
	 */
	public Vector<Integer> get(int grdId) throws XmlRpcException;
	
	public Integer setOut(int grdId, int salida, int estado) throws XmlRpcException;

	public byte[] get_BYTES(Integer grdId) throws XmlRpcException;
}
