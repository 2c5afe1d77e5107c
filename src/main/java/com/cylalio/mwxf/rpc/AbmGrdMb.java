/*
 * Manages the per-grd GrdMB_DAO timeout and protocol settings over XML-RPC, writing each change to
 * the local database and then mirroring it in SingletonMapaGrdMB. Each database method opens and
 * closes its own AdmBaseDatos connection. When it cannot connect, it returns -1 or null and leaves
 * the map as it is.
 */
package com.cylalio.mwxf.rpc;

import com.cylalio.commonmwxf.interfacerpc.InterfaceAbmGrdMb;
import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.GrdMB_DAO;
import com.cylalio.commonmwxf.persistencia.protocolosmb.TipoProtocolosSlaveMB;
import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.compartido.grds.GrdMB;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrdMB;
import com.cylalio.mwxf.mw.server.SocketConectadosXField;

import java.io.IOException;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;

import serializacion.Serializacion;

public class AbmGrdMb implements InterfaceAbmGrdMb {

	@Override
	public Vector<GrdMB_DAO> loadAll() throws XmlRpcException {
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		Vector<GrdMB_DAO> vector = null;
		
		if (adm.conectar()){
			vector=GrdMB_DAO.loadAll(adm.getConnection());
			adm.desconectar();
		}
		return vector;
	}

	@Override
	public byte[] loadAll_BYTES() throws XmlRpcException {
		byte[] array = null;
		try {
			array = Serializacion.set(loadAll());
		}catch (XmlRpcException e) {
			
		}catch (IOException ex) {
			System.err.println("Error al serializar un objeto (" + ex.getMessage() + ")");
		}
		return array;
	}

	@Override
	public Integer update(Integer grdId, Integer timeout, String protocolo)
	throws XmlRpcException {
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		Integer res = -1;
		if (adm.conectar()){
			GrdMB_DAO grdDAO = new GrdMB_DAO();
			grdDAO.setGrdId(grdId);
			grdDAO.setTimeout(timeout);
			grdDAO.setProtocolo(protocolo);
			res=grdDAO.update(adm.getConnection());
			adm.desconectar();
			SocketConectadosXField.closeOneConexion(grdId);
			SingletonMapaGrdMB mapaGrdMB =SingletonMapaGrdMB.getInstancia();
			mapaGrdMB.setProtocolo(grdId,TipoProtocolosSlaveMB.valueOf(protocolo));
			mapaGrdMB.setTimeOut(grdId,timeout);

		}
		return res;
	}

	@Override
	public Integer save(Integer grdId, Integer timeout, String protocolo)
			throws XmlRpcException {
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		Integer res = -1;
		if (adm.conectar()){
			GrdMB_DAO grdDAO = new GrdMB_DAO();
			grdDAO.setGrdId(grdId);
			grdDAO.setTimeout(timeout);
			grdDAO.setProtocolo(protocolo);
			res=grdDAO.save(adm.getConnection());
			adm.desconectar();
			SingletonMapaGrdMB mapaGrdMB =SingletonMapaGrdMB.getInstancia();
			mapaGrdMB.addGrd(
					new GrdMB(
							grdId,
							timeout,
							TipoProtocolosSlaveMB.valueOf(protocolo)
					)
			);
		}
		return res;
	}

	@Override
	public Integer delete(Integer grdId) throws XmlRpcException {
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		Integer res = -1;
		if (adm.conectar()){
			GrdMB_DAO grdDAO = new GrdMB_DAO();
			res=grdDAO.delete(adm.getConnection(),grdId);
			adm.desconectar();
			SingletonMapaGrdMB mapaGrdMB =SingletonMapaGrdMB.getInstancia();
			mapaGrdMB.delGrd(grdId);
		}
		return res;
	}

}
