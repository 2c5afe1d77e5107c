/*
 * XML-RPC contract for running the MW: start and stop it, set and read its port and Modbus
 * settings, and read its state, licence, type, version and log path.
 */
package com.cylalio.commonmwxf.interfacerpc;

import com.cylalio.commonmwxf.persistencia.dao.ConfigMW_DAO;
import com.cylalio.commonmwxf.persistencia.dao.ConfigModbus_DAO;

import java.util.Vector;

import mwserialnumber.LicenciaMW;

import org.apache.xmlrpc.XmlRpcException;

public interface InterfaceManejoMW {

	public Integer startMW() throws XmlRpcException;

	public Integer stopMW() throws XmlRpcException;
	
	public String getPathLogs() throws XmlRpcException;
	
	/**
	 * The set methods return Integer codes. getConfigMW returns a Vector, so it can hand back more
	 * than one ConfigMW_DAO entry.
	 */
	public Integer setConfigMW( Integer tipo, Integer puerto) throws XmlRpcException;
	
	/**
	 * protocolo is a String here, the name of a TipoProtocolosMasterMB value.
	 */
	public Integer setConfigModbus( String protocolo, Integer offset, Integer puertos) throws XmlRpcException;
	
	public Vector<ConfigMW_DAO> getConfigMW() throws XmlRpcException;
	
	public ConfigModbus_DAO getConfigModbus() throws XmlRpcException;
	
	public Integer getEstadoMW() throws XmlRpcException;

	public LicenciaMW getLicencia() throws XmlRpcException;
	
	public Integer getTipoMW() throws XmlRpcException;
	
	public String getVersionMW() throws XmlRpcException;



}
