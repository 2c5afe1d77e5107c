/*
 * Converts Modbus frames between the ASCII, RTU and TCP encodings. Each method validates its input
 * with the matching frame class and throws a ModbusException subtype on failure. It then carries
 * over the address, function and data, and adds the target's framing: ':' with LRC and CR LF for
 * ASCII, a CRC from RtuFrame for RTU, or the six-byte header for TCP.
 */
package modbus;

import utiles.Conversiones;

public class ModbusConverter {

	public static byte[] AsciiToRtu(byte[] bufferASCII){
		if(!AsciiFrame.isAsciiFrame(bufferASCII)) throw new ModbusAsciiException("No es Modbus Ascii");		
		
		// Example: ':' plus 6 hex characters, the LRC and CR LF make 11 bytes, which leaves 6
		// characters that become 3 RTU bytes.
		int tamData = bufferASCII.length - AsciiFrame.TAM_START - AsciiFrame.TAM_CHECKSUM  - AsciiFrame.TAM_END;	
		int i=0,j=0;
		byte[] parHex = new byte[2];

		byte[] rtuBuffer = new byte[tamData/2];

		// isAsciiFrame has already rejected odd character counts, so the pairs here always line
		// up.
		while(i < tamData){
			parHex[0] = bufferASCII[AsciiFrame.TAM_START + i++];
			parHex[1] = bufferASCII[AsciiFrame.TAM_START + i++];			
			
			rtuBuffer[j++] = Conversiones.charHexToByte(parHex);
		}
	
		// The CRC bytes are appended in the order RtuFrame.CalcCRC returns them.
		byte[] CRC = RtuFrame.CalcCRC(rtuBuffer);
		
		byte[] rtuBufferCompleto = new byte[rtuBuffer.length + RtuFrame.TAM_CRC];
		System.arraycopy(rtuBuffer, 0, rtuBufferCompleto, 0, rtuBuffer.length);
		rtuBufferCompleto[rtuBuffer.length]     = CRC[0];
		rtuBufferCompleto[rtuBuffer.length + 1] = CRC[1];
		
		return rtuBufferCompleto;
	}
	
	
	public static byte[] RtuToAscii(byte[] bufferRTU){
		if(!RtuFrame.isRtuFrame(bufferRTU)) throw new ModbusAsciiException("No es Modbus RTU");
		
		byte[] bufferAscii=null, bufferAsciiCompleto=null;
		int i=0,j=0;
		byte[] parHex = new byte[2];		
		
		// Drops the CRC, then turns each remaining byte into two hex characters, so 6 bytes give
		// 12 characters.
		int tamBuffer = bufferRTU.length - RtuFrame.TAM_CRC;
		if(tamBuffer <=0)   return null;
		
		bufferAscii = new byte[tamBuffer*2];
		
		while(i < tamBuffer){			
			parHex = Conversiones.byteToCharHex(bufferRTU[0 + i++]);
		
			bufferAscii[j++] = parHex[0];
			bufferAscii[j++] = parHex[1];
		}
		
		// The LRC is taken over the hex characters alone, before ':' and CR LF are added, which
		// matches what isAsciiFrame checks.
		byte[] LRC = AsciiFrame.CalcLRC(bufferAscii);
		
		// The frame length is 1 + characters + 2 + 2, so 12 characters give 17.
		bufferAsciiCompleto = new byte[AsciiFrame.TAM_START + bufferAscii.length + AsciiFrame.TAM_CHECKSUM  + AsciiFrame.TAM_END];

		i=0;
		bufferAsciiCompleto[i]=AsciiFrame.BYTE_START;
		System.arraycopy(bufferAscii, 0, bufferAsciiCompleto, AsciiFrame.TAM_START, bufferAscii.length);
		
		i = AsciiFrame.TAM_START + bufferAscii.length;
		bufferAsciiCompleto[i]     = LRC[0];
		bufferAsciiCompleto[i + 1] = LRC[1];
				
		i = i + AsciiFrame.TAM_CHECKSUM;
		bufferAsciiCompleto[i]     = AsciiFrame.BYTES_END[0];
		bufferAsciiCompleto[i + 1] = AsciiFrame.BYTES_END[1];
		
		return bufferAsciiCompleto;
	}
	

	
	/**
	 * @throws IndexOutOfBoundsException
	 */
	public static byte[] TcpToRtu(byte[] bufferTCP) throws IndexOutOfBoundsException{
		if(!TcpFrame.isTcpFrame(bufferTCP)) throw new ModbusTcpException("No es una trama modbus TCP valida");
		
		
		// The TCP length field counts the bytes from the address onward, which is the RTU body
		// without its CRC; isTcpFrame has already checked that it matches the buffer.
		int longBuffer = TcpFrame.getLength(bufferTCP);		
		byte[] bufferRTU = new byte[longBuffer];	
		
		System.arraycopy(bufferTCP, TcpFrame.INDICE_ADDRESS, bufferRTU, 0, longBuffer);		
		byte[] CRC = RtuFrame.CalcCRC(bufferRTU);		
		
		byte[] rtuBufferCompleto = new byte[bufferRTU.length + RtuFrame.TAM_CRC];
		System.arraycopy(bufferRTU, 0, rtuBufferCompleto, 0, bufferRTU.length);
		rtuBufferCompleto[bufferRTU.length]     = CRC[0];
		rtuBufferCompleto[bufferRTU.length + 1] = CRC[1];
		
		return rtuBufferCompleto;
	}
	
	/*
	TAM_TRANSACTION		2		INDICE_TRANSACTION	0
	TAM_PROTOCOL		2		INDICE_PROTOCOL		2
	TAM_LENGTH			2 			INDICE_LENGTH	4
	TAM_ADDRESS			1 			INDICE_ADDRESS	6
	TAM_FUNCTION		1			INDICE_FUNCTION	7
	*/
	/**
	 * @throws IndexOutOfBoundsException
	 */
	public static byte[] RtuToTcp(byte[] bufferRTU, int secuencia) throws IndexOutOfBoundsException{
		if(!RtuFrame.isRtuFrame(bufferRTU)) throw new ModbusRtuException("No es una trama modbus RTU valida");
		
		// Only the low 16 bits of secuencia become the transaction id, and the protocol id is
		// always 0.
		byte[] bSecuencia = Conversiones.shortToByte((short)secuencia);
		byte[] bProtocol = {0,0};
		
		// The RTU body without its CRC becomes both the TCP length field and the bytes copied
		// after the six-byte header.
		int length = bufferRTU.length - RtuFrame.TAM_CRC;	
		byte[] bLength = Conversiones.shortToByte((short)length);
		
		int longBufferTCP = TcpFrame.TAM_HEADER_TCP_MODBUS + length;		 
		byte[] bufferTCP = new byte[longBufferTCP]; 
		
		System.arraycopy(bSecuencia, 0, bufferTCP, TcpFrame.INDICE_TRANSACTION, TcpFrame.TAM_TRANSACTION);
		System.arraycopy(bProtocol, 0, bufferTCP, TcpFrame.INDICE_PROTOCOL, TcpFrame.TAM_PROTOCOL);
		System.arraycopy(bLength, 0, bufferTCP, TcpFrame.INDICE_LENGTH, TcpFrame.TAM_LENGTH);
		System.arraycopy(bufferRTU, 0, bufferTCP, TcpFrame.INDICE_ADDRESS, length);
		
		return bufferTCP;
	}
}
