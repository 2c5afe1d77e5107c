/*
 * Exception for a Modbus ILLEGAL DATA ADDRESS error. Every constructor passes code 2 to
 * ExceptionMB, which puts that code in the three-byte exception reply.
 */
package com.cylalio.interpretemb.excepciones;

public class ExceptionDireccionInvalida extends ExceptionMB {
	public static final int ILLEGAL_DATA_ADDRESS = 2;
	 
	public ExceptionDireccionInvalida() {
		super(ILLEGAL_DATA_ADDRESS);
	}

	public ExceptionDireccionInvalida(String message) {
		super(ILLEGAL_DATA_ADDRESS,message);
	}

	public ExceptionDireccionInvalida(String message, Throwable cause) {
		super(ILLEGAL_DATA_ADDRESS,message, cause);
	}

	public ExceptionDireccionInvalida(Throwable cause) {
		super(ILLEGAL_DATA_ADDRESS,cause);
	}
}
