/*
 * XML-RPC endpoint for credentials: both getters always return an empty string, and setParametros
 * writes a new user and password into the shared SingletonConfigMW.
 */
package com.cylalio.mwxf.rpc;

import com.cylalio.commonmwxf.interfacerpc.InterfaceAbmAutent;
import com.cylalio.mwxf.mw.SingletonConfigMW;

import org.apache.xmlrpc.XmlRpcException;

public class AbmAutentificar extends ServidorXML_RPC
                                implements InterfaceAbmAutent {
    
    @Override
    public String getUsuario() throws XmlRpcException {
    	return "";
    }

    @Override
    public String getContrasena() throws XmlRpcException {
    	return "";
    }

    /**
     * Stores the pair before it calls actualizarUserYPass, and always answers 1, so no failure is
     * ever reported to the caller.
     */
    public Integer setParametros(String usuario, String contrasena) throws XmlRpcException {
        SingletonConfigMW.getInstancia().guardarUserYPass(usuario, contrasena);
        SingletonConfigMW.getInstancia().actualizarUserYPass();
        return 1;
    }
}
