package com.cylalio.mwxf.mw.mbinterno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.cylalio.mwxf.GrdFalso;
import com.cylalio.mwxf.PruebaMW;
import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;
import com.cylalio.mwxf.rpc.AbmGrd;

import java.io.DataInputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Modbus gateway on the MB port and the internal slave (unit 247) serving the
 * Modbus map; coil writes reaching a GRD as REPORTE_DO messages.
 */
public class MbInternoTest {

	@BeforeClass
	public static void iniciar() throws Exception {
		PruebaMW.iniciar("mbinterno", 26400);
		new AbmGrd().saveGrd(1, "secret", "", "grd 1", -1, false, 0);
		new AbmGrd().saveGrd(2, "secret", "", "grd 2", -1, false, 0);
		PruebaMW.iniciarServidores(10);
	}

	/** A DI report of GRD 1 (inputs 0 and 5 on) read back as register 8 over TCP, RTU and ASCII. */
	@Test
	public void lecturaDelMapaTcpRtuAscii() throws Exception {
		GrdFalso grd = new GrdFalso(PruebaMW.base + 2, "XFIELD2.0").login(1, 0xBEEF, "secret");
		grd.enviar(TipoCanal.REPORTE_DI, new byte[] {0, 1, 5, 1});
		PruebaMW.esperar(() -> SingletonMapaMB.getInstancia().getINPUT_REGISTER().get(8) == 0x21);

		assertArrayEquals(hex("000100000005F703020021"), consultar("TCP", hex("000100000006F70300080001"), 11));
		assertArrayEquals(hex("F703020021B049"), consultar("RTU", hex("F70300080001115E"), 7));
		assertArrayEquals(":F703020021E3\r\n".getBytes(), consultar("ASCII", ":F70300080001FD\r\n".getBytes(), 15));
		grd.cerrar();
	}

	/** Unit 5 has no GRD: exception 0x0A (TCP). FC07 to the internal slave: exception 01 (RTU). */
	@Test
	public void excepciones() throws Exception {
		assertArrayEquals(hex("00020000000305830A"), consultar("TCP", hex("000200000006050300000001"), 9));
		assertArrayEquals(hex("F787016202"), consultar("RTU", hex("F7070642"), 5));
	}

	/** FC15 on coils 16-18 (GRD 2, a 2.1 GRD): each coil reaches the GRD as [0x0A, out, val]. */
	@Test
	public void escrituraDeCoilsEnGrd21() throws Exception {
		GrdFalso grd = new GrdFalso(PruebaMW.base + 2, "XFIELD2.1").login(2, 0xBEEF, "secret");
		PruebaMW.esperar(() -> SingletonMapaGrds.getInstancia().isConnectedGRD(2));

		assertArrayEquals(hex("000400000006F70F00100003"), consultar("TCP", hex("000400000008F70F001000030105"), 12));
		Set<String> recibidos = new HashSet<String>();
		for (int i = 0; i < 3; i++) {
			recibidos.add(aHex(grd.leer(TipoCanal.REPORTE_DO)));
		}
		assertEquals(new HashSet<String>(Arrays.asList("0A0101", "0A0200", "0A0301")), recibidos);
		grd.cerrar();
	}

	/** Conecta un maestro con el protocolo dado, envia el pedido y lee la respuesta. */
	private static byte[] consultar(String protocolo, byte[] pedido, int largo) throws Exception {
		SingletonConfigMW.getInstancia().setProtocoloMaster(protocolo);
		Socket s = new Socket("127.0.0.1", PruebaMW.base + 4);
		try {
			s.setSoTimeout(5000);
			s.getOutputStream().write(pedido);
			byte[] resp = new byte[largo];
			new DataInputStream(s.getInputStream()).readFully(resp);
			return resp;
		} finally {
			s.close();
		}
	}

	private static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	private static String aHex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02X", x));
		}
		return s.toString();
	}
}
