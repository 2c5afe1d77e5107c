/*
 * Exception for a Modbus ILLEGAL DATA VALUE error, code 3. The request parsers throw it when a
 * frame is too short or its counts disagree.
 */
package com.cylalio.interpretemb.excepciones;

public class ExceptionMBFormat extends ExceptionMB {
	
	public static final int ILLEGAL_DATA_VALUE = 3;
	 

	public ExceptionMBFormat() {
		super(ILLEGAL_DATA_VALUE);
	}

	public ExceptionMBFormat(String message) {
		super(ILLEGAL_DATA_VALUE,message);
	}

	public ExceptionMBFormat(String message, Throwable cause) {
		super(ILLEGAL_DATA_VALUE,message, cause);
	}

	public ExceptionMBFormat(Throwable cause) {
		super(ILLEGAL_DATA_VALUE,cause);
	}
}
