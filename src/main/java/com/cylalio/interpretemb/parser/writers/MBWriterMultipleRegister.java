/*
 * Handles a write of many registers. parseo checks the frame and stores the address, the count and
 * the decoded values in the interpreter, and getRespuesta echoes the address and count.
 */
package com.cylalio.interpretemb.parser.writers;

import com.cylalio.interpretemb.ModbusInterpreter;
import com.cylalio.interpretemb.excepciones.ExceptionMBFormat;

import java.util.Vector;

public class MBWriterMultipleRegister extends MBWriter {
	private static final int LENGTH_HIGH = 4;
	private static final int LENGTH_LOW = 5;
	private static final int CANT_BYTES = 6;
	private static final int TAM_RESPONSE = 6;
	private static final int DATA_WRITE = 7;

	
	@Override
	public void parseo(ModbusInterpreter mi, byte[] consultaMB) throws ExceptionMBFormat {
		// The byte count at offset 6 must exist before it is read.
		if(consultaMB.length < DATA_WRITE) {
			throw new ExceptionMBFormat("Trama MB demasiado corta");
		}
		// The high byte is shifted before masking, and 0xFF00 drops its sign bits, so 0xFF, 0x00
		// gives 65280.
		int dir = ((consultaMB[DIR_HIGH] <<8) & 0xFF00 | (consultaMB[DIR_LOW] & 0xFF));
		mi.setDir(dir);
		int cantRegistros = ((consultaMB[LENGTH_HIGH] << 8) & 0xFF00 | (consultaMB[LENGTH_LOW] & 0xFF));
		mi.setCant(cantRegistros);
		int cantBytes = consultaMB[CANT_BYTES] & 0xFF;
		// The byte count must be exactly twice the register count, so 2 registers need 4 bytes.
		// Since one byte holds the count, at most 127 registers pass.
		if(2*cantRegistros != cantBytes) {
			throw new ExceptionMBFormat("No hay la cantidad de registros para ser escritos");
		}
		// The frame must then carry all those bytes after offset 7.
		if(consultaMB.length < DATA_WRITE + cantBytes) {
			throw new ExceptionMBFormat("Trama MB demasiado corta");
		}
		Vector<Integer> data = new Vector<Integer>(cantRegistros);
		int indiceByte = DATA_WRITE;
		// Reads two bytes per register, high byte first, so 0x00, 0x0A becomes 10.
		for(int i = 0;i<cantRegistros;i++) {
			int hValue = (consultaMB[indiceByte++] <<8) & 0xFF00;
			int lValue = consultaMB[indiceByte++] & 0xFF;
			int valor = hValue | lValue;
			data.add(valor);
		}
		mi.setData(data);
	}
	
	public byte[] getRespuesta(ModbusInterpreter mi,Vector<Integer> mapaMB) {
		byte result[] = new byte[TAM_RESPONSE];
		
		result[0] = (byte) mi.getSlaveId();
		result[1] = (byte) mi.getFuncion().getInt();
		int hDir = (mi.getDir() >> 8) & 0xFF;
		int lDir = (mi.getDir() & 0xFF);
		result[2] = (byte) (hDir);
		result[3] = (byte) (lDir);
		int hCant = (mi.getCant() >> 8) & 0xFF;
		int lCant = (mi.getCant() & 0xFF);
		result[4] = (byte) (hCant);
		result[5] = (byte) (lCant);
		return result;
	}
}
