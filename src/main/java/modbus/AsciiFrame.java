/*
 * Parses, validates and edits Modbus ASCII frames: a ':' byte, then hex-character pairs for the
 * address, function and data, a two-character LRC, and CR LF. getSlaveId, getFuncion, getData and
 * cambiarId each run isAsciiFrame first and throw ModbusAsciiException if it fails. isAsciiFrame
 * checks the delimiters and recomputes the LRC over the characters between ':' and the checksum.
 * CalcLRC is also used by ModbusConverter when it builds ASCII frames.
 */
package modbus;

import utiles.Conversiones;
import utiles.UtilesException;

public class AsciiFrame {

	
	public static final int TAM_START = 1;
	
	public static final int INDICE_ADDRESS = 1;	
	public static final int TAM_ADDRESS    = 2;
	
	public static final int INDICE_FUNCTION = 3;
	public static final int TAM_FUNCTION    = 2;
	
	/**
	 * Data characters start right after the two address characters and the two function
	 * characters.
	 */
	public static final int INDICE_DATA     = 5;
	
	public static final int TAM_CHECKSUM = 2; 
	
	public static final int TAM_END = 2;
	
	public static final byte BYTE_START = (byte)':';
	public static final byte[] BYTES_END = {(byte) '\r',(byte) '\n'};
	
	
	
	/*
	************************************
	*	 Access Method					*
	************************************	
	*/	
	public static int getSlaveId(byte[] buffer){
		if(!isAsciiFrame(buffer)) throw new ModbusAsciiException("No es una trama Modbus.");	
		
		byte[] bSlave = new byte[TAM_ADDRESS];		
		System.arraycopy(buffer, INDICE_ADDRESS, bSlave, 0, TAM_ADDRESS);		
		return Conversiones.byteToInteger(bSlave);
	}	
	
	
	public static byte getFuncion(byte[] buffer){
		if(!isAsciiFrame(buffer)) throw new ModbusAsciiException("No es una trama Modbus.");	
		
		byte[] bFunction = new byte[TAM_FUNCTION];		
		System.arraycopy(buffer, INDICE_FUNCTION, bFunction, 0, TAM_FUNCTION);
		return Conversiones.charHexToByte(bFunction);
	}	
	
	
	public static byte[] getData(byte[] buffer){
		if(!isAsciiFrame(buffer)) throw new ModbusAsciiException("No es una trama Modbus.");	
		
		// Example: a 17-byte frame leaves 17-1-2-2-2-2 = 8 data characters, which decode into 4
		// bytes; an odd or non-positive count gives null.
		int tamData = buffer.length - TAM_START - TAM_ADDRESS - TAM_FUNCTION - TAM_CHECKSUM  - TAM_END;		
		int i=0,j=0;
		byte[] parHex = new byte[2];
		
		try{		
			if(tamData <=0)    return null; 
			if(tamData%2 != 0) return null;
			
			byte[] bData = new byte[tamData/2];			

			while(i < tamData){
				parHex[0] = buffer[INDICE_DATA + i++];
				parHex[1] = buffer[INDICE_DATA + i++];			
				
				bData[j++] = Conversiones.charHexToByte(parHex);
			}
			
			return bData;
		}catch(ArrayIndexOutOfBoundsException e){		
			return null;
		}			
	}	


	public static boolean isAsciiFrame(byte[] buffer){
		try{
			if(buffer==null) return false;

			// This span covers everything between ':' and the LRC, address included, and these are
			// exactly the characters the LRC covers.
			int tamDatos = buffer.length - TAM_START - TAM_CHECKSUM - TAM_END;
			if(tamDatos <= 0) return false;
			

			int indice_13 = buffer.length - TAM_END;
			int indice_10 = buffer.length - 1;
			if(!(buffer[0] == BYTE_START && buffer[indice_13] == BYTES_END[0] && buffer[indice_10] == BYTES_END[1]))
				return false;
			
			
			byte[] datos = new byte[tamDatos];		
			System.arraycopy(buffer, AsciiFrame.TAM_START, datos, 0, tamDatos);
			
		
			try{	
				// CalcLRC reads characters in pairs, so an odd tamDatos overruns datos and ends in
				// the outer catch, giving false.
				byte[] LrcActual = CalcLRC(datos); 

				byte[] LrcBuffer = new byte[AsciiFrame.TAM_CHECKSUM];
				System.arraycopy(buffer, buffer.length - AsciiFrame.TAM_END - AsciiFrame.TAM_CHECKSUM, LrcBuffer, 0, AsciiFrame.TAM_CHECKSUM);
				
				if(LrcBuffer[0] == LrcActual[0] && LrcBuffer[1] == LrcActual[1] )
					return true;
				else
					return false;
					
			} catch(UtilesException e){}
			
			return false; //error de algoritmo
		}catch(Exception e){
			return false;
		}
	}
	
	
	public static byte[] cambiarId(byte[] bufferAscii, int nuevoId){
		if(!isAsciiFrame(bufferAscii)) throw new ModbusAsciiException("No es Modbus Ascii");	
		
		// Only the low byte of nuevoId is kept, so 300 becomes 44 (0x2C).
		byte[] id = Conversiones.byteToCharHex((byte)(nuevoId & 0x00FF));
		
		// The caller's array is changed in place, and that same array is returned.
		bufferAscii[AsciiFrame.INDICE_ADDRESS]   = id[0];
		bufferAscii[AsciiFrame.INDICE_ADDRESS+1] = id[1];
		
		
		byte[] bufferSinLRC = new byte[bufferAscii.length - TAM_START - TAM_CHECKSUM - TAM_END];
		System.arraycopy(bufferAscii, TAM_START, bufferSinLRC, 0, bufferAscii.length - TAM_START - TAM_CHECKSUM - TAM_END);
		

		// The LRC is recomputed because the address characters are part of what it covers, so the
		// old LRC would fail isAsciiFrame.
		byte[] LRC = CalcLRC(bufferSinLRC);
		System.arraycopy(LRC, 0, bufferAscii, bufferAscii.length - TAM_END - TAM_CHECKSUM, TAM_CHECKSUM);
		
		return bufferAscii;
	}
	
	
	/**
	 * Decodes each hex pair to a byte, sums the bytes modulo 256, and returns 256 minus the sum as
	 * two hex characters via byteToCharHex. Example: the pairs 01 and 03 sum to 4, giving 252
	 * (0xFC). A sum of 0 gives 256, which masks to 0.
	 */
	public static byte[] CalcLRC (byte[] data) throws UtilesException{     
        int suma = 0; 
        byte LRCTotal;

        for (int i = 0; i < data.length; ){ 						
        	byte[] b = new byte[2]; // par de caracteres hex
    		b[0] = data[i++];
    		b[1] = data[i++];
    		byte num = Conversiones.charHexToByte(b);
    		
    		// Masking at each step keeps suma within 0..255.
    		suma += num & 0xFF; // sumar el byte
            suma = suma & 0xFF;
        } 
        suma = (256-suma); 
        LRCTotal =  (byte)(suma & 0xFF); 
		
        return Conversiones.byteToCharHex(LRCTotal); 
	}       
}
