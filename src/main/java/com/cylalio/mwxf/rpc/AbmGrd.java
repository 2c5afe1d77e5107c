/*
 * Handles grd create, update, delete and query requests over XML-RPC against the local database
 * whose URL SingletonConfigMW supplies. Each method opens its own AdmBaseDatos connection, runs
 * Grd_DAO calls and disconnects. Writes then bring shared state in line: the SingletonMapaGrds and
 * SingletonMapaGrdMB maps, the TR and MB monitoring singletons, and a TramaReporte queued on
 * SingletonColaReportes. String methods join fields with ",," and records with ";;". The string
 * saveGrd variants choose between updateGrd and insert by scanning all rows for the id.
 */
package com.cylalio.mwxf.rpc;

import com.cylalio.commonmwxf.interfacerpc.InterfaceAbmGrd;
import com.cylalio.commonmwxf.persistencia.TipoGrds;
import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.GrdMB_DAO;
import com.cylalio.commonmwxf.persistencia.dao.Grd_DAO;
import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.compartido.grds.Grds;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrdMB;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.mbinterno.TipoRegistro;
import com.cylalio.mwxf.mw.monitoreo.mb.SingletonMonitoreoMB;
import com.cylalio.mwxf.mw.monitoreo.tr.SingletonMonitoreoTR;
import com.cylalio.mwxf.mw.server.SocketConectadosXField;
import com.cylalio.mwxf.mw.xfield.canales.reportes.TramaReporte;
import com.cylalio.mwxf.mw.xfield.canales.reportes.db.SingletonColaReportes;

import java.io.IOException;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;

import serializacion.Serializacion;

public class AbmGrd implements InterfaceAbmGrd {

	public AbmGrd() {
	}
	
	@Override
	public Integer deleteGrd(Integer grd) throws XmlRpcException{
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		Integer res = -1;
		if(adm.conectar()) {
			Grd_DAO grdDAO = new Grd_DAO();
			
			res =grdDAO.delete(adm.getConnection(), grd);
			deleteSlaveById(grd);
			adm.desconectar();
			
			SingletonMapaGrds mapaGrds = SingletonMapaGrds.getInstancia();
			mapaGrds.delGrd(grd);
			
			
			//Quito los monitoreos
			SingletonMonitoreoTR.getInstancia().delete(grd);
			SingletonMonitoreoMB.getInstancia().delete(grd);

			SingletonColaReportes info=SingletonColaReportes.getInstancia();
			TramaReporte datos=new TramaReporte(grd,TipoRegistro.BORRAR,null);
			info.addTrama(datos);
		}
		return res;
	}
	
	/**
	 * Deletes through Grd_DAO.deleteGrd and drops the id from SingletonMapaGrdMB; returns -1 if no
	 * connection opens.
	 */
	public Integer deleteSlaveById(Integer grdId) throws XmlRpcException{
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		Integer res = -1;
		if(adm.conectar()) {
			Grd_DAO grdDAO = new Grd_DAO();
			
			res =grdDAO.deleteGrd(adm.getConnection(), grdId);
			adm.desconectar();
			SingletonMapaGrdMB.getInstancia().delGrd(grdId);
		}
		return res;
	}
	
	/**
	 * Inserts the grd row, then adds a Grds entry to SingletonMapaGrds, which leaves out the
	 * telefono. It also saves a default GrdMB_DAO row, adds a monitoring entry by type and queues
	 * an AGREGAR report. Only the grd insert's result is returned.
	 */
	public Integer saveGrd(Integer grdId,
			String pass,
			String telefono,
			String descripcion,
			Integer tipoGrd,
			boolean habilitacion,
			Integer zonaHoraria) throws XmlRpcException {
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		Integer res = -1;
		if(adm.conectar()) {
			Grd_DAO grdDAO = new Grd_DAO();
			grdDAO.setGrdId(grdId);
			grdDAO.setPass(pass);
			grdDAO.setTelefono(telefono);
			grdDAO.setDescripcion(descripcion);
			grdDAO.setTipo(tipoGrd);
			grdDAO.setHabilitacion(habilitacion);
			grdDAO.setZonaHoraria(zonaHoraria);
			
			res =grdDAO.save(adm.getConnection());
			
			SingletonMapaGrds mapaGrds = SingletonMapaGrds.getInstancia();
			mapaGrds.addGRD( new Grds(grdId,
										pass,
										descripcion,
										TipoGrds.getTipoGrd(tipoGrd),
										habilitacion,
										zonaHoraria
										)
							);
			// Every new grd gets a GrdMB_DAO row with the fixed values 6000 and "RTU", saved on
			// the same connection before it closes.
			GrdMB_DAO grdMB=new GrdMB_DAO(grdId,6000,"RTU");
			grdMB.save(adm.getConnection());
			
			adm.desconectar();

			//Agrego monitoreos
			switch(TipoGrds.getTipoGrd(tipoGrd)) {
				// Only TR and MB types get a monitoring entry; any other type falls to default.
				case TR:
					SingletonMonitoreoTR.getInstancia().addNew(grdId);
					break;
				case MB:
					SingletonMonitoreoMB.getInstancia().addNew(grdId);
					break;
				default:
					break;
			}
			

			SingletonColaReportes info=SingletonColaReportes.getInstancia();
			TramaReporte datos=new TramaReporte(grdId,TipoRegistro.AGREGAR,null);
			info.addTrama(datos);
		}
		
		return res;		
	}
	
	/**
	 * Does the same sync as the insert, and also closes the grd's open socket once the row is
	 * updated. It sends the addNew and AGREGAR report again and writes no GrdMB_DAO row.
	 */
	public Integer updateGrd(Integer grdId,
			String pass,
			String telefono,
			String descripcion,
			Integer tipoGrd,
			boolean habilitacion,
			Integer zonaHoraria) throws XmlRpcException {
	
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		Integer res = -1;
		if(adm.conectar()) {
			Grd_DAO grdDAO = new Grd_DAO();
			grdDAO.setGrdId(grdId);
			grdDAO.setPass(pass);
			grdDAO.setTelefono(telefono);
			grdDAO.setDescripcion(descripcion);
			grdDAO.setTipo(tipoGrd);
			grdDAO.setHabilitacion(habilitacion);
			grdDAO.setZonaHoraria(zonaHoraria);
			
			res =grdDAO.update(adm.getConnection());
			adm.desconectar();
			
			SocketConectadosXField.closeOneConexion(grdId);
			
			SingletonMapaGrds mapaGrds = SingletonMapaGrds.getInstancia();
			mapaGrds.addGRD( new Grds(grdId,
										pass,
										descripcion,
										TipoGrds.getTipoGrd(tipoGrd),
										habilitacion,
										zonaHoraria
										)
							);
			
			//Agrego monitoreos
			switch(TipoGrds.getTipoGrd(tipoGrd)) {
				case TR:
					SingletonMonitoreoTR.getInstancia().addNew(grdId);
					break;
				case MB:
					SingletonMonitoreoMB.getInstancia().addNew(grdId);
					break;
				default:
					break;
			}
			

			SingletonColaReportes info=SingletonColaReportes.getInstancia();
			TramaReporte datos=new TramaReporte(grdId,TipoRegistro.AGREGAR,null);
			info.addTrama(datos);
		}
		return res;		
	}

	@Override
	public Vector<Grd_DAO> loadAll() throws XmlRpcException {
		Vector<Grd_DAO> vector = null;
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		if(adm.conectar()) {
			vector = Grd_DAO.loadAll(adm.getConnection());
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
	public String loadGrd(Integer grdId)throws XmlRpcException{
		Vector<Grd_DAO> vector = null;
		String rta="-1";
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		if(adm.conectar()) {
			vector = Grd_DAO.loadAll(adm.getConnection());
			adm.desconectar();
			rta="";
			for (Grd_DAO dta:vector){
				if (dta.getGrdId()==grdId){
					rta=""+
						dta.getGrdId()+",,"+
						dta.getTelefono()+",,"+
						dta.getDescripcion()+",,"+
						dta.getTipo().getInt()+",,"+
						(dta.getHabilitacion()?"1":"0")+",,"+
						dta.getZonaHoraria();
					return rta;
				}
			}
		}
		return rta;
	}
	
	@Override
	public String loadGrdC(Integer grdId)throws XmlRpcException{
		Vector<Grd_DAO> vector = null;
		String rta="-1";
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		if(adm.conectar()) {
			vector = Grd_DAO.loadAll(adm.getConnection());
			adm.desconectar();
			rta="";
			for (Grd_DAO dta:vector){
				if (dta.getGrdId()==grdId){
					rta=""+
						dta.getGrdId()+",,"+
						dta.getPass()+",,"+
						dta.getTelefono()+",,"+
						dta.getDescripcion()+",,"+
						dta.getTipo().getInt()+",,"+
						(dta.getHabilitacion()?"1":"0")+",,"+
						dta.getZonaHoraria();
					return rta;
				}
			}
		}
		return rta;
	}
	
	@Override
	public String loadAllGrd()throws XmlRpcException{
		Vector<Grd_DAO> vector = null;
		String rta="-1";
		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		if(adm.conectar()) {
			vector = Grd_DAO.loadAll(adm.getConnection());
			adm.desconectar();
			rta="";
			if (vector.size()>0){
				for (Grd_DAO dta:vector){
					rta+=dta.getGrdId()+",,"+dta.getDescripcion()+";;";
				}
				rta=rta.substring(0, rta.length()-2);
			} 
		}
		return rta;		
	}
	
	
	@Override
	public String saveGrd(Integer grdId, String cfg)throws XmlRpcException {
		String[] param=cfg.split(",,");
		Integer rta=-1;
		boolean existe=false;
		if (param.length==5){
			Vector<Grd_DAO> vector = null;
			AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
			if(adm.conectar()) {
				vector = Grd_DAO.loadAll(adm.getConnection());
				adm.desconectar();
				for (Grd_DAO dta:vector){
					if (dta.getGrdId()==grdId){
						rta=updateGrd(
								grdId,
								dta.getPass(),
								param[0],
								param[1],
								Integer.parseInt(param[2]),
								param[3].contentEquals("1"),
								Integer.parseInt(param[4])
							);
						existe=true;
						break;
					}
				}
				if (!existe){
					rta=saveGrd(
							grdId,
							"",
							param[0],
							param[1],
							Integer.parseInt(param[2]),
							param[3].contentEquals("1"),
							Integer.parseInt(param[4])
						);
				}
			}
		}
		return ""+rta;
	}
	
	@Override
	public String saveGrdC(Integer grdId, String cfg)throws XmlRpcException {
		String[] param=cfg.split(",,");
		Integer rta=-1;
		boolean existe=false;
		if (param.length==6){
			Vector<Grd_DAO> vector = null;
			AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
			if(adm.conectar()) {
				vector = Grd_DAO.loadAll(adm.getConnection());
				adm.desconectar();
				for (Grd_DAO dta:vector){
					if (dta.getGrdId()==grdId){
						rta=updateGrd(
								grdId,
								param[0],
								param[1],
								param[2],
								Integer.parseInt(param[3]),
								param[4].contentEquals("1"),
								Integer.parseInt(param[5])
							);
						existe=true;
						break;
					}
				}
				if (!existe){
					rta=saveGrd(
							grdId,
							param[0],
							param[1],
							param[2],
							Integer.parseInt(param[3]),
							param[4].contentEquals("1"),
							Integer.parseInt(param[5])
						);
				}
			}
		}
		return ""+rta;
	}
	

}
