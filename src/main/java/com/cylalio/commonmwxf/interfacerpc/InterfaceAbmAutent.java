package com.cylalio.commonmwxf.interfacerpc;

import org.apache.xmlrpc.XmlRpcException;

/**
 * Clase que implementa las interfaces para tratamiento remoto sobre la autentificacion del software.
 * 
 */

public interface InterfaceAbmAutent {

	public String getUsuario() throws XmlRpcException;
	
	public String getContrasena() throws XmlRpcException;
	
	/**
	 * Username and password are set together in one call. The return type is Integer rather than
	 * void, because standard XML-RPC has no void return.
	 */
	public Integer setParametros(String usuario, String clave) throws XmlRpcException;
	
}
