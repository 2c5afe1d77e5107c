/*
 * Starts an MW in SAT_MODE with GRD 9 whose third saveGrd field holds an IMEI, then writes a
 * DirectIP-style message for that IMEI to the XField port (base + 2). The message is built as
 * nested elements of one byte of id, two bytes of length and the data: an outer element 1 wrapping
 * a header, a payload and a location. The test waits for the payload in GRD 9's reply queue. It
 * then checks the time and longitude TramaSRD reads from the same bytes, and that an unknown IMEI
 * is not delivered.
 */
package com.cylalio.mwxf.mw.satelital;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.cylalio.mwxf.PruebaMW;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.RespuestaXField;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.SingletonMapaRespuestasXF;
import com.cylalio.mwxf.rpc.AbmGrd;

import java.io.ByteArrayOutputStream;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A DirectIP message on the XField server with SAT_MODE=YES reaches the GRD whose TELEFONO
 * holds its IMEI.
 */
public class TablaSRDTest {

	private static final String IMEI = "300234010753370";
	/**
	 * Seconds written into the header; TramaSRD must turn them into SEGUNDOS × 1000 ms.
	 */
	private static final long SEGUNDOS = 1700000000L;

	@BeforeClass
	public static void iniciar() throws Exception {
		PruebaMW.iniciar("satelital", 26800, "SAT_MODE=YES");
		// The IMEI is saved as the third saveGrd argument, the field the message's IMEI is matched
		// against.
		new AbmGrd().saveGrd(9, "pw", IMEI, "sat", 1, false, 0);
		PruebaMW.iniciarServidores(10);
	}

	/** Outer IEI 1 holding header (IEI 1), payload (IEI 2) and location (IEI 3). */
	private static byte[] mensaje(String imei, byte[] payload) {
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		header.writeBytes(new byte[] {0, 0, 0, 1});
		header.writeBytes(imei.getBytes());
		header.writeBytes(new byte[] {0, 0, 5, 0, 0});
		// The 32-bit seconds value goes in as four big-endian bytes, each cast keeping only the
		// low 8 bits.
		header.writeBytes(new byte[] {(byte) (SEGUNDOS >> 24), (byte) (SEGUNDOS >> 16), (byte) (SEGUNDOS >> 8), (byte) SEGUNDOS});
		ByteArrayOutputStream interior = new ByteArrayOutputStream();
		elemento(interior, 1, header.toByteArray());
		elemento(interior, 2, payload);
		elemento(interior, 3, new byte[] {0, 30, 0x75, 0x30, (byte) 150, 0, 0, 0, 0, 0, 10});
		ByteArrayOutputStream exterior = new ByteArrayOutputStream();
		elemento(exterior, 1, interior.toByteArray());
		return exterior.toByteArray();
	}

	/**
	 * Writes one element: the id byte, the data length as two big-endian bytes, then the data.
	 */
	private static void elemento(ByteArrayOutputStream out, int iei, byte[] data) {
		out.write(iei);
		// ByteArrayOutputStream.write keeps only the low 8 bits, so a length of 300 is written as
		// 1 and 44.
		out.write(data.length >> 8);
		out.write(data.length);
		out.writeBytes(data);
	}

	@Test
	public void mensajeLlegaAlGrdDelImei() throws Exception {
		byte[] payload = "datos sat".getBytes();
		Socket socket = new Socket("127.0.0.1", PruebaMW.base + 2);
		socket.getOutputStream().write(mensaje(IMEI, payload));
		// Half-closes the socket so the server reads end of stream right after the message, while
		// the socket stays open.
		socket.shutdownOutput();
		// Delivery is asynchronous, so this polls until GRD 9 has a message queued.
		PruebaMW.esperar(() -> SingletonMapaRespuestasXF.getInstancia().isHayMensajes(9));
		RespuestaXField rta = SingletonMapaRespuestasXF.getInstancia().getMensaje(9);
		socket.close();
		assertNotNull(rta);
		assertArrayEquals(payload, rta.getRespuesta());
		// A fresh TramaSRD is built from the same bytes to check parsing on its own, apart from
		// delivery.
		assertEquals(SEGUNDOS * 1000L, new TramaSRD(mensaje(IMEI, payload)).getFecha().getTimeInMillis());
		assertEquals(150f, new TramaSRD(mensaje(IMEI, payload)).getLong(), 0f);

		// An IMEI that no GRD holds makes enviarAlMW return false.
		assertFalse(TablaSRD.getInstancia().enviarAlMW(new TramaSRD(mensaje("300234010759999", payload))));
	}
}
