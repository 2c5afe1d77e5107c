/*
 * Abstract base for the write functions, holding the request offsets of the two address bytes.
 * Each subclass parses its own request and builds its own reply.
 */
package com.cylalio.interpretemb.parser.writers;

import com.cylalio.interpretemb.ModbusInterpreter;
import com.cylalio.interpretemb.excepciones.ExceptionMBFormat;
import com.cylalio.interpretemb.parser.InterfaceFuncionesMB;

import java.util.Vector;

public abstract class MBWriter implements InterfaceFuncionesMB {
	protected static final int DIR_HIGH = 2;
	protected static final int DIR_LOW = 3;
	
	public MBWriter() {
	}
	
	public abstract void parseo(ModbusInterpreter mi,byte consultaMB[]) throws ExceptionMBFormat; // Parsea mensaje MB
	
	public abstract byte[] getRespuesta(ModbusInterpreter mi,Vector<Integer> mapaMB); // Arma respuesta MB a la consulta parseada
}
