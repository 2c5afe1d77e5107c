package modbus;

/**
 * Frame layout is the address byte, the function byte, the data bytes, then the CRC-16 low byte
 * and high byte.
 */
public class RtuFrame {

	public static final int INDICE_ADDRESS = 0;
	
	public static final int TAM_CRC = 2;
	
	/** Direccion, funcion y CRC. */
	public static final int TAM_MINIMO = 4;
	
	
	public static int getSlaveId(byte[] buffer){
		if(!isRtuFrame(buffer)) throw new ModbusRtuException("No es una trama Modbus.");
		
		return buffer[INDICE_ADDRESS] & 0x000000FF;
	}
	
	
	/**
	 * False for null, a frame shorter than address, function and CRC, or a CRC that does not match.
	 */
	public static boolean isRtuFrame(byte[] buffer){
		if(buffer == null || buffer.length < TAM_MINIMO) return false;
		
		byte[] datos = new byte[buffer.length - TAM_CRC];
		System.arraycopy(buffer, 0, datos, 0, datos.length);
		byte[] CRC = CalcCRC(datos);
		
		return buffer[buffer.length - TAM_CRC] == CRC[0] && buffer[buffer.length - 1] == CRC[1];
	}
	
	
	/**
	 * Changes the caller's array in place: the new address and its CRC.
	 */
	public static byte[] cambiarId(byte[] bufferRtu, int nuevoId){
		if(!isRtuFrame(bufferRtu)) throw new ModbusRtuException("No es Modbus RTU");
		
		bufferRtu[INDICE_ADDRESS] = (byte)(nuevoId & 0x00FF);
		
		byte[] datos = new byte[bufferRtu.length - TAM_CRC];
		System.arraycopy(bufferRtu, 0, datos, 0, datos.length);
		byte[] CRC = CalcCRC(datos);
		System.arraycopy(CRC, 0, bufferRtu, bufferRtu.length - TAM_CRC, TAM_CRC);
		
		return bufferRtu;
	}
	
	
	/**
	 * CRC-16 Modbus (inicial 0xFFFF, polinomio 0xA001) de todos los bytes de data.
	 * @return {byte bajo, byte alto}, en el orden en que van en la trama.
	 */
	public static byte[] CalcCRC(byte[] data){
		int crc = 0xFFFF;
		
		for(int i = 0; i < data.length; i++){
			crc ^= data[i] & 0xFF;
			for(int j = 0; j < 8; j++){
				if((crc & 0x0001) != 0)
					crc = (crc >> 1) ^ 0xA001;
				else
					crc = crc >> 1;
			}
		}
		return new byte[]{(byte)(crc & 0xFF), (byte)((crc >> 8) & 0xFF)};
	}
}
