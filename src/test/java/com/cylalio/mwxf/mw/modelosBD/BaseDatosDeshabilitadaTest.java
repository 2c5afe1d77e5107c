/*
 * Starts an MW with no external database saved, then its servers, and checks that the historicals,
 * reports and writes states all read "Disabled".
 */
package com.cylalio.mwxf.mw.modelosBD;

import static org.junit.Assert.assertEquals;

import com.cylalio.commonmwxf.persistencia.dao.SqlMonitoreo_DAO;
import com.cylalio.mwxf.PruebaMW;
import com.cylalio.mwxf.rpc.MonitoreoBD;

import org.junit.Test;

/**
 * With the external database disabled (MW_XF.SQLT as RepairDB leaves it), the three threads
 * show it.
 */
public class BaseDatosDeshabilitadaTest {

	@Test
	public void hilosDeshabilitados() throws Exception {
		PruebaMW.iniciar("basedatosdeshabilitada", 26710);
		PruebaMW.iniciarServidores(10);
		// The writes state is polled first so the monitor has filled in; the other two come from
		// one later snapshot.
		PruebaMW.esperar(() -> new MonitoreoBD().getEstados().getBDescrituras(), "Disabled");
		SqlMonitoreo_DAO estados = new MonitoreoBD().getEstados();
		assertEquals("Disabled", estados.getBDhistoricos());
		assertEquals("Disabled", estados.getBDreportes());
		assertEquals("Disabled", estados.getBDescrituras());
	}
}
