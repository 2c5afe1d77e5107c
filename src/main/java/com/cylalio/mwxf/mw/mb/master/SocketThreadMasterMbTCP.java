package com.cylalio.mwxf.mw.mb.master;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.compartido.mb.MensajeMb;
import com.cylalio.mwxf.mw.compartido.mb.RespuestaMb;

import galritec.SocketAccess;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import modbus.ModbusConverter;
import modbus.ModbusException;
import modbus.ModbusTcpException;
import modbus.RtuFrame;
import modbus.TcpFrame;

import utiles.Conversiones;

/**
 * 
 * Implementacion de Servidor Modbus TCP como hilo (run)
 * 
 */

public class SocketThreadMasterMbTCP extends SocketThreadMasterMb{
	// *************************************************************************************************
	// IMPLEMENTACION DE SERVIDOR MODBUS MASTER COMO HILO (RUN)
	// *************************************************************************************************
	private static int offset=0;
	// ***************************************************************
	// Constructor
	// ***************************************************************
	public SocketThreadMasterMbTCP(Socket socket) {
		super(socket);
		// offset is static, so all TCP threads share the value read by the most recently built
		// one.
		offset=SingletonConfigMW.getInstancia().getOffset();
	}
	// LEE UN FRAME TCP COMPLETO (HEADER + PDU) Y DEVUELVE LA CANTIDAD DE BYTES LEIDOS
	
	protected int waitMensaje(InputStream reader, byte[] bufferTCP){
		try {
			byte[] bufferHeader = new byte[TcpFrame.TAM_HEADER_TCP_MODBUS];
			int result = SocketAccess.readUnBlock(socket,reader,bufferHeader,TcpFrame.TAM_HEADER_TCP_MODBUS,TIME_WAIT_MESSAGE);
			if(result == -1 || result == -2){
				//Si el socket se cerro o no llego nada
				return result;
			}
			//Me llego bufferTCP con data
			else{
				//Mira el header y me fijo si es trama TCP
				if (!TcpFrame.isTcpHeaderFrame(bufferHeader)){					
					log.warning(Main.getFecha()
							+","+"x,"
							+"MBREMOTE: Malformed TCP header on "
							+"MBREMOTEid:"+getMasterId()							
							+ " , closing socket");					
					// Without a valid header the frame boundaries in the stream are lost, so the
					// connection is closed. Returning -1 ends run's loop.
					socket.close();//Cierro y xq no tengo ninguna respuesta para mandar
					
					return -1;// CIERRA EL SOCKET
				}						
				// LA TRAMA ES TCP
				else{
					int len = TcpFrame.getLength(bufferHeader);
					// Keeps length within what fits after the header. With a 1024-byte buffer that
					// is at most 1018; a larger or negative value would overflow the copy below.
					if (len < 0 || len > bufferTCP.length - TcpFrame.TAM_HEADER_TCP_MODBUS) {
						log.warning(Main.getFecha()
								+","+"x,"
								+"MBREMOTE: Malformed TCP header on "
								+"MBREMOTEid:"+getMasterId()
								+ " , closing socket");
						socket.close();
						return -1;// CIERRA EL SOCKET
					}
					// AHORA DEBERIA DE ESPERAR TODO EL FRAME
					byte[] bufferCuerpo = new byte[len];
					
					result= SocketAccess.readUnBlock(socket,reader,bufferCuerpo,len,TIME_BETWEEN_CHARS);
					if(result < len) {// Si no pudo leer toda la trama
						log.warning(Main.getFecha()
								+","+"x,"
								+"MBREMOTE: Invalid TCP frame on "+"MBREMOTEid:"+getMasterId()	
								+ " , closing socket");					
						log.finer(Main.getFecha()
								+","+"x,"
								+"MBREMOTE: Didn't received all byte as said on \"length\" field on "+"MBREMOTEid:"+getMasterId()	
								+ " , closing socket");					
						socket.close();	 // Cierra socket porque quedo asincornizado
						return -1;						
					}
					// DEVUELVE -1 O -2
					else if(result == -1 || result ==-2) {
						return result;
					}
					else {//GUARDA HEADER + MB
						// Header and body are joined so later steps see the whole TCP frame from
						// index 0. The unit id is byte 6 and the function code is byte 7.
						System.arraycopy(bufferHeader, 0, bufferTCP, 0, TcpFrame.TAM_HEADER_TCP_MODBUS);
						System.arraycopy(bufferCuerpo, 0, bufferTCP, TcpFrame.TAM_HEADER_TCP_MODBUS, result);
						return result+TcpFrame.TAM_HEADER_TCP_MODBUS; // Cantidad de bytes que leyo
					}
				}
				
			}				
				 
			
		}
		catch(java.lang.NullPointerException ex) {
			log.severe(Main.getFecha() + "," + "x," + "MBREMOTE: Exception: " + ex.getMessage());			
			return 0;
		} // TRY
		catch(Exception ex) {
			log.severe(Main.getFecha() + "," + "x," + "MBREMOTE: Exception: " + ex.getMessage());			
			return 0;
		}
		
	}	

	
	/**
	 * Same shift as in the serial classes, applied to the unit id at byte 6. An in-range result
	 * returns the new frame from cambiarId; an out-of-range result writes 0.
	 */
	protected byte[] agregarOffset(byte[] bufferTCP) {
		try {
			if (offset!= 0) {
				// OBTIENE EL SLAVEID
				int slaveId = TcpFrame.getSlaveId(bufferTCP);
				// LE APLICA EL OFFSET
				slaveId = slaveId + offset;
				if (slaveId >= 1 && slaveId <= 247) {
					return TcpFrame.cambiarId(bufferTCP, slaveId);
					
				}//IF
				// SI EL ID ES INVALIDO LO CAMBIA POR UNA EXCEPCION
				else {
					bufferTCP = TcpFrame.cambiarId(bufferTCP, 0);
					// EL SERVIDOR MODBUS LOGEA EL ERROR POR ID INVALIDO
					log.fine(Main.getFecha() + "," + "x," + "MBREMOTE: Slave ID out of range (" + slaveId + ") "
							+ "MBREMOTEid:" + getMasterId());
				}//ELSE
			}//IF
			return bufferTCP;

		} // try
		catch (ModbusTcpException ex) {
			return bufferTCP;
		} 
		catch (Throwable ex) {
			return bufferTCP;
		}
	}
	
	protected byte[] devolverID(final byte[] bufferTCP) {
		try {			
			// LE RESTA EL OFFSET AL BUFFER ANTES DE ENVIAR AL MASTER
			if (offset!= 0) {
				// OBTIENE EL SLAVEID
				int slaveId = TcpFrame.getSlaveId(bufferTCP);
				// LE APLICA EL OFFSET
				slaveId = slaveId - offset;
				// With offset 10, a GRD-side ID of 15 goes back to 5. Out-of-range results keep
				// the ID as received.
				if (slaveId >= 1 && slaveId <= 247) {
					return TcpFrame.cambiarId(bufferTCP, slaveId);
					
				}//IF
			}//IF

			return bufferTCP;
		} // try
		catch (ModbusException ex) {
			return bufferTCP;
		} 
		catch (Throwable ex) {
			return bufferTCP;
		}
	}
	
	protected int obtenerGrdId(final byte[] bufferTCP){
		try {
			// OBTENGO EL SLAVE ID
			int slave = TcpFrame.getSlaveId(bufferTCP);
			return getGrdIdAsociado(slave);
			
		} catch (ModbusException ex) {
			// FRAME INVALIDO LOGEA EL FRAME DESCARTADO
			log.fine(Main.getFecha() + "," + "x,"
					+ "MBREMOTE: Invalid TCP frame on "	+ "MBREMOTEid:" + getMasterId()
					+ " , discarded");
			return SLAVE_ID_INVALIDO;
		}
		
	}
	
	protected MensajeMb armarMensaje(int grdId , byte[] bufferTCP) {
		int secuencia = 0;
		try {
			// The transaction id travels with the message so RtuToTcp can echo it in the reply. A
			// TCP master matches responses by it.
			secuencia = TcpFrame.getSecuencia(bufferTCP);
			byte[] bufferRTU = ModbusConverter.TcpToRtu(bufferTCP);
			return new MensajeMb(grdId, getMasterId(), bufferRTU, secuencia);
		} catch (ModbusException ex) {
			log.warning(Main.getFecha()
					+ ","
					+ "x,"
					+ "MBREMOTE: Malformed TCP header on "
					+ "MBREMOTEid:"
					+ getMasterId()
					+ " Exception: " + ex.getMessage());
			return null;
		}
	}

	protected void enviarRespuesta(final OutputStream out, final RespuestaMb resp)throws IOException {
		try {
			byte[] respuestaTCP = null;
			// SI NO HUBO TIMEOUT MANDA LA RESPUESTA
			if (!resp.isTimeOut()) {
				// OBTENGO EL BUFFER
				respuestaTCP = ModbusConverter.RtuToTcp(resp.getRespuestaRTU(),resp.getSecuencia());
				// LE SACO EL OFFSET
				respuestaTCP = devolverID(respuestaTCP);
				out.write(respuestaTCP);
			} else {
				// HUBO TIMEOUT: ENVIA UNA EXCEPCION 0x0B AL MASTER
				// OBTENGO EL BUFFER MODBUS
				int slave = RtuFrame.getSlaveId(resp.getRespuestaRTU());
				byte[] sec = Conversiones.shortToByte((short)resp.getSecuencia());
				byte[] respTCP = { sec[0], sec[1], 0, 0, 0, 3
						, (byte) ((slave - offset) & 0Xff),
						(byte) (resp.getFuncion() + (byte)0x80),
						(byte)0x0B};
				out.write(respTCP);
				log.finer(Main.getFecha() + "," + "x," + "MBREMOTE: Exception 0x0B (Time out) on "
						+ "MBREMOTEid:" + getMasterId());
			}
		} catch (ModbusException ex) {
			// Si recibe una excepcion al convertir u obtener la respuesta
			// error en el frame RTU recibido por el GRD
			// no se manda la respuesta si es inválida.
			log.warning(Main.getFecha()
					+ ","
					+ "x,"
					+ "MBREMOTE: invalid answer, can't send the frame. Exception: "
					+ ex.getMessage());
		}
		catch(java.lang.NullPointerException ex) {
			log.severe(Main.getFecha() + "," + "x," + "MBREMOTE: Exception: " + ex.getMessage());						
		}
		
	}
	//ENVIA UNA EXCEPTION 0X0A FUNCION+0X80*********************************************
	//************************************************************************************
	
	protected 	void  enviarException0x0A(final OutputStream out, final byte[] bufferTCP)throws IOException {
		// Exception 0x0A, gateway path unavailable. Transaction and protocol ids are copied from
		// the request, length is 3, the unit id is shifted back by the offset, and the function
		// code has 0x80 set. Reads request bytes 0 to 7, so it expects at least 8 bytes.
		byte[] bufferException = { bufferTCP[0], bufferTCP[1], bufferTCP[2], bufferTCP[3], 0, 3																
		 										, (byte) ((bufferTCP[TcpFrame.INDICE_ADDRESS]-offset) & 0Xff),
		 										(byte)(bufferTCP[TcpFrame.INDICE_FUNCTION]+(byte)0x80),
		 										(byte)0x0A}; 
		// EL SERVIDOR MODBUS ENVIA LA EXCEPCION 
		out.write(bufferException);							
		// El servidor modbus logea el mensaje enviado al master
		log.finer(Main.getFecha()+","+"x,"+"MBREMOTE: Exception 0x0A (Invalid ID or GRD disconnected) on " + "MBREMOTEid:"+getMasterId());						
	}
		
}
