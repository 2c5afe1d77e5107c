/*
 * Base exception carrying a Modbus exception code. A constructor sets the code once, and
 * getMBException turns it into a three-byte reply of slave id, marked function code and exception
 * code.
 */
package com.cylalio.interpretemb.excepciones;

import com.cylalio.interpretemb.TipoFuncion;

public class ExceptionMB extends Exception {

	private int code;

	public ExceptionMB(int code) {
		this.code = code;
	}

	public ExceptionMB(int code, String message) {
		super(message);
		this.code = code;
	}

	public ExceptionMB(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public ExceptionMB(int code, Throwable cause) {
		super(cause);
		this.code = code;
	}

	public byte[] getMBException(int slaveId, TipoFuncion funcion) {
		byte[] resp = new byte[3];
		resp[0] = (byte) slaveId;
		// Setting the top bit marks the reply as an exception, so function 3 becomes 0x83.
		resp[1] = (byte) ((funcion.getInt() | 0x80) & 0xFF);
		resp[2] = (byte) code;
		return resp;
	}
}
