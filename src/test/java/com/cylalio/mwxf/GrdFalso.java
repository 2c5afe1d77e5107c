package com.cylalio.mwxf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.cylalio.mwxf.mw.xfield.TramaXField;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;
import com.cylalio.mwxf.mw.xfield.canales.autentificacion.CanalAutentificacion;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Test support: a GRD that the test drives over a socket, speaking XField frames
 * (FF ch lenHi lenLo data LRC).
 */
public class GrdFalso {

	public final Socket socket;
	private final DataInputStream in;
	private final OutputStream out;

	/** Conecta y saluda ("XFIELD1.0", "XFIELD2.0" o "XFIELD2.1"). */
	public GrdFalso(int puerto, String saludo) throws IOException {
		socket = new Socket("127.0.0.1", puerto);
		socket.setSoTimeout(10000);
		in = new DataInputStream(socket.getInputStream());
		out = socket.getOutputStream();
		out.write(saludo.getBytes());
		out.flush();
	}

	/** Ingreso del GRD con su semilla; el MW debe enviar la clave guardada. */
	public GrdFalso login(int grdId, int semilla, String clave) throws IOException {
		assertArrayEquals(new byte[] {1}, leer(TipoCanal.AUTENTIFICACION));
		enviar(TipoCanal.AUTENTIFICACION, CanalAutentificacion.encriptar(0x1234, new byte[] {1,
				(byte) (semilla >> 8), (byte) semilla, (byte) (grdId >> 8), (byte) grdId}));
		byte[] pass = CanalAutentificacion.desencriptar(semilla, leer(TipoCanal.AUTENTIFICACION));
		assertEquals(2, pass[0]);
		assertEquals(clave, new String(pass, 1, clave.length()));
		enviar(TipoCanal.AUTENTIFICACION, CanalAutentificacion.encriptar(semilla, "\u0002CONEC".getBytes()));
		return this;
	}

	public void enviar(TipoCanal canal, byte[] data) throws IOException {
		out.write(new TramaXField().armarTramaXField(canal, data));
		out.flush();
	}

	/** Lee una trama, controla inicio, canal y LRC, y retorna sus datos. */
	public byte[] leer(TipoCanal canal) throws IOException {
		assertEquals(0xFF, in.readUnsignedByte());
		int ch = in.readUnsignedByte();
		int hi = in.readUnsignedByte();
		int lo = in.readUnsignedByte();
		byte[] data = new byte[(hi << 8) | lo];
		in.readFully(data);
		int lrc = ch ^ hi ^ lo;
		for (byte b : data) {
			lrc ^= b & 0xFF;
		}
		assertEquals("canal", canal.getNumero() & 0xFF, ch);
		assertEquals("LRC", lrc, in.readUnsignedByte());
		return data;
	}

	public void cerrar() throws IOException {
		socket.close();
	}
}
