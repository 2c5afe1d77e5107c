/*
 * An unchecked exception for Modbus ASCII frame errors; as a ModbusException subtype, it can be
 * caught at either level.
 */
package modbus;

public class ModbusAsciiException extends ModbusException {
	
	public ModbusAsciiException(){
		super();
	}
		
	public ModbusAsciiException(String msj){
		super(msj);
	}
	
	public ModbusAsciiException(Throwable thr){
		super(thr);
	}
	
	public ModbusAsciiException(String msj, Throwable thr){
		super(msj,thr);
	}
}
