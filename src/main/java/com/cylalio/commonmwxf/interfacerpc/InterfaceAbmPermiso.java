package com.cylalio.commonmwxf.interfacerpc;

import com.cylalio.commonmwxf.persistencia.dao.Permiso_DAO;

import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;

/**
 * Interfaz de mantenimiento de los permisos de acceso a la visualización de datos de los grupos por los usuarios.
 * 
 */

public interface InterfaceAbmPermiso {

	public Vector<Permiso_DAO> loadAllByGrd(Integer idGrd) throws XmlRpcException;
	public Vector<Permiso_DAO> loadAllByUser(String usuario) throws XmlRpcException;

	/**
	 * A permission is identified only by the pair idGrd and usuario. Save and delete use that pair
	 * and no separate id.
	 */
	public Integer savePermiso(Integer idGrd, String usuario) throws XmlRpcException;
	public Integer deletePermiso(Integer idGrd, String usuario) throws XmlRpcException;

	/**
	 * These return Strings, alongside the Vector loaders above.
	 */
	public String loadUsersByGrd(Integer idGrd) throws XmlRpcException; 
	 
	public String loadGrdsByUser(String usuario) throws XmlRpcException;
	public byte[] loadAllByGrd_BYTES(Integer grd) throws XmlRpcException;
	public byte[] loadAllByUser_BYTES(String user) throws XmlRpcException;
}
