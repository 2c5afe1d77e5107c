/*
 * XML-RPC contract for data groups. The Integer-returning methods list, create, update and delete
 * groups as Grd_DAO values. A second set sends and returns a group's data as Strings, and
 * loadAll_BYTES returns the list as a byte array. Every method can throw XmlRpcException.
 */
package com.cylalio.commonmwxf.interfacerpc;

import com.cylalio.commonmwxf.persistencia.dao.Grd_DAO;

import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;

/**
 * Clase que implementa las operaciones CRUD para tratamiento remoto sobre los grupos de datos.
 * 
 */

public interface InterfaceAbmGrd {

	public Vector<Grd_DAO> loadAll() throws XmlRpcException;

	/**
	 * updateGrd and saveGrd take the same seven parameters, keyed by grdId, and report their
	 * outcome only as the Integer they return.
	 */
	public Integer updateGrd(Integer grdId, String pass, String telefono, String descripcion, Integer tipoGrd, boolean habilitacion, Integer zonaHoraria) throws XmlRpcException;
	public Integer saveGrd(Integer grdId, String pass, String telefono, String descripcion, Integer tipoGrd, boolean habilitacion, Integer zonaHoraria) throws XmlRpcException;
	public Integer deleteGrd(Integer id) throws XmlRpcException;

	public Integer deleteSlaveById(Integer id) throws XmlRpcException;
	
	public String loadGrd(Integer id) throws XmlRpcException;
	
	public String loadGrdC(Integer id) throws XmlRpcException;
	 
	public String loadAllGrd() throws XmlRpcException;
	
	/**
	 * saveGrd is overloaded: the two-argument call selects this String form and the seven-argument
	 * call selects the Integer form, so both callers and implementations must keep the argument
	 * counts apart.
	 */
	public String saveGrd(Integer grdId, String datos) throws XmlRpcException;
	
	public String saveGrdC(Integer grdId, String datos) throws XmlRpcException;

	public byte[] loadAll_BYTES() throws XmlRpcException;
}
