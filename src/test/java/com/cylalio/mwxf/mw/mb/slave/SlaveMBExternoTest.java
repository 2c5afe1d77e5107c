/*
 * Saves GRD 3 with slave 5 and GRD 4 with slave 6 behind them, then starts the servers. A Modbus
 * TCP master on the MB port talks to a GrdFalso on TRANSPARENTE_0. Requests reach the GRD as RTU
 * frames, and answers go back to the master with its header. The MB monitoring counters are
 * checked too.
 */
package com.cylalio.mwxf.mw.mb.slave;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.cylalio.commonmwxf.persistencia.dao.MonitoreoMB_DAO;
import com.cylalio.mwxf.GrdFalso;
import com.cylalio.mwxf.PruebaMW;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;
import com.cylalio.mwxf.rpc.AbmGrd;
import com.cylalio.mwxf.rpc.AbmGrdMb;
import com.cylalio.mwxf.rpc.AbmSlave;
import com.cylalio.mwxf.rpc.MonitoreoMB;

import java.io.DataInputStream;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A Modbus slave behind an MB GRD, reached through the gateway on the MB port.
 */
public class SlaveMBExternoTest {

	@BeforeClass
	public static void iniciar() throws Exception {
		PruebaMW.iniciar("slavembexterno", 26410);
		new AbmGrd().saveGrd(3, "secret", "", "grd 3", 1, false, 0);
		new AbmSlave().saveSlave(3, 5, 0);
		new AbmGrd().saveGrd(4, "secret", "", "grd 4", 1, false, 0);
		new AbmSlave().saveSlave(4, 6, 0);
		// Only GRD 4 gets this MB update.
		new AbmGrdMb().update(4, 1000, "RTU");
		PruebaMW.iniciarServidores(10);
	}

	/** A TCP read of unit 5 reaches GRD 3 as RTU on channel 160; its answer reaches the master. */
	@Test
	public void consultaAlEsclavoDelGrd() throws Exception {
		GrdFalso grd = new GrdFalso(PruebaMW.base + 2, "XFIELD2.0").login(3, 0xBEEF, "secret");
		PruebaMW.esperar(() -> SingletonMapaGrds.getInstancia().isConnectedGRD(3));
		Socket maestro = new Socket("127.0.0.1", PruebaMW.base + 4);
		maestro.setSoTimeout(5000);
		// The MBAP header is transaction 0007, protocol 0000 and length 0006, followed by unit 05,
		// function 03, start 0000 and count 0001.
		maestro.getOutputStream().write(hex("000700000006050300000001"));

		// The header is dropped, and the last two bytes are the CRC-16, low byte then high, as
		// RtuFrame.CalcCRC computes them.
		assertArrayEquals(hex("050300000001858E"), grd.leer(TipoCanal.TRANSPARENTE_0));
		grd.enviar(TipoCanal.TRANSPARENTE_0, hex("050302123444F3"));
		byte[] resp = new byte[11];
		new DataInputStream(maestro.getInputStream()).readFully(resp);
		// The reply keeps transaction 0007, with length 0005 for unit, function, byte count and
		// the two data bytes; the CRC is removed.
		assertArrayEquals(hex("0007000000050503021234"), resp);

		MonitoreoMB_DAO monitoreo = new MonitoreoMB().get(3);
		assertEquals(1, monitoreo.getEnviados());
		assertEquals(1, monitoreo.getRecibidos());
		maestro.close();
		grd.cerrar();
	}

	/**
	 * Two queries queued together: GRD 4 answers the first with a bad frame (a timeout for the
	 * master) and then late; the second query gets its own answer, not the late one.
	 */
	@Test
	public void respuestaTardiaNoEsLaDeLaSiguiente() throws Exception {
		GrdFalso grd = new GrdFalso(PruebaMW.base + 2, "XFIELD2.0").login(4, 0xBEEF, "secret");
		PruebaMW.esperar(() -> SingletonMapaGrds.getInstancia().isConnectedGRD(4));
		Socket maestro = new Socket("127.0.0.1", PruebaMW.base + 4);
		maestro.setSoTimeout(5000);
		// Both requests are sent in one write, with transactions 0001 and 0002.
		maestro.getOutputStream().write(hex("000100000006060300000001000200000006060300010001"));
		DataInputStream in = new DataInputStream(maestro.getInputStream());

		assertArrayEquals(hex("06030000000185BD"), grd.leer(TipoCanal.TRANSPARENTE_0));
		// CRC 0000 makes this answer a bad frame; the next send is the late answer.
		grd.enviar(TipoCanal.TRANSPARENTE_0, hex("06030212340000"));
		grd.enviar(TipoCanal.TRANSPARENTE_0, hex("060302123400F3"));
		byte[] resp = new byte[9];
		in.readFully(resp);
		// The master gets exception function 0x83 (0x03 with the high bit set), code 0x0B, for
		// transaction 0001.
		assertArrayEquals(hex("00010000000306830B"), resp);
		// The second request is forwarded only after the first has been answered with the
		// exception.
		assertArrayEquals(hex("060300010001D47D"), grd.leer(TipoCanal.TRANSPARENTE_0));
		grd.enviar(TipoCanal.TRANSPARENTE_0, hex("06030256783206"));
		resp = new byte[11];
		in.readFully(resp);
		// The late answer 1234 was not passed on; transaction 0002 gets 5678.
		assertArrayEquals(hex("0002000000050603025678"), resp);
		maestro.close();
		grd.cerrar();
	}

	private static byte[] hex(String s) {
		// Each pair of hex digits makes one byte. A trailing odd digit is dropped, and a non-hex
		// pair throws NumberFormatException.
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
