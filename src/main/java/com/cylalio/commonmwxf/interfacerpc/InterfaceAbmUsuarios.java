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
	 * UserName is the key for delete, update and load. addUserAndGrd takes grd as a primitive int,
	 * so null is not accepted there.
	 */
	public Integer addUser(String UserName, String Password, String Name) throws XmlRpcException;
	public Integer delUser(String UserName) throws XmlRpcException;
	public Integer updateUser(String UserName, String Password, String Name) throws XmlRpcException;
	/**
	 * String-returning loaders, alongside the Vector form of loadAll.
	 */
	public String loadAllUser() throws XmlRpcException;
	public String loadAllUserC() throws XmlRpcException;
	public String loadUser(String UserName) throws XmlRpcException;
	public Integer addUserAndGrd(String UserName, String Password, String Name, int grd) throws XmlRpcException;
}
