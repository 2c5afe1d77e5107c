/*
 * Exception for an invalid slave, built with code 0. Unlike its parent, it produces no reply
 * frame: getMBException returns null for any slave and function.
 */
package com.cylalio.interpretemb.excepciones;

import com.cylalio.interpretemb.TipoFuncion;

public class ExceptionEsclavoInvalido extends ExceptionMB {

	public ExceptionEsclavoInvalido() {
		super(0);
	}

	public ExceptionEsclavoInvalido(String message) {
		super(0,message);
	}

	public ExceptionEsclavoInvalido(String message, Throwable cause) {
		super(0,message, cause);
	}

	public ExceptionEsclavoInvalido(Throwable cause) {
		super(0,cause);
	}

	
	public byte[] getMBException(int slaveId, TipoFuncion funcion) {
		return null;
	}
}
