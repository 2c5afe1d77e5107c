/*
 * Handles a write of many coils. parseo checks the request length and byte count, then stores the
 * address, the quantity and the unpacked coil values in the interpreter. getRespuesta echoes the
 * address and quantity back.
 */
package com.cylalio.interpretemb.parser.writers;

import com.cylalio.interpretemb.ModbusInterpreter;
import com.cylalio.interpretemb.excepciones.ExceptionMBFormat;

import java.util.Vector;

public class MBWriteMultipleCoils extends MBWriter {
	private static final int LENGTH_HIGH = 4;
	private static final int LENGTH_LOW = 5;
	/**
	 * Offset of the byte count; the coil data starts right after it, at DATA_WRITE.
	 */
	private static final int CANT_BYTES = 6;
	private static final int TAM_RESPONSE = 6;
	private static final int DATA_WRITE = 7;

	
	@Override
	public void parseo(ModbusInterpreter mi, byte[] consultaMB) throws ExceptionMBFormat {
		// Seven bytes are needed to reach the byte count before any data.
		if(consultaMB.length < DATA_WRITE) {
			throw new ExceptionMBFormat("Trama MB demasiado corta");
		}
		int dir = (((consultaMB[DIR_HIGH] & 0xFF) <<8) | (consultaMB[DIR_LOW]  & 0xFF)) & 0xFFFF;
		mi.setDir(dir);
		int cantCoils = (((consultaMB[LENGTH_HIGH] & 0xFF) << 8) | (consultaMB[LENGTH_LOW] & 0xFF)) & 0xFFFF;
		mi.setCant(cantCoils);
		int cantBytes = consultaMB[CANT_BYTES] & 0xFF;
		// Each byte holds eight coils, so 10 coils need (10+7)/8 = 2 bytes. Extra bytes are
		// allowed.
		if(cantBytes < (cantCoils + 7) / 8) {
			throw new ExceptionMBFormat("No hay la cantidad de coils para ser escritos");
		}
		if(consultaMB.length < DATA_WRITE + cantBytes) {
			throw new ExceptionMBFormat("Trama MB demasiado corta");
		}
		Vector<Integer> data = new Vector<Integer>(cantCoils);
		for(int i = 0;i<cantBytes;i++) {
			int  valorByte = consultaMB[i+DATA_WRITE];
			// Coils empaquetados de a 8 por byte, el menos significativo primero
			for(int indiceBit = 0; indiceBit < 8 && i * 8 + indiceBit < cantCoils;indiceBit++) {
				// The loop stops at cantCoils, so the unused high bits of the last byte are
				// dropped: byte 0x05 with 3 coils left gives 1, 0, 1.
				int valorCoil = (valorByte >> indiceBit) & 1;
				data.add(valorCoil);
			}
		}
		mi.setData(data);
	}
	
	public byte[] getRespuesta(ModbusInterpreter mi,Vector<Integer> mapaMB) {
		// The reply is always six bytes and does not read mapaMB.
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
