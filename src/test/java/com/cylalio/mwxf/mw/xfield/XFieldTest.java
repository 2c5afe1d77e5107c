/*
 * Starts an MW with TIMER_KA=1 and GRDs 7 and 8 of type 1, then its servers. loginYKeepAlive logs
 * a fake GRD in and reads a keep-alive. reconexionQuedaConectada adds a log handler that stalls
 * the old connection's "Thread finished" line for GRD 8. It then logs GRD 8 in a second time and
 * checks that GRD 8 is still connected after the old thread has ended.
 */
package com.cylalio.mwxf.mw.xfield;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylalio.mwxf.GrdFalso;
import com.cylalio.mwxf.PruebaMW;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.server.Servidor;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;
import com.cylalio.mwxf.rpc.AbmGrd;

import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The XField server, started directly behind the licence check.
 */
public class XFieldTest {

	@BeforeClass
	public static void iniciar() throws Exception {
		// TIMER_KA=1 makes the keep-alive come soon enough for loginYKeepAlive to read it.
		PruebaMW.iniciar("xfield", 26100, "TIMER_KA=1");
		new AbmGrd().saveGrd(7, "secret", "", "grd 7", 1, false, 0);
		new AbmGrd().saveGrd(8, "secret", "", "grd 8", 1, false, 0);
		PruebaMW.iniciarServidores(10);
	}

	@Test
	public void loginYKeepAlive() throws Exception {
		GrdFalso grd = new GrdFalso(PruebaMW.base + 2, "XFIELD2.0").login(7, 0xBEEF, "secret");
		// The keep-alive arrives on the XSERIE channel as the bytes "KA".
		assertArrayEquals("KA".getBytes(), grd.leer(TipoCanal.XSERIE));
		grd.cerrar();
	}

	/**
	 * A GRD that logs in again while its old connection's thread is slow to end (its "Thread
	 * finished" log line takes a second here) stays connected.
	 */
	@Test
	public void reconexionQuedaConectada() throws Exception {
		// Handlers run on the thread that logs, so sleeping here holds up the old connection's
		// thread exactly at its end.
		LogManager.getLogManager().getLogger(Servidor.NAME_LOG).addHandler(new Handler() {
			public void publish(LogRecord r) {
				if (r.getMessage().contains("GRDid:8,XF: Thread finished")) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}
			}

			public void flush() {
			}

			public void close() {
			}
		});
		GrdFalso viejo = new GrdFalso(PruebaMW.base + 2, "XFIELD2.0").login(8, 0xBEEF, "secret");
		// Wait until the first login is registered, so the second truly replaces a live
		// connection.
		PruebaMW.esperar(() -> SingletonMapaGrds.getInstancia().isConnectedGRD(8));
		// The second login happens while the first connection is still open.
		GrdFalso nuevo = new GrdFalso(PruebaMW.base + 2, "XFIELD2.0").login(8, 0xBEEF, "secret");
		// Two seconds cover the one-second delay, so the old thread has ended before the check.
		Thread.sleep(2000);
		assertTrue(SingletonMapaGrds.getInstancia().isConnectedGRD(8));
		viejo.cerrar();
		nuevo.cerrar();
	}
}
