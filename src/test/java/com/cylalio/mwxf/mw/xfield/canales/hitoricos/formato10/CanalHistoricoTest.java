/*
 * Calls CanalHistorico.actuar twice for GRD 7 with the same XField 1.0 historical frame, as a GRD
 * does when it resends, and checks that the shared historicals queue holds one entry.
 */
package com.cylalio.mwxf.mw.xfield.canales.hitoricos.formato10;

import static org.junit.Assert.assertEquals;

import com.cylalio.mwxf.mw.server.Servidor;
import com.cylalio.mwxf.mw.xfield.canales.hitoricos.db.SingletonColaHistoricos;

import java.util.logging.Logger;

import org.junit.Test;

/**
 * On XField 1.0, a historical frame sent again (its acknowledgement was lost) is stored once.
 */
public class CanalHistoricoTest {

	private static final Logger LOG = Logger.getLogger("prueba");

	@Test
	public void tramaRepetidaSeGuardaUnaVez() throws Exception {
		// Points Servidor's logger name at a local logger, so the channel has a logger with no
		// server running.
		Servidor.NAME_LOG = LOG.getName();
		CanalHistorico canal = new CanalHistorico();
		byte[] trama = {0x05, 0x08, 0x00, (byte) 0xF1, 0x53, 0x65, 0x03, 0x01};
		// Each call gets its own copy, so anything one call changes in the array cannot alter the
		// second call's input.
		canal.actuar(7, trama.clone());
		canal.actuar(7, trama.clone());
		// getSize reports the count as a String.
		assertEquals("1", SingletonColaHistoricos.getInstancia().getSize());
	}
}
