/*
 * Exception for a Modbus ILLEGAL FUNCTION error. Every constructor hands code 1 to ExceptionMB, so
 * getMBException reports it as the third byte of the exception reply.
 */
package com.cylalio.interpretemb.excepciones;

public class ExceptionFuncionNoSoportada extends  ExceptionMB {
	
	public static int ILLEGAL_FUNCTION = 1;
	 

	public ExceptionFuncionNoSoportada() {
		super(ILLEGAL_FUNCTION);
	}

	public ExceptionFuncionNoSoportada(String message) {
		super(ILLEGAL_FUNCTION,message);
	}

	public ExceptionFuncionNoSoportada(String message, Throwable cause) {
		super(ILLEGAL_FUNCTION,message, cause);
	}

	public ExceptionFuncionNoSoportada(Throwable cause) {
		super(ILLEGAL_FUNCTION,cause);
	}
}
