package com.cylalio.mwxf.mw.xfield;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.cylalio.mwxf.GrdFalso;
import com.cylalio.mwxf.PruebaMW;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;
import com.cylalio.mwxf.rpc.AbmGrd;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J14: the XField server, started directly behind the licence check.
 */
public class XFieldTest {

	@BeforeClass
	public static void iniciar() throws Exception {
		PruebaMW.iniciar("xfield", 26100, "TIMER_KA=1");
		new AbmGrd().saveGrd(7, "secret", "", "grd 7", 1, false, 0);
		PruebaMW.iniciarServidores(10);
	}

	@Test
	public void loginYKeepAlive() throws Exception {
		GrdFalso grd = new GrdFalso(PruebaMW.base + 2, "XFIELD2.0").login(7, 0xBEEF, "secret");
		assertArrayEquals("KA".getBytes(), grd.leer(TipoCanal.XSERIE));
		grd.cerrar();
	}
}
