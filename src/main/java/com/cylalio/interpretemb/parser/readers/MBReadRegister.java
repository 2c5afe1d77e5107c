/*
 * Builds the reply to a register read: slave id, function code and byte count, then each value
 * from mapaMB as two bytes, high byte first.
 */
package com.cylalio.interpretemb.parser.readers;

import com.cylalio.interpretemb.ModbusInterpreter;

import java.util.Vector;

public class MBReadRegister extends MBReaders {
	
	public MBReadRegister() {
		super();
	}
	
	
	public byte[] getRespuesta(ModbusInterpreter mi,Vector<Integer> mapaMB) {
		// Two bytes per register, so three registers give a byte count of 6 and a 9-byte frame. A
		// value of 0x1234 is sent as 0x12, 0x34.
		int cantBytes =  mapaMB.size() * 2;
		byte result[] = new byte[3+cantBytes];
		result[0] = (byte) mi.getSlaveId();
		result[1] = (byte) mi.getFuncion().getInt();
		result[2] = (byte) cantBytes;
		int indiceByte = 3;
		for(int i=0;i<mapaMB.size();i++) {
			int value = mapaMB.get(i);
			int hValue = (value >> 8) & 0xFF;
			int lValue = value & 0xFF;
			result[indiceByte++] = (byte) hValue;
			result[indiceByte++] = (byte) lValue;
		}
		return result;
	}
}
