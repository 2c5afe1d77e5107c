package com.cylalio.mwxf.mw.xfield.canales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cylalio.mwxf.GrdFalso;
import com.cylalio.mwxf.PruebaMW;
import com.cylalio.mwxf.rpc.AbmGrd;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Time setting of XField 1.0 and 2.0 GRDs with the time-zone flag on (zone -180 minutes).
 */
public class PuestaEnHoraTest {

	@BeforeClass
	public static void iniciar() throws Exception {
		PruebaMW.iniciar("puestaenhora", 26220);
		new AbmGrd().saveGrd(5, "secret", "", "grd 5", 0, true, -180);
		new AbmGrd().saveGrd(6, "secret", "", "grd 6", 0, true, -180);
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

	/**
	 * XField 2.0: a late "<HIST>OK</HIST>" (no clock) while the MW waits for the clock is passed
	 * over, and the clock that follows, an hour behind at second 30, is set.
	 */
	@Test
	public void consultaXml() throws Exception {
		GrdFalso grd = new GrdFalso(PruebaMW.base + 2, "XFIELD2.0").login(6, 0xBEEF, "secret");
		assertEquals("3<HIST></HIST>", new String(grd.leer(TipoCanal.XML)));
		grd.enviar(TipoCanal.XML, "3<HIST>OK</HIST>".getBytes());
		long gmtGrd = (System.currentTimeMillis() / 1000 - 3600) / 60 * 60 + 30;
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		grd.enviar(TipoCanal.XML, ("3<HIST>clk=" + sdf.format((gmtGrd - 180 * 60) * 1000) + "</HIST>").getBytes());
		String clk = new String(grd.leer(TipoCanal.XML));
		assertTrue(clk, clk.startsWith("D<HIST>clk="));
		grd.cerrar();
	}
}
