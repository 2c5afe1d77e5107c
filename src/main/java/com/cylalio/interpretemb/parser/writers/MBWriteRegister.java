/*
 * Handles a single register write. parseo stores the address, a quantity of 1 and the two-byte
 * value in the interpreter, and getRespuesta echoes the address along with the value taken from
 * mapaMB.
 */
package com.cylalio.interpretemb.parser.writers;

import com.cylalio.interpretemb.ModbusInterpreter;
import com.cylalio.interpretemb.excepciones.ExceptionMBFormat;

import java.util.Vector;

public class MBWriteRegister extends MBWriter {
	private static final int TAM_RESPONSE = 6;
	private static final int DATA_WRITE_HIGH = 4;
	private static final int DATA_WRITE_LOW = 5;

	
	@Override
	public void parseo(ModbusInterpreter mi, byte[] consultaMB) throws ExceptionMBFormat {
		// Frames shorter than four bytes are rejected before the address is read.
		if(consultaMB.length < DATA_WRITE_HIGH) {
			throw new ExceptionMBFormat("Trama MB demasiado corta");
		}
		int dir = (((consultaMB[DIR_HIGH] & 0xFF) <<8) | (consultaMB[DIR_LOW]  & 0xFF)) & 0xFFFF;
		mi.setDir(dir);
		mi.setCant(1);
		int longDatos = consultaMB.length - DATA_WRITE_HIGH;
		// Exactly two data bytes must follow the address, so the whole frame must be six bytes
		// long.
		if(longDatos!=2) {
			throw new ExceptionMBFormat("Largo de los datos a escribir incorrecto");
		}
		Vector<Integer> data = new Vector<Integer>(1);
		// Bytes 0x00, 0x0A give the value 10; the masks keep it in the range 0 to 65535.
		int valor = (((consultaMB[DATA_WRITE_HIGH] & 0xFF)<<8) | (consultaMB[DATA_WRITE_LOW] & 0xFF)) & 0xFFFF;
		data.add(valor);
		mi.setData(data);
	}
	
	
	@Override
	public byte[] getRespuesta(ModbusInterpreter mi, Vector<Integer>  mapaMB) {
		byte result[] = new byte[TAM_RESPONSE];
		
		result[0] = (byte) mi.getSlaveId();
		result[1] = (byte) mi.getFuncion().getInt();
		
		int hDir = (mi.getDir() >> 8) & 0xFF;
		int lDir = (mi.getDir() & 0xFF);
		result[2] = (byte) (hDir);
		result[3] = (byte) (lDir);
		
		// Echoes the first map entry, high byte first, so mapaMB must hold at least one value.
		int hRegister = (mapaMB.get(0) >> 8) & 0xFF;
		int lRegister = (mapaMB.get(0) & 0xFF);
		result[4] = (byte) (hRegister);
		result[5] = (byte) (lRegister);
		return result;
	}


}
