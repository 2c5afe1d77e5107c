/*
 * Exposes user administration over XML-RPC: adding, deleting, updating and listing users, and
 * granting a user a permission tied to a grdId. Each operation opens its own AdmBaseDatos on the
 * local database URL from SingletonConfigMW, makes one Usuario_DAO or Permiso_DAO call and
 * disconnects, so no connection or state is kept between calls. Integer results come from the DAO,
 * with -1 when the connection cannot be opened. The string listings return "-1" in that case and
 * otherwise encode records with ",," between fields and ";;" between records.
 */
package com.cylalio.mwxf.rpc;

import com.cylalio.commonmwxf.interfacerpc.InterfaceAbmUsuarios;
import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.Permiso_DAO;
import com.cylalio.commonmwxf.persistencia.dao.Usuario_DAO;
import com.cylalio.mwxf.mw.SingletonConfigMW;

import java.io.IOException;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;

import serializacion.Serializacion;

public class AbmUsuario implements InterfaceAbmUsuarios{
	
	public Integer addUser(String user, String pass, String descripcion) {
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		Integer res = -1;
		if(adm.conectar()) {
			Usuario_DAO usuario = new Usuario_DAO(user, pass, descripcion);
			res = usuario.save(adm.getConnection());
			adm.desconectar();
		} 
		return res;
	}

	
	
	public Integer delUser(String user) {
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		Integer res = -1;
		if(adm.conectar()) {
			Usuario_DAO usuario = new Usuario_DAO();
			res = usuario.delete(adm.getConnection(), user);
			adm.desconectar();
		} 
		return res;
	}
	
	
	
	public Integer updateUser(String user, String pass, String descripcion) {
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		Integer res = -1;
		if(adm.conectar()) {
			Usuario_DAO usuario = null;
			// A null password means only the description changes: the existing record is loaded by
			// user name first, so the update starts from its stored values with just the
			// description replaced.
			if(pass!=null) {
				usuario = new Usuario_DAO(user, pass, descripcion);
			}
			else {
				usuario = new Usuario_DAO();
				usuario.load(adm.getConnection(), user);
				usuario.setDescripcion(descripcion);
			}
			res = usuario.update(adm.getConnection());
			adm.desconectar();
		}
		return res;
	}
	
	
	
	
	public Vector<Usuario_DAO> loadAll() throws XmlRpcException {
		Vector<Usuario_DAO> vector = null;
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		if(adm.conectar()) {
			vector = Usuario_DAO.loadAll(adm.getConnection());
			adm.desconectar();
		}
		return vector;
	}
	
	public byte[] loadAll_BYTES() throws XmlRpcException {
		byte[] array = null;
		try {
			array = Serializacion.set(loadAll());
		} catch (IOException e) {
		}
		return array;
	}
	
	public String loadAllUser() throws XmlRpcException {
		
		Vector<Usuario_DAO> vector = null;
		String rta="-1";
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		if(adm.conectar()) {
			vector = Usuario_DAO.loadAll(adm.getConnection());
			adm.desconectar();
			rta="";
			if(vector.size()>0){
				for(Usuario_DAO dta:vector)
				rta+=dta.getUser()+",,"+dta.getDescripcion()+";;";
				// Drops the trailing ";;" left by the loop; for users a (desc x) and b (desc y)
				// the result is "a,,x;;b,,y". With no users the result stays empty, and it is "-1"
				// only when the database cannot be reached.
				rta=rta.substring(0, rta.length()-2);
			}
		} 
		return rta;
	}
	public String loadAllUserC() throws XmlRpcException {
		Vector<Usuario_DAO> vector = null;
		String rta="-1";
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		if(adm.conectar()) {
			vector = Usuario_DAO.loadAll(adm.getConnection());
			adm.desconectar();
			rta="";
			if(vector.size()>0){
				// Same record format as loadAllUser but with the password as a middle field, for
				// example "a,,p,,x;;b,,q,,y".
				for(Usuario_DAO dta:vector)
				rta+=dta.getUser()+",,"+dta.getPass()+",,"+dta.getDescripcion()+";;";
				rta=rta.substring(0, rta.length()-2);
			}
		} 
		return rta;
	}
	public String loadUser(String user) throws XmlRpcException {
		Vector<Usuario_DAO> vector = null;
		String rta="-1";
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		if(adm.conectar()) {
			vector = Usuario_DAO.loadAll(adm.getConnection());
			adm.desconectar();
			rta="";
			if(vector.size()>0){
				for(Usuario_DAO dta:vector){
					// Scans every user and stops at the first exact match; the single record has
					// no ";;" separator, and an unknown user yields an empty string.
					if(dta.getUser().contentEquals(user)){
						rta+=dta.getUser()+",,"+dta.getPass()+",,"+dta.getDescripcion();
						break;
					}
				}
			}
		} 
		return rta;
	}
	
	@Override
	public Integer addUserAndGrd(String user, String pass, String descripcion, int grdId) throws XmlRpcException {
		Vector<Usuario_DAO> usuarios = loadAll();
		// An existing user only gets the permission if the password matches exactly; a mismatch
		// returns -1 without saving anything.
		for (Usuario_DAO usuario : usuarios) {
			if(user.contentEquals(usuario.getUser())) {
				if(pass.contentEquals(usuario.getPass())) {
					AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
					Integer res = -1;
					if(adm.conectar()) {
						Permiso_DAO permiso = new Permiso_DAO(user, grdId);
						res = permiso.save(adm.getConnection());
						adm.desconectar();
					} 
					return res;
				}
				else return -1;
			}
		}
		// For a new user the account is created first, then the permission is saved on a separate
		// connection; the value returned is the result of the permission save.
		addUser(user, pass, descripcion);
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		Integer res = -1;
		if(adm.conectar()) {
			Permiso_DAO permiso = new Permiso_DAO(user, grdId);
			res = permiso.save(adm.getConnection());
			adm.desconectar();
		} 
		return res;
	}

}
