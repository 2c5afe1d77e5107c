package com.cylalio.interpretemb.parser;

import com.cylalio.interpretemb.ModbusInterpreter;
import com.cylalio.interpretemb.excepciones.ExceptionMBFormat;

import java.util.Vector;

/**
 * parseo stores address, quantity and data in mi. Writers read them back in getRespuesta, so
 * parseo must run first.
 */
public interface InterfaceFuncionesMB {
	public void parseo(ModbusInterpreter mi,byte consultaMB[]) throws ExceptionMBFormat; // Parsea mensaje MB
	public byte[] getRespuesta(ModbusInterpreter mi,Vector<Integer> mapaMB); // Arma respuesta MB a la consulta parseada
}
