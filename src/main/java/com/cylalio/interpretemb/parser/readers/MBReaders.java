/*
 * Shared base for the read functions. parseo takes the start address and quantity from a request
 * and stores them in the interpreter, and each subclass builds the reply in getRespuesta.
 */
package com.cylalio.interpretemb.parser.readers;

import com.cylalio.interpretemb.ModbusInterpreter;
import com.cylalio.interpretemb.excepciones.ExceptionMBFormat;
import com.cylalio.interpretemb.parser.InterfaceFuncionesMB;

import java.util.Vector;

public abstract class MBReaders implements InterfaceFuncionesMB {
	/**
	 * Byte offsets in the request; bytes 0 and 1 are not read here.
	 */
	private static final int DIR_HIGH = 2;
	private static final int DIR_LOW = 3;
	private static final int LENGTH_HIGH = 4;
	private static final int LENGTH_LOW = 5;
	
	public MBReaders() {
	}
	
	public void parseo(ModbusInterpreter mi,byte consultaMB[]) throws ExceptionMBFormat {
		try {
			// Reads a big-endian 16-bit value, masked so a negative byte can't sign-extend: 0x01,
			// 0x2C give 300.
			int dir = ((consultaMB[DIR_HIGH] <<8) & 0xFF00 | (consultaMB[DIR_LOW] & 0xFF)) & 0xFFFF;
			mi.setDir(dir);
			
			int length = ((consultaMB[LENGTH_HIGH] << 8) & 0xFF00 | (consultaMB[LENGTH_LOW] & 0x00FF))& 0xFFFF;
			mi.setCant(length);
		} catch (IndexOutOfBoundsException ex) {
			throw new ExceptionMBFormat("Trama MB demasiado corta");
		}
	}
	
	public abstract byte[] getRespuesta(ModbusInterpreter mi,Vector<Integer> mapaMB); // Arma respuesta MB a la consulta parseada
}
