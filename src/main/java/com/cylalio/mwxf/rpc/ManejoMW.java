/*
 * Exposes control and configuration of the middleware over XML-RPC: starting and stopping it
 * through SingletonMW_XF, reading and writing server and Modbus settings in the local database,
 * and reporting licence, version, type and log path. Each database operation opens its own
 * AdmBaseDatos from the SingletonConfigMW URL and disconnects before returning. The _BYTES methods
 * serialize the matching object with Serializacion.set and return null if that fails.
 */
package com.cylalio.mwxf.rpc;

import com.cylalio.commonmwxf.interfacerpc.InterfaceManejoMW;
import com.cylalio.commonmwxf.persistencia.TipoServidor;
import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.ConfigMW_DAO;
import com.cylalio.commonmwxf.persistencia.dao.ConfigModbus_DAO;
import com.cylalio.commonmwxf.persistencia.protocolosmb.TipoProtocolosMasterMB;
import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.SingletonMW_XF;

import java.io.IOException;
import java.util.Vector;

import mwserialnumber.LicenciaMW;

import org.apache.xmlrpc.XmlRpcException;

import serializacion.Serializacion;

public class ManejoMW implements InterfaceManejoMW{
	
	public Integer startMW(){
		return SingletonMW_XF.getInstancia().start();
	}
	
	public String getPathLogs() {
		return SingletonConfigMW.getInstancia().getPATH_LOG();
	}
	
	public Integer stopMW(){
		return SingletonMW_XF.getInstancia().stop();
	}
	
	
	
	
	/**
	 * Loads the TR and XFIELD rows and reports the lower of the two estado values, so TR 2 and
	 * XFIELD 1 give 1. A NumberFormatException from getEstado yields 0, and a failed connection
	 * yields null.
	 */
	public Integer getEstadoMW() {
		Integer estado = null;
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		ConfigMW_DAO configTR = null;
		ConfigMW_DAO configXField = null;
		if(adm.conectar()) {
			configTR = new ConfigMW_DAO();
			configTR.load(adm.getConnection(), TipoServidor.TR);
			configXField = new ConfigMW_DAO();
			configXField.load(adm.getConnection(), TipoServidor.XFIELD);
			try {
				int estadoTR = configTR.getEstado();
				int estadoXField = configXField.getEstado();
				estado = estadoTR <= estadoXField ? estadoTR : estadoXField;
			}catch(NumberFormatException e) {
				System.err.println("ERROR: Base de Datos corrompida, el estado no es un valor valido.");
				estado = 0;
			}
			adm.desconectar();
		}
		return estado;
	}
		
	/**
	 * Returns -2 if the database cannot be opened, -1 if either argument is null or any step
	 * throws IllegalArgumentException, and 0 otherwise. Each successful update resets estado to 0,
	 * and the finally block closes the connection in every outcome once it was opened.
	 */
	public Integer setConfigMW(Integer tipoServidor,Integer puerto) throws XmlRpcException{
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		if(!adm.conectar()) return -2;
	 	ConfigMW_DAO config = new ConfigMW_DAO();
	 	
		Integer result = 0;
		try {
			if(puerto == null || tipoServidor == null) throw new IllegalArgumentException();
			config.setTipo(TipoServidor.getTipo(tipoServidor));
			config.setPuerto(puerto);
			config.setEstado(0);
			config.update(adm.getConnection());
		}catch (IllegalArgumentException e) {
			result = -1;
			System.err.println("ERROR RPC> No se acepta parametro ingresado, se invalida pedido");
		}finally{
			adm.desconectar();
		}

		return result;
	}

	public byte[] getConfigMW_BYTES() throws XmlRpcException {
		try {
			return Serializacion.set(getConfigMW());
		} catch (IOException ex) {
			System.err.println("Error al serializar el vector de configuracion del MW");
		}
		return null;
	}
	
	public Vector<ConfigMW_DAO> getConfigMW() throws XmlRpcException {
		Vector<ConfigMW_DAO> daos = null;
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		if(adm.conectar()) {
			// The returned vector always holds three entries in the order TR, XFIELD, MB, so
			// clients can read them by index. Without a connection an XmlRpcException with a date
			// prefix is thrown instead of returning null.
			daos = new Vector<ConfigMW_DAO>(3);
			ConfigMW_DAO configTR = new ConfigMW_DAO();
			configTR.load(adm.getConnection(), TipoServidor.TR);
			ConfigMW_DAO configXField = new ConfigMW_DAO();
			configXField.load(adm.getConnection(), TipoServidor.XFIELD);
			ConfigMW_DAO configMB = new ConfigMW_DAO();
			configMB.load(adm.getConnection(), TipoServidor.MB);
			daos.add(configTR);
			daos.add(configXField);
			daos.add(configMB);
			adm.desconectar();
			return daos;
		}
		throw new XmlRpcException(Main.getFecha()+",x,XMLRPCSERVER: Can't connect to the database to get configuration");
	}
	
	public Integer setConfigModbus( String protocolo,Integer offset, Integer puertos) throws XmlRpcException {
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		if(!adm.conectar()) return -2;
	 	ConfigModbus_DAO config = new ConfigModbus_DAO();
	 	
		Integer result = 0;
		try {
			// A null offset defaults to 0 and a null protocolo to the default
			// TipoProtocolosMasterMB name, while puertos is stored as given, null included. Return
			// codes match setConfigMW: -2, -1 or 0.
			if(offset == null) offset=0;
			if(protocolo== null) protocolo = TipoProtocolosMasterMB.getDefault().toString();
			config.setProtocoloMaster(protocolo);
			config.setOffset(offset);
			config.setCantidadPuertos(puertos);
			config.update(adm.getConnection());
		}catch (IllegalArgumentException e) {
			result = -1;
			System.err.println("ERROR RPC> No se acepta parametro ingresado, se invalida pedido");
		}finally{
			adm.desconectar();
		}

		return result;
	}

	public ConfigModbus_DAO getConfigModbus() throws XmlRpcException {
		ConfigModbus_DAO dao = null;
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		if(adm.conectar()) {
			dao = new ConfigModbus_DAO();
			// The Modbus configuration is loaded with a null key, unlike the per-server
			// ConfigMW_DAO loads.
			dao.load(adm.getConnection(), null);
			adm.desconectar();
			return dao;
		}
		throw new XmlRpcException(Main.getFecha()+",x,XMLRPCSERVER: Can't connect to the database to get configuration");
	}

	public byte[] getConfigModbus_BYTES() throws XmlRpcException {
		byte[] datos = null;
		try {
			datos = Serializacion.set(getConfigModbus());
		} catch (IOException e) {
		}
		return datos;
	}

	public byte[] getLicencia_BYTES() throws XmlRpcException {
		byte[] datos = null;
		try {
			// Both an XmlRpcException from getLicencia and an IOException from serialization are
			// swallowed, so null is the only failure signal.
			datos = Serializacion.set(getLicencia());
		} catch (XmlRpcException e) {
		} catch (IOException e) {
		}
		return datos;
	}

	public LicenciaMW getLicencia() throws XmlRpcException {
		// The licence comes straight from SingletonConfigMW.isExisteLicencia; nothing is read from
		// the database here.
		LicenciaMW lic = SingletonConfigMW.isExisteLicencia();
		return lic;
	}

	public String getVersionMW() throws XmlRpcException {
		return Main.VERSION;
	}

	public Integer getTipoMW() throws XmlRpcException {
		return Main.TIPO_MW;
	}	
}
