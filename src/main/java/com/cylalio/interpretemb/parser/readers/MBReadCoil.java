/*
 * Builds the reply to a coil read: slave id, function code and byte count, then the values from
 * mapaMB packed eight per byte, with the first value in the lowest bit.
 */
package com.cylalio.interpretemb.parser.readers;

import com.cylalio.interpretemb.ModbusInterpreter;

import java.util.Vector;

public class MBReadCoil extends MBReaders {
	
	public MBReadCoil() {
		super();
	}
	
	public byte[] getRespuesta(ModbusInterpreter mi,Vector<Integer> mapaMB) {
		// Rounds up to whole bytes, so 10 coils give 9/8+1 = 2. An empty map still gives 1 byte of
		// zeros.
		int cantBytes =  (mapaMB.size() - 1)/8 + 1;
		byte result[] = new byte[3+cantBytes];
		
		result[0] = (byte) mi.getSlaveId();
		result[1] = (byte) mi.getFuncion().getInt();
		result[2] = (byte) cantBytes;
		int indiceBit = 0;
		for(int i=3;i<cantBytes+3;i++) {
			int valorByte = 0;
			for(int corrimientoBit = 0;corrimientoBit<8;corrimientoBit++) {
				int valorBit;
				try {
					valorBit = ((mapaMB.get(indiceBit)==0) ? 0 : 1);
				} catch (IndexOutOfBoundsException ex) {
					valorBit = 0;
				}
				valorByte = (valorByte | (valorBit << corrimientoBit))& 0xFF;
				indiceBit++;
			}
			result[i] = (byte) (valorByte);
		}
		return result;
	}
}
