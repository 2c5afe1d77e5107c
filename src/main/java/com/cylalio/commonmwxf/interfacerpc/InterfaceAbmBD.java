package com.cylalio.commonmwxf.interfacerpc;

import com.cylalio.commonmwxf.persistencia.IdiomaSQL;
import com.cylalio.commonmwxf.persistencia.TipoBD;
import com.cylalio.commonmwxf.persistencia.dao.Sql_DAO;

import org.apache.xmlrpc.XmlRpcException;

/**
 * Clase que implementa las interfaces para tratamiento remoto sobre los parámetros de la conexión a la base de datos.
 * 
 */

public interface InterfaceAbmBD {

	public Sql_DAO load() throws XmlRpcException;
	/**
	 * All connection parameters are sent in a single call, and no per-field setter exists. The
	 * enabling flag travels with the same save.
	 */
	public Integer saveSQL(TipoBD tipo, String servidor, Integer puerto, String usuario,
			String password, String database, IdiomaSQL idioma, boolean habilitacion) throws XmlRpcException;
}
