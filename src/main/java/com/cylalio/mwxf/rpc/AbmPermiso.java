/*
 * Maintains user-to-grd permission pairs over XML-RPC. Save and delete act on a single Permiso_DAO
 * built from user and grd id, and the load methods list pairs by grd or by user as Vectors,
 * serialized byte arrays or ";;"-joined strings. Each method uses its own short-lived database
 * connection, and no in-memory map is touched.
 */
package com.cylalio.mwxf.rpc;

import com.cylalio.commonmwxf.interfacerpc.InterfaceAbmPermiso;
import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.Permiso_DAO;
import com.cylalio.mwxf.mw.SingletonConfigMW;

import java.io.IOException;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;

import serializacion.Serializacion;

public class AbmPermiso implements InterfaceAbmPermiso {

	@Override
	public Integer deletePermiso(Integer grdId, String user) {
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		Integer res=-1;
		if (adm.conectar()){
			Permiso_DAO permiso = new Permiso_DAO(user,grdId);
			res=permiso.delete(adm.getConnection());
			adm.desconectar();
		}		
		return res;
	}

	@Override
	public Vector<Permiso_DAO> loadAllByGrd(Integer grd) throws XmlRpcException {
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		Vector<Permiso_DAO> vector = null;
		if (adm.conectar()){
			vector = Permiso_DAO.loadAllUsuarios(adm.getConnection(),grd);
			adm.desconectar();
		}
		return vector;
	}

	@Override
	public byte[] loadAllByGrd_BYTES(Integer grd) throws XmlRpcException {
		byte[] array=null;
		try {
			array = Serializacion.set(loadAllByGrd(grd));
		}catch (IOException ex) {
			System.out.println("No se puedo serializar el objeto("+ex.getMessage()+")");
		}
		return array;
	}

	@Override
	public Vector<Permiso_DAO> loadAllByUser(String user) throws XmlRpcException {
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		Vector<Permiso_DAO> vector = null;
		if (adm.conectar()){
			vector = Permiso_DAO.loadAllGrdIds(adm.getConnection(),user);
			adm.desconectar();
		}
		return vector;
	}

	@Override
	public byte[] loadAllByUser_BYTES(String user) throws XmlRpcException {
		byte[] array=null;
		try {
			array = Serializacion.set(loadAllByUser(user));
		}catch (IOException ex) {
			System.out.println("No se puedo serializar el objeto("+ex.getMessage()+")");
		}
		return array;
	}

	@Override
	public Integer savePermiso(Integer grd, String user) throws XmlRpcException {
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		Integer res=-1;
		if (adm.conectar()){
			Permiso_DAO permiso = new Permiso_DAO(user,grd);
			res=permiso.save(adm.getConnection());
			adm.desconectar();
		}		
		return res;
	}

	@Override
	public String loadUsersByGrd(Integer grdId) throws XmlRpcException {
		Vector<Permiso_DAO> permisos = loadAllByGrd(grdId);
		if (permisos == null) return "-1";
		String rta="";
		for (Permiso_DAO permiso:permisos){
			rta+=permiso.getUsuario()+";;";
		}
		if (rta.length()>0){
			rta=rta.substring(0, rta.length()-2);
		}
		return rta;
	}

	@Override
	public String loadGrdsByUser(String user) throws XmlRpcException {
		Vector<Permiso_DAO> permisos = loadAllByUser(user);
		if (permisos == null) return "-1";
		String rta="";
		for (Permiso_DAO permiso:permisos){
			rta+=permiso.getGrdId()+";;";
		}
		if (rta.length()>0){
			rta=rta.substring(0, rta.length()-2);
		}
		return rta;
	}
	

}
