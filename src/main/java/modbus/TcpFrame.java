/*
 * Reads, validates and edits Modbus TCP frames held as byte arrays: a six-byte header of
 * transaction id, protocol id and length, then the address, function and data bytes. The getters
 * check only for null and a full header before they read fixed offsets. isTcpFrame also requires
 * protocol id 0 and a length equal to the bytes after the header, and cambiarId relies on it
 * before writing.
 */
package modbus;

import utiles.Conversiones;

public class TcpFrame {

	public static final int TAM_HEADER_TCP_MODBUS = 6;
	
	public static final int TAM_TRANSACTION   = 2;
	public static final int INDICE_TRANSACTION = 0;
	
	public static final int TAM_PROTOCOL     = 2;
	public static final int INDICE_PROTOCOL   = 2;
	
	public static final int TAM_LENGTH       = 2;
	public static final int INDICE_LENGTH     = 4;
	
	/**
	 * The length field counts the bytes from this index to the end of the frame.
	 */
	public static final int INDICE_ADDRESS    = 6;
	public static final int TAM_ADDRESS        = 1;
	
	public static final int INDICE_FUNCTION   = 7;
	public static final int TAM_FUNCTION      = 1;
	
	public static final int INDICE_DATA       = 8;	
	
	public static int getLength(byte[] buffer){
		byte[] length = new byte[TAM_LENGTH];
		
		if(buffer == null) 		          throw new ModbusTcpException("el parametro de entrada apunta a null");
		if(buffer.length < TAM_HEADER_TCP_MODBUS) throw new ModbusTcpException("el parametro de entrada no tiene el largo necesario");
		  
		
		System.arraycopy(buffer, INDICE_LENGTH, length, 0, TAM_LENGTH);
		return Conversiones.byteToInt(length);
	}
	
	public static int getSlaveId(byte[] buffer){
		if(buffer == null)                        throw new ModbusTcpException("el parametro de entrada apunta a null");
		if(buffer.length < TAM_HEADER_TCP_MODBUS) throw new ModbusTcpException("el parametro de entrada no tiene el largo necesario");
		
		
		// Masking returns the address as 0..255 instead of a negative int.
		return buffer[INDICE_ADDRESS] & 0x000000FF;		
	}
	
	public static int getSecuencia(byte[] buffer){
		byte[] secuencia = new byte[TAM_TRANSACTION];
		
		if(buffer == null) 		          throw new ModbusTcpException("el parametro de entrada apunta a null");
		if(buffer.length < TAM_HEADER_TCP_MODBUS) throw new ModbusTcpException("el parametro de entrada no tiene el largo necesario");
		  
		
		System.arraycopy(buffer, INDICE_TRANSACTION, secuencia, 0, TAM_TRANSACTION);
		return Conversiones.byteToInt(secuencia);
	}
	

	/**
	 * Checks only the first six bytes, and unlike isTcpFrame never compares the length field with
	 * buffer.length.
	 */
	public static boolean isTcpHeaderFrame(byte[] buffer){
		//La sgte version solo verifica que localmente, en la trama, se cumpla los valores de cada 
		//componente del header TCP.
		try{
			if(buffer.length < TAM_HEADER_TCP_MODBUS)
				return false;			
			if((buffer[INDICE_PROTOCOL] != 0)||(buffer[INDICE_PROTOCOL + 1] != 0)) //Protocol Id De Modbus TCP
				return false;
			if(buffer[INDICE_LENGTH] != 0) //Trama no supera los 256 bytes.
				return false;
			// A length of at least four is required, so a header announcing 0 to 3 following bytes
			// is rejected.
			if(getLength(buffer) < 4) // largo minimo de datos
				return false;
			
			return true;
			
		}catch(IndexOutOfBoundsException e){
			return false;
		}
	}
	
	public static boolean isTcpFrame(byte[] buffer){
		//La sgte version solo verifica que localmente, en la trama, se cumpla los valores de cada 
		//componente del header TCP.
		try{
			// Buffers under four bytes fail here by index, and those under six fail in getLength;
			// both cases are caught and return false.
			if((buffer[INDICE_PROTOCOL] != 0)||(buffer[INDICE_PROTOCOL + 1] != 0)) //Protocol Id De Modbus TCP
				return false;
			
			int longDatos = getLength(buffer); 
			
			// Example: a length field of 6 needs a 12-byte buffer.
			if(buffer.length == longDatos + TAM_HEADER_TCP_MODBUS)
				return true;			
			else
				return false;
			
		}catch(ModbusTcpException e){
			return false;
		}catch(IndexOutOfBoundsException e){
			return false;
		}
	}
	
	public static byte[] cambiarId(byte[] bufferTcp, int nuevoId){
		if(!isTcpFrame(bufferTcp)) throw new ModbusTcpException("No es una trama modbus TCP valida");
				
		// Only the low byte of nuevoId is stored, and the array is changed in place and returned.
		bufferTcp[TcpFrame.INDICE_ADDRESS] = (byte)(nuevoId & 0x00FF);
		
		return bufferTcp;
	}
}
