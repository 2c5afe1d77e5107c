package com.cylalio.mwxf.mw.mb.master;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.compartido.mb.MensajeMb;
import com.cylalio.mwxf.mw.compartido.mb.RespuestaMb;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import modbus.ModbusException;
import modbus.ModbusRtuException;
import modbus.RtuFrame;

/**
 * 
 * Implementacion de Servidor Modbus RTU como hilo (run)
 * 
 */

public class SocketThreadMasterMbRTU extends SocketThreadMasterMbSERIE{
	// *************************************************************************************************
	// IMPLEMENTACION DE SERVIDOR MODBUS MASTER COMO HILO (RUN)
	// *************************************************************************************************
	// ***************************************************************
	// Constructor
	// ***************************************************************
	public SocketThreadMasterMbRTU(Socket socket) {
		super(socket);
	}
	
	/**
	 * Shifts the master's slave ID by the configured offset before the GRD lookup. Example: with
	 * offset 10, ID 5 becomes 15. A result outside 1..247, the Modbus unit address range, is
	 * replaced by 0. Any failure returns the frame unchanged.
	 */
	protected byte[] agregarOffset(byte[] bufferRTU) {
		try {
			// OBTIENE LA INSTANCIA DE LA CLASE QUE MANEJA EL OFFSET
			SingletonConfigMW configMW = SingletonConfigMW.getInstancia();
			if (configMW.getOffset() != 0) {
				// OBTIENE EL SLAVEID
				int slaveId = RtuFrame.getSlaveId(bufferRTU);
				// LE APLICA EL OFFSET
				slaveId = slaveId + configMW.getOffset();
				if (slaveId >= 1 && slaveId <= 247) {
					bufferRTU = RtuFrame.cambiarId(bufferRTU, slaveId);
				}//IF
				// SI EL ID ES INVALIDO LO CAMBIA POR UNA EXCEPCION
				else {
					bufferRTU = RtuFrame.cambiarId(bufferRTU, 0);
					// EL SERVIDOR MODBUS LOGEA EL ERROR POR ID INVALIDO
					log.fine(Main.getFecha() + "," + "x," + "MBREMOTE: Slave ID out of range (" + slaveId + ") "
							+ "MBREMOTEid:" + getMasterId());
				}//ELSE
			}//IF
			return bufferRTU;

		} // try
		catch (ModbusRtuException ex) {
			return bufferRTU;
		} 
		catch (Throwable ex) {
			return bufferRTU;
		}
	}
	
	/**
	 * Reverses agregarOffset on the reply: with offset 10, ID 15 goes back to 5. A result outside
	 * 1..247 leaves the ID as the GRD sent it.
	 */
	protected byte[] devolverID(byte[] bufferRTU) {

		try {
			// OBTIENE REFERENCIA A LA CLASE QUE MANEJA EL OFFSET
			SingletonConfigMW configMW = SingletonConfigMW.getInstancia();
			// LE RESTA EL OFFSET AL BUFFER ANTES DE ENVIAR AL MASTER
			if (configMW.getOffset() != 0) {
				// OBTIENE EL SLAVEID
				int slaveId = RtuFrame.getSlaveId(bufferRTU);
				// LE APLICA EL OFFSET
				slaveId = slaveId - configMW.getOffset();
				if (slaveId >= 1 && slaveId <= 247) {
					bufferRTU = RtuFrame.cambiarId(bufferRTU, slaveId);
				}//IF
			}//IF

			return bufferRTU;
		} // try
		catch (ModbusException ex) {
			return bufferRTU;
		} 
		catch (Throwable ex) {
			return bufferRTU;
		}
	}
	/**
	 * A frame that cannot be parsed counts as SLAVE_ID_INVALIDO, so run treats it like an unlinked
	 * slave.
	 */
	protected int obtenerGrdId(byte[] bufferRTU){
		try {
			// OBTENGO EL SLAVE ID
			int slave = RtuFrame.getSlaveId(bufferRTU);
			return getGrdIdAsociado(slave);
		} catch (ModbusException ex) {
			// FRAME INVALIDO LOGEA EL FRAME DESCARTADO
			log.fine(Main.getFecha() + "," + "x,"
					+ "MBREMOTE: Invalid RTU frame discarded read on  "
					+ "MBREMOTEid:" + getMasterId());
			return SLAVE_ID_INVALIDO;
		}
	}	
	/**
	 * The frame is forwarded as is, with sequence 0 because RTU has no transaction number. Returns
	 * null when RtuFrame.isRtuFrame rejects it.
	 */
	protected MensajeMb armarMensaje(int grdId, byte[] bufferRTU) {
		// VERIFICA SI EL FRAME ES VALIDO
				if(!RtuFrame.isRtuFrame(bufferRTU)) return null;
				// ARMA EL MENSAJE
				return new MensajeMb(grdId, getMasterId(), bufferRTU, 0);
	}
	
	/**
	 * The GRD reply is already RTU, so only the offset is removed before writing.
	 */
	protected void enviarRespuesta(final OutputStream out, final RespuestaMb resp) throws IOException {
		try {
			byte[] respuestaRTU = null;
			// SI NO HUBO TIMEOUT MANDA LA RESPUESTA
			if (!resp.isTimeOut()) {
				// OBTENGO EL BUFFER
				respuestaRTU = resp.getRespuestaRTU();
				// LE SACO EL OFFSET
				respuestaRTU = devolverID(respuestaRTU);
				out.write(respuestaRTU);
			} else {
				// ESTA EN LA CAPA APLICACION DEL MASTER
				// SERA EL QUE MANDE EL TIMEOUT				
				log.finer(Main.getFecha() + "," + "x," + "MBREMOTE: Time Out on "
						+ "MBREMOTEid:" + getMasterId() + " Nothing is sent");
			}
		} catch (ModbusException ex) {
			// Si recibe una excepcion por 
			// error en el frame RTU recibido por el GRD
			// no se manda la respuesta si es inválida.
			log.warning(Main.getFecha()
					+ ","
					+ "x,"
					+ "MBREMOTE: Can't send frame, invalid answer on "
					+ "MBREMOTEid:"
					+ getMasterId()
					+ " Exception: " + ex.getMessage());			
		}
		
	}	
}
