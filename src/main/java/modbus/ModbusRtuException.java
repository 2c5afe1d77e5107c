/*
 * An unchecked exception for Modbus RTU frame errors, and a subtype of ModbusException.
 */
package modbus;

public class ModbusRtuException extends ModbusException {
	
	public ModbusRtuException(){
		super();
	}
		
	public ModbusRtuException(String msj){
		super(msj);
	}
	
	public ModbusRtuException(Throwable thr){
		super(thr);
	}
	
	public ModbusRtuException(String msj, Throwable thr){
		super(msj,thr);
	}
}
