/*
 * The root unchecked exception for Modbus errors; each constructor passes its arguments on to
 * RuntimeException.
 */
package modbus;

public class ModbusException extends RuntimeException {
	
	public ModbusException(){
		super();
	}
	
	public ModbusException(String msj){
		super(msj);
	}
	
	public ModbusException(Throwable thr){
		super(thr);
	}
	
	public ModbusException(String msj, Throwable thr){
		super(msj,thr);
	}	
}
