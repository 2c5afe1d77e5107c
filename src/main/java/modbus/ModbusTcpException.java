/*
 * An unchecked exception for Modbus TCP frame errors; TcpFrame throws it for null or short
 * buffers.
 */
package modbus;

public class ModbusTcpException extends ModbusException {
	
	public ModbusTcpException(){
		super();
	}
		
	public ModbusTcpException(String msj){
		super(msj);
	}
	
	public ModbusTcpException(Throwable thr){
		super(thr);
	}
	
	public ModbusTcpException(String msj, Throwable thr){
		super(msj,thr);
	}	
}
