package com.cylalio.mwxf.mw.xfield.canales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cylalio.mwxf.GrdFalso;
import com.cylalio.mwxf.PruebaMW;
import com.cylalio.mwxf.rpc.AbmGrd;

import java.net.SocketTimeoutException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J15: time setting of an XField 1.0 GRD with the time-zone flag on (zone -180 minutes).
 */
public class PuestaEnHoraTest {

	@BeforeClass
	public static void iniciar() throws Exception {
		PruebaMW.iniciar("puestaenhora", 26220);
		new AbmGrd().saveGrd(5, "secret", "", "grd 5", 0, true, -180);
		PruebaMW.iniciarServidores(10);
	}

	/**
	 * The GRD's clock is an hour behind, at second 30 of its minute (so the MW writes within a
	 * second): "DR" is answered with the local time, "DW" brings the local time now, and the GRD's
	 * "DW1" ends the exchange (no new query when the 10 s confirmation wait runs out).
	 */
	@Test
	public void consultaYPuestaEnHora() throws Exception {
		GrdFalso grd = new GrdFalso(PruebaMW.base + 2, "XFIELD1.0").login(5, 0xBEEF, "secret");
		assertEquals("DR", new String(grd.leer(TipoCanal.XSERIE)));
		long gmtGrd = (System.currentTimeMillis() / 1000 - 3600) / 60 * 60 + 30;
		grd.enviar(TipoCanal.XSERIE, ("DR1" + (gmtGrd - 180 * 60)).getBytes());

		String dw = new String(grd.leer(TipoCanal.XSERIE));
		long local = System.currentTimeMillis() / 1000 - 180 * 60;
		assertTrue(dw, dw.startsWith("DW"));
		assertTrue(dw, Math.abs(Long.parseLong(dw.substring(2)) - local) <= 2);
		grd.enviar(TipoCanal.XSERIE, "DW1".getBytes());

		grd.socket.setSoTimeout(10500);
		try {
			fail(new String(grd.leer(TipoCanal.XSERIE)));
		} catch (SocketTimeoutException e) {
			// confirmado: nada mas
		}
		grd.cerrar();
	}
}
