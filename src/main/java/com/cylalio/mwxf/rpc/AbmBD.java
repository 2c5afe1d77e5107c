/*
 * XML-RPC endpoint over the local database whose URL comes from SingletonConfigMW. Each call opens
 * its own AdmBaseDatos connection, does one read or write of the Sql_DAO settings, and then
 * disconnects. loadAll_BYTES reuses load and serialises its result so it can be sent as bytes.
 */
package com.cylalio.mwxf.rpc;

import com.cylalio.commonmwxf.interfacerpc.InterfaceAbmBD;
import com.cylalio.commonmwxf.persistencia.IdiomaSQL;
import com.cylalio.commonmwxf.persistencia.TipoBD;
import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.Sql_DAO;
import com.cylalio.mwxf.mw.SingletonConfigMW;

import java.io.IOException;

import org.apache.xmlrpc.XmlRpcException;

import serializacion.Serializacion;

public class AbmBD extends ServidorXML_RPC
								implements InterfaceAbmBD {

    /**
     * Returns null when the connection cannot be opened; otherwise it returns the loaded Sql_DAO
     * after closing the connection.
     */
    public Sql_DAO load() throws XmlRpcException {
        Sql_DAO info = null;
        AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
        if (adm.conectar()) {
		    info = Sql_DAO.load(adm.getConnection());
        	adm.desconectar();
		}
        return info;
    }
    
    /**
     * Yields null if load throws an XmlRpcException or if serialising fails with an IOException;
     * an IOException is also printed to standard error.
     */
    public byte[] loadAll_BYTES() throws XmlRpcException {
        byte[] array = null;
		try { 
        	array = Serializacion.set(load());
		} catch (XmlRpcException ex) {
			// Se ignora; el resultado queda en null
		} catch (IOException ex) {
			System.err.println("Error al serializar un objeto ("+ex.getMessage()+")");
		}
        return array;
    }

	/**
	 * Answers -1 when no connection is made, and nothing is saved in that case; it answers 0 once
	 * the settings built from the arguments have been saved.
	 */
	public Integer saveSQL(TipoBD tipo, String ip, Integer puerto, String usuario, String contrasena, String nombre, IdiomaSQL idioma, boolean hab) throws XmlRpcException {
        AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
        Integer res = -1;
        if (adm.conectar()) {
        	Sql_DAO paramBase = new Sql_DAO(tipo, ip, puerto, usuario, contrasena,nombre, idioma, hab);
        	paramBase.save(adm.getConnection());
        	adm.desconectar();
        	res = 0;
        }
        return res;
	}
}
