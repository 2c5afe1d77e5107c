package com.cylalio.mwxf.mw.mb.master;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.compartido.mb.MensajeMb;
import com.cylalio.mwxf.mw.compartido.mb.RespuestaMb;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import modbus.AsciiFrame;
import modbus.ModbusConverter;
import modbus.ModbusException;

/**
 * 
 * Implementacion de Servidor Modbus ASCII como hilo (run)
 * 
 */

public class SocketThreadMasterMbASCII extends SocketThreadMasterMbSERIE{
	// *************************************************************************************************
	// IMPLEMENTACION DE SERVIDOR MODBUS MASTER COMO HILO (RUN)
	// *************************************************************************************************
	// ***************************************************************
	// Constructor
	// ***************************************************************
	public SocketThreadMasterMbASCII(Socket socket) {
		super(socket);
	}
	
	/**
	 * Shifts the master's slave ID by the configured offset before the GRD lookup. Example: with
	 * offset 10, ID 5 becomes 15. A result outside 1..247, the Modbus unit address range, is
	 * replaced by 0. Any failure returns the frame unchanged.
	 */
	protected byte[] agregarOffset(byte[] bufferAscii) {
		try {
			// OBTIENE LA INSTANCIA DE LA CLASE QUE MANEJA EL OFFSET
			SingletonConfigMW configMW = SingletonConfigMW.getInstancia();
			if (configMW.getOffset() != 0) {
				// OBTIENE EL SLAVEID
				int slaveId = AsciiFrame.getSlaveId(bufferAscii);
				// LE APLICA EL OFFSET
				slaveId = slaveId + configMW.getOffset();
				if (slaveId >= 1 && slaveId <= 247) {
					bufferAscii = AsciiFrame.cambiarId(bufferAscii, slaveId);
				}//IF
				// SI EL ID ES INVALIDO LO CAMBIA POR UNA EXCEPCION
				else {
					bufferAscii = AsciiFrame.cambiarId(bufferAscii, 0);
					// EL SERVIDOR MODBUS LOGEA EL ERROR POR ID INVALIDO
					log.fine(Main.getFecha() + "," + "x," + "MBREMOTE: Slave ID out of range (" + slaveId + ") "
							+ "MBREMOTEid:" + getMasterId());
				}//ELSE
			}//IF
			return bufferAscii;

		} // try
		catch (ModbusException ex) {
			return bufferAscii;
		} 
		catch (Throwable ex) {
			return bufferAscii;
		}
	}
	
	/**
	 * Reverses agregarOffset on the reply: with offset 10, ID 15 goes back to 5. A result outside
	 * 1..247 leaves the ID as the GRD sent it, and any failure returns the frame unchanged.
	 */
	protected byte[] devolverID(byte[] bufferAscii) {

		try {
			// OBTIENE REFERENCIA A LA CLASE QUE MANEJA EL OFFSET
			SingletonConfigMW configMW = SingletonConfigMW.getInstancia();
			// LE RESTA EL OFFSET AL BUFFER ANTES DE ENVIAR AL MASTER
			if (configMW.getOffset() != 0) {
				// OBTIENE EL SLAVEID
				int slaveId = AsciiFrame.getSlaveId(bufferAscii);
				// LE APLICA EL OFFSET
				slaveId = slaveId - configMW.getOffset();
				if (slaveId >= 1 && slaveId <= 247) {
					bufferAscii = AsciiFrame.cambiarId(bufferAscii, slaveId);
				}//IF
			}//IF

			return bufferAscii;
		} // try
		catch (ModbusException ex) {
			return bufferAscii;
		} 
		catch (Throwable ex) {
			return bufferAscii;
		}
	}
	/**
	 * A frame that cannot be parsed counts as SLAVE_ID_INVALIDO, so run treats it like an unlinked
	 * slave.
	 */
	protected int obtenerGrdId(byte[] bufferAscii){
		try {
			// OBTENGO EL SLAVE ID
			int slave = AsciiFrame.getSlaveId(bufferAscii);
			return getGrdIdAsociado(slave);
		} catch (ModbusException ex) {
			// FRAME INVALIDO LOGEA EL FRAME DESCARTADO
			log.fine(Main.getFecha() + "," + "x,"
					+ "MBREMOTE: Invalid ASCII frame discarded read on  "
					+ "MBREMOTEid:" + getMasterId());
			return SLAVE_ID_INVALIDO;
		}
	}	
	/**
	 * The first argument is the GRD id from obtenerGrdId. The ASCII frame is converted so the GRD
	 * side receives RTU. Serial frames carry no transaction number, so the sequence is 0. Returns
	 * null if conversion fails.
	 */
	protected MensajeMb armarMensaje(int grdId, byte[] bufferASCII) {
		try {
			byte[] bufferRtu = ModbusConverter.AsciiToRtu(bufferASCII);
			// ARMA EL MENSAJE
			return new MensajeMb(grdId, getMasterId(), bufferRtu, 0);
		} catch (ModbusException ex) {
			return null;
		}
	}
	
	/**
	 * The RTU reply is converted to ASCII first, because devolverID parses the ASCII frame. On
	 * timeout nothing is written.
	 */
	protected void enviarRespuesta(final OutputStream out, final RespuestaMb resp) throws IOException {
		try {
			byte[] respuestaASCII = null;
			// SI NO HUBO TIMEOUT MANDA LA RESPUESTA
			if (!resp.isTimeOut()) {
				// OBTENGO EL BUFFER
				respuestaASCII = ModbusConverter.RtuToAscii(resp.getRespuestaRTU());
				// LE SACO EL OFFSET
				respuestaASCII = devolverID(respuestaASCII);
				out.write(respuestaASCII);
			} else {
				// ESTA EN LA CAPA APLICACION DEL MASTER
				// SERA EL QUE MANDE EL TIMEOUT				
				log.finer(Main.getFecha() + "," + "x," + "MBREMOTE: Time Out on "
						+ "MBREMOTEid:" + getMasterId() + " Nothing is sent");
			}
		} catch (ModbusException ex) {
			// Si recibe una excepcion por respuestaASCII = ModbusConverter.RtuToAscii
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
