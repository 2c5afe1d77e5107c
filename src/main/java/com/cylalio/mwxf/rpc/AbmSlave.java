/*
 * Adds, removes and looks up slave records, each a grd, slave id and port triple, over XML-RPC.
 * Save and delete also update SingletonMapaGrdMB so the in-memory map follows the database. Each
 * method opens its own connection and returns -1 or null when it cannot connect.
 */
package com.cylalio.mwxf.rpc;

import com.cylalio.commonmwxf.interfacerpc.InterfaceAbmSlave;
import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.Slave_DAO;
import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrdMB;

import java.io.IOException;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;

import serializacion.Serializacion;

public class AbmSlave implements InterfaceAbmSlave {

	@Override
	public Integer saveSlave(Integer grdId, Integer slave, Integer port) throws XmlRpcException {
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		Integer res = -1;
		if(adm.conectar()) {
			Slave_DAO slaveDAO = new Slave_DAO();
			slaveDAO.setGrd(grdId);
			slaveDAO.setSlaveId(slave);
			slaveDAO.setPort(port);
			res =slaveDAO.save(adm.getConnection());
			adm.desconectar();
			
			SingletonMapaGrdMB.getInstancia().addSlaveId(grdId, slave, port);
			
		}
		return res;
	}

	@Override
	public Integer deleteSlave(Integer slave,Integer grdId) throws XmlRpcException {
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		Integer res = -1;
		if(adm.conectar()) {
			Slave_DAO slaveDAO = new Slave_DAO();
			res =slaveDAO.delete(adm.getConnection(),slave, grdId);
			adm.desconectar();
			
			SingletonMapaGrdMB.getInstancia().delSlaveId(slave, grdId);
		}
		return res;
	}

	@Override
	public Vector<Slave_DAO> loadAllByGrd(Integer grd)throws XmlRpcException {
		Vector<Slave_DAO> vector = null;
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		if(adm.conectar()) {
			if(grd!=null && grd >= 0) {
				vector = Slave_DAO.loadAll(adm.getConnection(), grd);
			}else {
				vector = Slave_DAO.loadAll(adm.getConnection());
			}
			adm.desconectar();
		}
		return  vector;
	}

	@Override
	public byte[] loadAllByGrd_BYTES(Integer grd) throws XmlRpcException {
		byte[] array = null;
		try {
			array = Serializacion.set(loadAllByGrd(grd));
		}catch (XmlRpcException e) {
			
		}catch (IOException ex) {
			System.err.println("Error al serializar un objeto (" + ex.getMessage() + ")");
		}
		return array;
	}
	
	/**
	 * Finds which grd a slave and port pair belongs to. The grd id is read only when
	 * Slave_DAO.load returns 0. Any other code, a null grd or a failed connection gives -1, so the
	 * result is a grd id, not a load status.
	 */
	public Integer load(Integer slave,  Integer port) throws XmlRpcException {
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		Integer res = -1;
		Integer grdId = -1;
		if(adm.conectar()) {
			Slave_DAO slaveDAO = new Slave_DAO();
			
			res = slaveDAO.load(adm.getConnection(), slave,port);
			if (res==0) {
				grdId = slaveDAO.getGrd();
				if (grdId==null) grdId =-1;
			}
			adm.desconectar();
		}
		return  grdId;
	}

}
