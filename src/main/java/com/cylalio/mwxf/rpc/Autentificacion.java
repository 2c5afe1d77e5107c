/*
 * Authorizes XML-RPC requests by comparing HTTP basic-auth credentials against the user and
 * password configured in SingletonConfigMW.
 */
package com.cylalio.mwxf.rpc;

import com.cylalio.mwxf.mw.SingletonConfigMW;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.server.AbstractReflectiveHandlerMapping;
import org.apache.xmlrpc.webserver.RequestData;

class Autentificacion implements AbstractReflectiveHandlerMapping.AuthenticationHandler{
	
	String usuario = null;
	String contrasena = null; 

	
	public Autentificacion(){}
	
	/**
	 * Credentials are re-read from SingletonConfigMW on every request and stored in the fields, so
	 * a changed configuration applies to the next call; only RequestData configs can pass, and all
	 * others return false.
	 */
	public boolean isAuthorized(XmlRpcRequest pRequest) throws XmlRpcException {
		usuario = SingletonConfigMW.getInstancia().getUsuario();
		contrasena = SingletonConfigMW.getInstancia().getContrasena();
		
		if(pRequest.getConfig() instanceof RequestData){
			RequestData data = (RequestData) pRequest.getConfig();
			// requests without basic credentials are rejected
			if(data.getBasicUserName() != null && data.getBasicPassword() != null
					&& data.getBasicUserName().equals(usuario) && data.getBasicPassword().equals(contrasena)){
				return true;
			}
		}
	return false;
	}

}
