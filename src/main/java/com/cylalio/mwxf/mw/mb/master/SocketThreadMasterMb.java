package com.cylalio.mwxf.mw.mb.master;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrdMB;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.compartido.mb.MensajeMb;
import com.cylalio.mwxf.mw.compartido.mb.RespuestaMb;
import com.cylalio.mwxf.mw.compartido.mb.SingletonMapaMensajesMb;
import com.cylalio.mwxf.mw.compartido.mb.SingletonMapaRespuestasMb;
import com.cylalio.mwxf.mw.compartido.mb.SingletonVectorModbusID;
import com.cylalio.mwxf.mw.server.Servidor;
import com.cylalio.mwxf.mw.server.SocketConectadosMB;

import galritec.StreamAccess;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.logging.LogManager;
import java.util.logging.Logger;

// *************************************************************************************************
// IMPLEMENTACION DE SERVIDOR MODBUS MASTER COMO HILO (RUN)
// *************************************************************************************************
public abstract class SocketThreadMasterMb implements Runnable{
	// ***************************************************************
	// Atributos de la clase
	// ***************************************************************
	// Logging
	protected Logger log;
	// MasterId
	private int masterId;
	// Response modbus
	private static final int MAX_SIZE_MODBUS_RESP=1024;
	// BLOQUEOS
	protected final static int TIME_WAIT_MESSAGE = 10;
	/**
	 * Timeouts handed to SocketAccess.readUnBlock. The first bounds how long each loop pass waits
	 * for a frame before checking for a pending response; the second applies to the bytes that
	 * follow.
	 */
	protected final static int TIME_BETWEEN_CHARS = 20;
	// ExcepcionesProxy
	protected final static int ERROR=0;
	
	/**
	 * Negative markers returned in place of a GRD id. For either one, run sends exception 0x0A
	 * instead of forwarding the frame.
	 */
	protected final static int SLAVE_ID_INVALIDO=-5;
	protected final static int SLAVE_ID_DISCONNECTED=-4;

	
	// Acceso a propiedades masterId
	protected void setMasterId(int masterId){	this.masterId = masterId;}
	protected int getMasterId(){ return masterId;}
	// ***************************************************************
	// Constructor
	// ***************************************************************
	public SocketThreadMasterMb(Socket socket) {
		super();
		this.socket = socket;
		// NOMBRA EL LOG
    	log = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
		// ASIGNA UN MASTERID
    	setMasterId(SocketConectadosMB.nuevoMasterId());
    	
    	//////////////////////////////////
		SingletonVectorModbusID.getInstancia().setModbusID(getMasterId());
    	//////////////////////////////////
	}

	protected Socket socket;	// Socket del master conectado
	// ESPERA UN MENSAJE (devuelve la cantidad de bytes leidos, o -1/-2 si no hay mensaje)
	protected abstract int  waitMensaje(InputStream reader, byte[] buffer); 
	// AGREGA OFFSET AL SLAVE ID
	protected abstract byte[] agregarOffset(byte[] buffer);
	// DEVUELVE ID ORIGINAL
	protected abstract byte[] devolverID(byte[] bufferRespuesta);	
	// OBTIENE GRDID
	protected abstract int obtenerGrdId(byte[] buffer);
	//OBTIENE GrdId asociado al slave ID, o SLAVE_ID_INVALIDO / SLAVE_ID_DISCONNECTED
	protected int getGrdIdAsociado(int slaveID){
		SingletonMapaGrds mapaGrds = SingletonMapaGrds.getInstancia();		
		SingletonMapaGrdMB mapaGrdMb = SingletonMapaGrdMB.getInstancia();

		Integer grdId = mapaGrdMb.getGrdId(slaveID, socket.getLocalPort());
		if(grdId==null){
			log.fine(Main.getFecha() + ","+ "x," + "MBREMOTE: The slave ID " + slaveID+" received on " + "MBREMOTEid:"+getMasterId() + "is not linked to any GRD");					
			grdId = SLAVE_ID_INVALIDO;				
		}
		else if (!mapaGrds.isConnectedGRD(grdId)){
			log.fine(Main.getFecha() + ","+ "x," + "MBREMOTE: The slave ID " + slaveID+" received on " + "MBREMOTEid:"+getMasterId() + "is linked to a disconnected GRD");					
			grdId = SLAVE_ID_DISCONNECTED;									
		}
		return grdId;
	}
	protected 	abstract  void  enviarException0x0A(final OutputStream out, final byte[] buffer)throws IOException;						
	// ARMA EL MENSAJE MB Q ENVIARA AL GRD
	protected abstract MensajeMb armarMensaje(int grdId, byte[] buffer);	
	// DEPOSITA EL MENSAJE DENTRO DEL BUFFER/VECTOR
	private void depositarMensaje(int grdId, MensajeMb msj) {
		SingletonMapaMensajesMb.getInstancia().setMensaje(grdId, msj);		
	}
	// OBTIENE LA RESPUESTA MB DEL BUFFER/VECTOR SI CORRESPONDE
	protected RespuestaMb obtenerRespuestaMB(int masterId) {
		return SingletonMapaRespuestasMb.getInstancia().getRespuesta(masterId);
	}
	// ENVIA LA RESPUESTA MB AL MASTER
	protected abstract void enviarRespuesta(final OutputStream out, final RespuestaMb resp)throws IOException ;
	// ELIMINA RESPUESTA MANEJANDO EL MUTEX SI ES NECESARIO
	private void removeRespuesta() {
		SingletonMapaRespuestasMb.getInstancia().getRespuesta(getMasterId()); // se llamo para que lo borre				
	}
	
	/**
	 * Each pass waits for one frame, forwards it to its GRD through the shared message map, then
	 * checks the response map. Replies arrive on their own schedule, so one may be sent on a pass
	 * where no frame was read.
	 */
	public void run() {		
		
		// Buffer de lectura/escritura
		byte[] readerBuffer = new byte[MAX_SIZE_MODBUS_RESP];
		int tamBuffer=0;
		// Entidades Modbus 
		MensajeMb msj=null;
		RespuestaMb resp=null;		
		int grdId=0;
		
		// Variables de recepcion y envio
		InputStream reader;
		OutputStream out;		

		try {
			// ASOCIA EL SOCKET AL IDENTIFICADOR DE CONEXION
			reader = socket.getInputStream();
			out = socket.getOutputStream();		
			SocketConectadosMB.marcarMasterId_Thread(socket, getMasterId());	
			log.finest(Main.getFecha() + ","+ "x," + "MBREMOTE: Starting socket on "+ "MBREMOTEid:"+getMasterId() + " for " + socket.getRemoteSocketAddress());
			// LOOP PRINCIPAL, MIENTRAS ESTE CONECTADO HACER
			while (socket.isConnected() ) {
				// ESPERA UN MENSAJE
				if ( (tamBuffer =  waitMensaje(reader, readerBuffer)) > 0 ){
					log.finest(Main.getFecha() + ","+ "x," + "MBREMOTE: Message received for " + "MBREMOTEid:"+getMasterId() + " on port " + socket.getLocalPort() + " from " + socket.getRemoteSocketAddress());
					// Trims the 1024-byte buffer to the bytes read, so later steps see only this
					// frame.
					byte[] buffer = StreamAccess.reajustarBuffer(readerBuffer, tamBuffer); 
					// AGREGA EL OFFSET
					buffer=agregarOffset(buffer);
					//ACA OBTENGO GRD Y GUARDO EL MB 
					grdId = obtenerGrdId(buffer);
					// obtenerGrdId read the slave ID after agregarOffset, so the GRD links are
					// looked up with the shifted ID.
					if (grdId != SLAVE_ID_DISCONNECTED && grdId != SLAVE_ID_INVALIDO){
						msj = armarMensaje(grdId, buffer);
						log.finest(Main.getFecha() + ",GRDid:"+ grdId + "," + "MBREMOTE: Message received on " + "MBREMOTEid:"+ getMasterId() +" (seq: "+msj.getSecuenciaMB()+")");
						depositarMensaje(grdId, msj);
					}
					//ENVIA EXCEPCION 0x0A (SLAVE ID INVALIDO O GRD DESCONECTADO)
					else{
						enviarException0x0A(out, buffer);
						// Drops any response still queued for this master, so a late reply is not
						// sent after the exception.
						removeRespuesta();
					}
				}
				// SI EL SOCKET ESTA CERRADO TERMINA EL WHILE
				else if ( tamBuffer == -1 ){
					log.fine(Main.getFecha() + ","+ "x," + "MBREMOTE: socket closed on "+ "MBREMOTEid:"+getMasterId());
					break;
				}
				// Fetching removes the response from the map, so each reply is written once.
				if ( (resp = obtenerRespuestaMB(getMasterId()))!=null ){						
					enviarRespuesta(out, resp);
					log.finest(Main.getFecha() + ","+ "x," + "MBREMOTE: Answer received and sent "+"MBREMOTEid:"+getMasterId() + "(seq: "+resp.getSecuencia()+")");					
				}

			}//WHILE
			reader.close();
			out.close();			
			if (!socket.isClosed()) socket.close();
		}// TRY	
		catch (java.io.IOException ex) {
			log.severe(Main.getFecha() + ","+ "x," + "MBREMOTE: Error on "+ "MBREMOTEid:"+getMasterId() + "Exception: " + ex.getMessage());
			return;
		}
		catch (java.lang.NullPointerException ex) {
			log.severe(Main.getFecha() + ","+ "x," + "MBREMOTE: Error on "+ "MBREMOTEid:"+getMasterId() + "Exception: " + ex.getMessage());
			return;
		} 
		catch (Exception ex) {
			log.severe(Main.getFecha() + ","+ "x," + "MBREMOTE: Error on "+ "MBREMOTEid:"+getMasterId() + "Exception: " + ex.getMessage());			
			return;
		}
		finally {	
			// Runs on every exit, including the returns in the catch blocks, so the master id, the
			// connection entry and any pending response are released.
			SingletonVectorModbusID.getInstancia().removeModbusID(getMasterId());			
			SocketConectadosMB.removeConexion(getMasterId());
			removeRespuesta();
			log.fine(Main.getFecha() + ","+ "x," + "MBREMOTE: Socket (" + socket.toString() + ") closed " +"MBREMOTEid:"+getMasterId());		

			
		}
	}
	
}
