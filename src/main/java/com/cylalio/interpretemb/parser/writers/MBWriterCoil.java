/*
 * Handles a single coil write. parseo stores the address, a quantity of 1 and the coil as 1 or 0,
 * and getRespuesta echoes the address with the coil state from mapaMB.
 */
package com.cylalio.interpretemb.parser.writers;

import com.cylalio.interpretemb.ModbusInterpreter;
import com.cylalio.interpretemb.excepciones.ExceptionMBFormat;

import java.util.Vector;

public class MBWriterCoil extends MBWriter {
	private static final int TAM_RESPONSE = 6;
	private static final int DATA_WRITE = 4;
	
	@Override
	public void parseo(ModbusInterpreter mi, byte[] consultaMB) throws ExceptionMBFormat {
		if(consultaMB.length < DATA_WRITE) {
			throw new ExceptionMBFormat("Trama MB demasiado corta");
		}
		int dir = (((consultaMB[DIR_HIGH] & 0xFF) <<8) | (consultaMB[DIR_LOW]  & 0xFF)) & 0xFFFF;
		mi.setDir(dir);
		mi.setCant(1);
		int longDatos = consultaMB.length - DATA_WRITE;
		// One or two data bytes are accepted, so the frame must be five or six bytes long.
		if(longDatos<1||longDatos>2) {
			throw new ExceptionMBFormat("Largo de los datos a escribir incorrecto");
		}
		Vector<Integer> data = new Vector<Integer>(1);
		int valor;
		// Only 0xFF followed by 0x00 means on. Any other pair, or a lone data byte, stores 0.
		if((consultaMB[DATA_WRITE] == (byte) 0xFF)&& consultaMB.length > DATA_WRITE + 1 && (consultaMB[DATA_WRITE+1]) == (byte) 0x00) {
			valor = 1;
		} else {
			valor = 0;
		}
		data.add(valor);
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
		
		// A nonzero map value is sent as 0xFF, 0x00, and zero is sent as 0x00, 0x00.
		int valorCoil = (mapaMB.get(0)==0)? 0:0xFF;
		result[4] = (byte) (valorCoil);
		result[5] = 0x00;
		return result;
	}
}
