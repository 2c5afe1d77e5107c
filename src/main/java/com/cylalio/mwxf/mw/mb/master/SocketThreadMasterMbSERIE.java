package com.cylalio.mwxf.mw.mb.master;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.compartido.mb.MensajeMb;
import com.cylalio.mwxf.mw.compartido.mb.RespuestaMb;

import galritec.SocketAccess;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * 
 * Implementacion base de Servidor Modbus serie (RTU/ASCII) como hilo (run)
 * 
 */

public abstract class SocketThreadMasterMbSERIE extends SocketThreadMasterMb{
	// *************************************************************************************************
	// IMPLEMENTACION DE SERVIDOR MODBUS MASTER COMO HILO (RUN)
	// *************************************************************************************************
	// ***************************************************************
	// Constructor
	// ***************************************************************
	public SocketThreadMasterMbSERIE(Socket socket) {
		super(socket);
	}
	// ESPERA UN MENSAJE SERIE (LEE HASTA QUE HAYA UNA PAUSA ENTRE CARACTERES)
	
	protected int waitMensaje(InputStream reader, byte[] buffer){
		try {
			int i=0;
			boolean excedido = false;
			int aux = SocketAccess.readUnBlock(socket,reader,TIME_WAIT_MESSAGE);
			// El socket fue cerrado o no llego nada
			if(aux == -2 || aux == -1  ) return aux;
			do{					
				// Bytes past the buffer are still read and dropped, so the next frame starts
				// clean. The whole frame is then discarded by returning 0.
				if (i < buffer.length) {
					buffer[i++]=(byte)aux;
				} else {
					excedido = true;
				}
				aux = SocketAccess.readUnBlock(socket,reader,TIME_BETWEEN_CHARS);				
			}
			while(aux != -2);//WHILE
			if (excedido) {
				log.warning(Main.getFecha() + "," + "x," + "MBREMOTE: Frame exceeds maximum size, discarded on "
						+ "MBREMOTEid:" + getMasterId());
				return 0;
			}
			return i; // Cantidad de bytes que leyo;
		}
		catch(java.lang.NullPointerException ex) {
			log.severe(Main.getFecha() + "," + "x," + "MBREMOTE: Exception: " + ex.getMessage());			
			return 0;
		} // try
		catch(Exception ex) {
			log.severe(Main.getFecha() + "," + "x," + "MBREMOTE: Exception: " + ex.getMessage());			
			return 0;
		}
		
	}	
	// EN SERIE NO SE ENVIA LA EXCEPCION, EL MENSAJE SE DESCARTA
	protected void enviarException0x0A(final OutputStream out, final byte[] buffer)throws IOException {
		return;
	}							
	
	protected abstract MensajeMb armarMensaje(int grdId, byte[] buffer);	
	
	protected abstract int obtenerGrdId(byte[] buffer);
	
	protected abstract void enviarRespuesta(final OutputStream out, final RespuestaMb resp)throws IOException ;
}
