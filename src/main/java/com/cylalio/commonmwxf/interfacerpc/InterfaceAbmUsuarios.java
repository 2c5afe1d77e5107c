package com.cylalio.commonmwxf.interfacerpc;

import com.cylalio.commonmwxf.persistencia.dao.Usuario_DAO;

import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;

/**
 * Clase abstracta que incluye las operaciones CRUD sobre la entidad Usuario
 * 
 */
public interface InterfaceAbmUsuarios {
	
	public Vector<Usuario_DAO> loadAll() throws XmlRpcException;

	/**
	 * user is the key for delete, update and load. addUserAndGrd takes grdId as a primitive int,
	 * so null is not accepted there.
	 */
	public Integer addUser(String user, String pass, String descripcion) throws XmlRpcException;
	public Integer delUser(String user) throws XmlRpcException;
	public Integer updateUser(String user, String pass, String descripcion) throws XmlRpcException;
	/**
	 * String-returning loaders, alongside the Vector form of loadAll.
	 */
	public String loadAllUser() throws XmlRpcException;
	public String loadAllUserC() throws XmlRpcException;
	public String loadUser(String user) throws XmlRpcException;
	public Integer addUserAndGrd(String user, String pass, String descripcion, int grdId) throws XmlRpcException;
}
