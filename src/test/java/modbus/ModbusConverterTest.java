/*
 * Checks one read-holding-registers frame (slave 1, function 3, start 0, count 10) converted among
 * its TCP, RTU and ASCII forms. Also checks that a frame with a corrupted CRC is rejected and that
 * a changed slave id gets a recomputed CRC.
 */
package modbus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * RtuFrame through the conversions that use it.
 */
public class ModbusConverterTest {

	private static final byte[] RTU = {0x01, 0x03, 0x00, 0x00, 0x00, 0x0A, (byte) 0xC5, (byte) 0xCD};

	@Test
	public void convierteEntreRtuTcpYAscii() {
		// The MBAP header is transaction id 7, protocol 0 and length 6 (unit id plus five PDU
		// bytes); RtuToTcp gets the 7 back as its argument.
		byte[] tcp = {0x00, 0x07, 0x00, 0x00, 0x00, 0x06, 0x01, 0x03, 0x00, 0x00, 0x00, 0x0A};
		assertArrayEquals(RTU, ModbusConverter.TcpToRtu(tcp));
		assertArrayEquals(tcp, ModbusConverter.RtuToTcp(RTU, 7));

		// Hex text of the address and PDU, then LRC F2: the bytes sum to 0x0E, and its two's
		// complement is 0xF2.
		byte[] ascii = ":01030000000AF2\r\n".getBytes();
		assertArrayEquals(ascii, ModbusConverter.RtuToAscii(RTU));
		assertArrayEquals(RTU, ModbusConverter.AsciiToRtu(ascii));
	}

	@Test
	public void rechazaCrcErroneoYCambiaId() {
		byte[] malo = RTU.clone();
		malo[7] = 0x00;
		assertFalse(RtuFrame.isRtuFrame(malo));
		try {
			ModbusConverter.RtuToTcp(malo, 1);
			fail("CRC erroneo aceptado");
		} catch (ModbusRtuException e) {
		}

		byte[] otro = RtuFrame.cambiarId(RTU.clone(), 0xF7);
		assertEquals(0xF7, RtuFrame.getSlaveId(otro));
		// A different input frame shows the CRC is recomputed from the new id rather than kept.
		assertArrayEquals(new byte[] {(byte) 0xF7, 0x03, 0x00, 0x00, 0x00, 0x01, (byte) 0x90, (byte) 0x9C},
				RtuFrame.cambiarId(new byte[] {0x01, 0x03, 0x00, 0x00, 0x00, 0x01, (byte) 0x84, 0x0A}, 0xF7));
	}
}
