package com.cylalio.mwxf.mw.mb.slave;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.cylalio.commonmwxf.persistencia.dao.MonitoreoMB_DAO;
import com.cylalio.mwxf.GrdFalso;
import com.cylalio.mwxf.PruebaMW;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;
import com.cylalio.mwxf.rpc.AbmGrd;
import com.cylalio.mwxf.rpc.AbmSlave;
import com.cylalio.mwxf.rpc.MonitoreoMB;

import java.io.DataInputStream;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J23: a Modbus slave behind an MB GRD, reached through the gateway on the MB port.
 */
public class SlaveMBExternoTest {

	@BeforeClass
	public static void iniciar() throws Exception {
		PruebaMW.iniciar("slavembexterno", 26410);
		new AbmGrd().saveGrd(3, "secret", "", "grd 3", 1, false, 0);
		new AbmSlave().saveSlave(3, 5, 0);
		PruebaMW.iniciarServidores(10);
	}

	/** A TCP read of unit 5 reaches GRD 3 as RTU on channel 160; its answer reaches the master. */
	@Test
	public void consultaAlEsclavoDelGrd() throws Exception {
		GrdFalso grd = new GrdFalso(PruebaMW.base + 2, "XFIELD2.0").login(3, 0xBEEF, "secret");
		PruebaMW.esperar(() -> SingletonMapaGrds.getInstancia().isConnectedGRD(3));
		Socket maestro = new Socket("127.0.0.1", PruebaMW.base + 4);
		maestro.setSoTimeout(5000);
		maestro.getOutputStream().write(hex("000700000006050300000001"));

		assertArrayEquals(hex("050300000001858E"), grd.leer(TipoCanal.TRANSPARENTE_0));
		grd.enviar(TipoCanal.TRANSPARENTE_0, hex("050302123444F3"));
		byte[] resp = new byte[11];
		new DataInputStream(maestro.getInputStream()).readFully(resp);
		assertArrayEquals(hex("0007000000050503021234"), resp);

		MonitoreoMB_DAO monitoreo = new MonitoreoMB().get(3);
		assertEquals(1, monitoreo.getEnviados());
		assertEquals(1, monitoreo.getRecibidos());
		maestro.close();
		grd.cerrar();
	}

	private static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
