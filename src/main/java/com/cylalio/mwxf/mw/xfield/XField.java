/*
 * Serves one accepted GRD socket on its own thread. run first authenticates the peer and picks a
 * channel set from the reported XField type. It then marks the GRD connected in the shared GRD
 * map, both monitors and the socket registry, and queues a connection report. Next it starts a
 * receive thread holding the channel map and a transmit thread reading the shared outbound message
 * map, and waits for both. SAT peers instead go to a single receive thread and are never marked
 * connected. After the threads end or an IOException, run closes the socket, marks the GRD
 * disconnected, reports it and unregisters the socket.
 */
package com.cylalio.mwxf.mw.xfield;

import com.cylalio.commonmwxf.persistencia.TipoGrds;
import com.cylalio.commonmwxf.persistencia.TipoXField;
import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.compartido.xfconsulta.SingletonMapaMensajeXF;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.SingletonMapaRespuestasXF;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.SingletonMapaRtaXFCfg;
import com.cylalio.mwxf.mw.mb.slave.SlaveMbExternoConectados;
import com.cylalio.mwxf.mw.mbinterno.SingletonMapaMB;
import com.cylalio.mwxf.mw.mbinterno.TipoRegistro;
import com.cylalio.mwxf.mw.monitoreo.mb.SingletonMonitoreoMB;
import com.cylalio.mwxf.mw.monitoreo.tr.SingletonMonitoreoTR;
import com.cylalio.mwxf.mw.server.Servidor;
import com.cylalio.mwxf.mw.server.SocketConectadosXField;
import com.cylalio.mwxf.mw.xfield.canales.Canal;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;
import com.cylalio.mwxf.mw.xfield.canales.autentificacion.CanalAutentificacion;
import com.cylalio.mwxf.mw.xfield.canales.hitoricos.formato10.CanalHistorico;
import com.cylalio.mwxf.mw.xfield.canales.hitoricos.formato20.CanalHistorico20;
import com.cylalio.mwxf.mw.xfield.canales.reportes.TramaReporte;
import com.cylalio.mwxf.mw.xfield.canales.reportes.db.SingletonColaReportes;
import com.cylalio.mwxf.mw.xfield.canales.reportes.formato10.CanalReporteAI;
import com.cylalio.mwxf.mw.xfield.canales.reportes.formato10.CanalReporteDI;
import com.cylalio.mwxf.mw.xfield.canales.reportes.formato10.CanalReporteDO;
import com.cylalio.mwxf.mw.xfield.canales.reportes.formato10.CanalReporteMB;
import com.cylalio.mwxf.mw.xfield.canales.reportes.formato10.CanalReportePI;
import com.cylalio.mwxf.mw.xfield.canales.reportes.formato20.CanalReporteAI20;
import com.cylalio.mwxf.mw.xfield.canales.reportes.formato20.CanalReporteDI20;
import com.cylalio.mwxf.mw.xfield.canales.reportes.formato20.CanalReporteDO20;
import com.cylalio.mwxf.mw.xfield.canales.reportes.formato20.CanalReportePI20;
import com.cylalio.mwxf.mw.xfield.canales.transparente.CanalTransparente;
import com.cylalio.mwxf.mw.xfield.canales.xml.CanalXml;
import com.cylalio.mwxf.mw.xfield.canales.xserie.CanalXSerie;

import java.awt.Toolkit;
import java.io.IOException;
import java.net.Socket;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class XField extends Thread
{	
	private Socket socket = null;
	private Integer grdId = null;
	/**
	 * Synchronized because, once run starts the receive thread, that thread holds this same map
	 * while this object still owns it; all channels are added before the threads start.
	 */
	private Map <TipoCanal, Canal> mapCanal = null;
	private SingletonMapaMensajeXF mapaTxData = null;
	SingletonMapaRespuestasXF mapaResp = null;
	private SingletonMapaGrds mapaGrd = null;
	private SingletonMapaRtaXFCfg mapaCfg = null;
	private Logger log = null;

	public XField(Socket socket, SingletonMapaGrds mapaGrd, SingletonMapaMensajeXF mapaTxData, SingletonMapaRespuestasXF mapaResp, SingletonMapaRtaXFCfg mapaCfg)
	{
		mapCanal = Collections.synchronizedMap(new TreeMap<TipoCanal, Canal>());
		this.socket = socket;
		this.mapaTxData = mapaTxData;
		this.mapaGrd = mapaGrd;
		this.mapaResp = mapaResp;
		this.mapaCfg = mapaCfg;
		log = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
	}

	/**
	 * Format 10 set: only this set registers REPORTE_MB, and it has no XML channel.
	 */
	private void agregarCanales10(XField xf)
	{
		xf.addCanal(TipoCanal.TRANSPARENTE_0, new CanalTransparente(mapaResp, mapaGrd));
		xf.addCanal(TipoCanal.XSERIE, new CanalXSerie());
		xf.addCanal(TipoCanal.REPORTE_AI, new CanalReporteAI());
		xf.addCanal(TipoCanal.REPORTE_DI, new CanalReporteDI());
		xf.addCanal(TipoCanal.REPORTE_DO, new CanalReporteDO());
		xf.addCanal(TipoCanal.REPORTE_PI, new CanalReportePI());
		xf.addCanal(TipoCanal.HISTORICO, new CanalHistorico());

		xf.addCanal(TipoCanal.REPORTE_MB, new CanalReporteMB());
	}

	/**
	 * Shared by XFIELD20 and XFIELD21; it swaps in the format 20 report and history channels and
	 * adds an XML channel built on the response config map.
	 */
	private void agregarCanales20(XField xf)
	{
		xf.addCanal(TipoCanal.TRANSPARENTE_0, new CanalTransparente(mapaResp, mapaGrd));
		xf.addCanal(TipoCanal.XSERIE, new CanalXSerie());
		xf.addCanal(TipoCanal.REPORTE_AI, new CanalReporteAI20());
		xf.addCanal(TipoCanal.REPORTE_DI, new CanalReporteDI20());
		xf.addCanal(TipoCanal.REPORTE_DO, new CanalReporteDO20());
		xf.addCanal(TipoCanal.REPORTE_PI, new CanalReportePI20());
		xf.addCanal(TipoCanal.HISTORICO, new CanalHistorico20());
		xf.addCanal(TipoCanal.XML, new CanalXml(mapaCfg));
	}

	/**
	 * TR peers get only the transparent channel.
	 */
	private void agregarCanalesTR(XField xf)
	{
		xf.addCanal(TipoCanal.TRANSPARENTE_0, new CanalTransparente(mapaResp, mapaGrd));
	}
	
	/**
	 * A second put for the same type replaces the earlier channel.
	 */
	public void addCanal(TipoCanal tipo, Canal canal)
	{
		mapCanal.put(tipo, canal);
	}

	/**
	 * Ties the GRD to the peer's IP in the GRD map and flags it up in both monitors. It also binds
	 * the socket to grdId in SocketConectadosXField, which is what a later connection for the same
	 * grdId finds and waits on.
	 */
	private void marcarConexion(Integer grdId, TipoXField tipoXF)
	{
		if (grdId != null) {
			mapaGrd.conectarGRD(grdId, socket.getInetAddress().getHostAddress(), tipoXF);
			SingletonMonitoreoTR.getInstancia().updateConexionGrd(grdId, true);
			SingletonMonitoreoMB.getInstancia().updateConexionGrd(grdId, true);
			SocketConectadosXField.marcarThread(socket, grdId);
		}
	}

	/**
	 * Undoes marcarConexion's map and monitor updates; the socket's registry entry is dropped
	 * separately, at the end of run.
	 */
	protected void marcarDesconexion(Integer grdId)
	{
		if (grdId != null) {
			mapaGrd.desconectarGRD(grdId);
			SingletonMonitoreoTR.getInstancia().updateConexionGrd(grdId, false);
			SingletonMonitoreoMB.getInstancia().updateConexionGrd(grdId, false);
		}
	}

	public void run()
	{
		CanalAutentificacion canalAutentificacion = null;
		
		try {
			// Any IOException from authentication skips straight to the cleanup after the try,
			// with grdId still null.
			canalAutentificacion = new CanalAutentificacion(socket, mapaGrd);
			canalAutentificacion.actuar(null, null);
			grdId = canalAutentificacion.getGrdId();
			
			boolean salir = false;
			
			// A null id means authentication produced no GRD, so nothing is marked or reported and
			// only the socket is closed.
			if (grdId != null) {
				switch (canalAutentificacion.getTipoXField()){
					case XFIELD10 :
						agregarCanales10(this);
						break;
					case XFIELD20 :
						agregarCanales20(this);
						break;
					case XFIELD21 :
						agregarCanales20(this);
						break;
					case TR :
						agregarCanalesTR(this);
						break;
					// An XField type not listed here adds no channels but still goes on to mark
					// the connection and start both threads.
					case SAT :
					{
						// The SAT receive thread gets the bytes authentication already read, so it
						// can process them.
						Runnable rx = new ThreadSAT_Rx(socket, canalAutentificacion.getBytesIniciales());
				        Thread xfRx = new Thread(rx);
				        xfRx.start();

				        try { xfRx.join();
				        }
				        catch (InterruptedException e){}
				        // Clearing the id makes the cleanup skip marcarDesconexion and the
				        // disconnection report, matching that SAT never called marcarConexion.
				        grdId = null;
				        salir = true;
				        break;
					}
				default:
					break;
				}
				
				if (!salir)
				{
					//Intentar cerrar la conexion anterior del GRD
					if (SocketConectadosXField.closeOneConexion(grdId)) {
						log.fine(Main.getFecha()+",GRDid:" + grdId + ",XF: Old connection closed");
						try {
							// The previous connection's thread ends by marking this same grdId
							// disconnected and closing its external slave, and then removes its
							// entry. Waiting for that removal (at most 10 s, in case that thread
							// died) keeps it from doing so after marcarConexion below, which would
							// show the new connection as down.
							for (int espera = 0; SocketConectadosXField.isConexionExists(grdId) && espera < 10000; espera += 50) {
								Thread.sleep(50);
							}
						} catch (InterruptedException e) {}
					}
					marcarConexion(grdId, canalAutentificacion.getTipoXField());
					log.fine(Main.getFecha()+",GRDid:" + grdId + ",XF: Authetication OK. GRD connected");
					SingletonColaReportes info = SingletonColaReportes.getInstancia();
					Vector <Integer> valores = new Vector<Integer>();
					// Value 1 marks the connection as up; the cleanup queues the same record with
					// 0.
					valores.add(1);
					TramaReporte datos = new TramaReporte(grdId, TipoRegistro.CONEXION, valores);
					info.addTrama(datos);
					
					SingletonMapaMB mapaMB = SingletonMapaMB.getInstancia();
					Vector <Integer> valores2 = new Vector<Integer>();
					valores2.add(1);
					mapaMB.updateReporte(grdId, TipoRegistro.CONEXION, valores2);
					
					// Inicializar los hilos
					Runnable rx;
					Runnable tx;
	    			// TR uses its own receive/transmit pair; every other type uses the XField
	    			// pair, and both receive threads get the channel map filled above.
	    			if (canalAutentificacion.getTipoXField() == TipoXField.TR) {
		            	rx = new ThreadTR_Rx(socket, grdId, mapCanal);
		            	tx = new ThreadTR_Tx(socket, grdId, mapaTxData, canalAutentificacion.getTipoXField());
	    			} else {
	    				rx = new ThreadXField_Rx(socket, grdId, mapCanal);
	    				tx = new ThreadXField_Tx(socket, grdId, mapaTxData, canalAutentificacion.getTipoXField());
	    			}
			        Thread xfRx = new Thread(rx);
			        Thread xfTx = new Thread(tx);
			        xfRx.start();
			        xfTx.start();
			        
			        // Only MB-type GRDs get an external slave; it is not joined here and is closed
			        // by SlaveMbExternoConectados.closeOneConexion at the end of run.
			        if (mapaGrd.getTipo(grdId) == TipoGrds.MB) {
			        	SlaveMbExternoConectados esclavoExterno = new SlaveMbExternoConectados(grdId);
						esclavoExterno.start();
			        }
				    
				    try {
				    	xfRx.join();
				    	// Closing the socket once receiving ends makes a transmit thread blocked
				    	// on socket I/O fail, so the join on it can return.
				    	if (!socket.isClosed()) {
				    		try {
								socket.close();
							} catch (IOException e) {}
				    	}
				    	xfTx.join();
				    	log.warning(Main.getFecha()+",GRDid:" + grdId + ",XF: Thread finished");
					} catch (InterruptedException e) {
						log.warning(Main.getFecha()+",GRDid:" + grdId + ",XF: ERROR InterruptedException, waiting the threads to be terminated");
					}
				}
			} 
		} catch (IOException e) {
			log.severe(Main.getFecha()+",GRDid:" + grdId + ",XF: ERROR IOException: " + e.getMessage());
		}
		
		// Reached after the normal, authentication-failure and IOException paths alike; closing an
		// already closed Socket does nothing.
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {}
		}
		
		marcarDesconexion(grdId);
		
		if (grdId != null) {
			SingletonColaReportes info = SingletonColaReportes.getInstancia();
			Vector <Integer> valores = new Vector<Integer>();
			valores.add(0);
			TramaReporte datos = new TramaReporte(grdId, TipoRegistro.CONEXION, valores);
			info.addTrama(datos);
			
			SingletonMapaMB mapaMB = SingletonMapaMB.getInstancia();
			Vector <Integer> valores2 = new Vector<Integer>();
			valores2.add(0);
			mapaMB.updateReporte(grdId, TipoRegistro.CONEXION, valores2);
		}
		
		// Called even with a null grdId, as on the SAT and failed-authentication paths.
		SlaveMbExternoConectados.closeOneConexion(grdId);
		// Must stay after the disconnection marking and slave close, because a newer connection
		// for the same grdId waits for this removal before marking itself connected.
		SocketConectadosXField.removeConexion(socket);
		log.fine(Main.getFecha()+",GRDid:" + grdId + ",XF: Socket Closed:" + socket.toString());
	}

	/**
	 * Beeps cant times, sleeping intervalosDeTiempos ms after each; e.g. 3 and 200 take about 600
	 * ms. An interrupt only cuts that one pause short.
	 */
	private void beep(int cant, int intervalosDeTiempos)
	{
		for (int i=0; i<cant; i++) {
			Toolkit.getDefaultToolkit().beep();
			try { Thread.sleep(intervalosDeTiempos); }
			catch (InterruptedException e) {
			}
		}
	}
}
