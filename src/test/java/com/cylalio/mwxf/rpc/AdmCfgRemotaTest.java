/*
 * Starts an MW with GRD 8 of type 0, logs a fake XField 1.0 GRD in and calls InterfaceAdmCfgRemota
 * through an XML-RPC proxy. A clock read is requested under id 77; the MW sends "DR" and the GRD
 * answers, and the request's progress and result are then read by that id. A second test checks,
 * with no server, that ParametrosConfiguracionRemota limits pulse divisors by model.
 */
package com.cylalio.mwxf.rpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.cylalio.commonmwxf.interfacerpc.InterfaceAdmCfgRemota;
import com.cylalio.commonmwxf.persistencia.adm.ParametrosConfiguracionRemota;
import com.cylalio.mwxf.GrdFalso;
import com.cylalio.mwxf.PruebaMW;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;

import java.net.URL;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.client.util.ClientFactory;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Remote configuration of a GRD by XSERIE commands, requested through XML-RPC.
 */
public class AdmCfgRemotaTest {

	@BeforeClass
	public static void iniciar() throws Exception {
		PruebaMW.iniciar("cfgremota", 26310);
		new AbmGrd().saveGrd(8, "secret", "", "grd 8", 0, false, 0);
		PruebaMW.iniciarServidores(10);
	}

	@Test
	public void leerHorario() throws Exception {
		GrdFalso grd = new GrdFalso(PruebaMW.base + 2, "XFIELD1.0").login(8, 0xBEEF, "secret");
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		// Same credentials and extensions as the other RPC tests; ClientFactory below needs
		// extensions to carry the typed result.
		config.setServerURL(new URL("http://127.0.0.1:" + PruebaMW.base + "/"));
		config.setBasicUserName(PruebaMW.USUARIO);
		config.setBasicPassword(PruebaMW.CONTRASENA);
		config.setEnabledForExtensions(true);
		XmlRpcClient cliente = new XmlRpcClient();
		cliente.setConfig(config);
		// The proxy turns each interface call into an XML-RPC call named after the interface and
		// method.
		InterfaceAdmCfgRemota adm = (InterfaceAdmCfgRemota) new ClientFactory(cliente).newInstance(InterfaceAdmCfgRemota.class);

		// The request id 77 is the caller's own number; progress and result are read under it
		// later.
		assertEquals(1, adm.leerHorario(77L, 8));
		assertArrayEquals("DR".getBytes(), grd.leer(TipoCanal.XSERIE));
		// The GRD's reply is "DR1" followed by the clock value, here 1234567.
		grd.enviar(TipoCanal.XSERIE, "DR11234567".getBytes());
		// Progress is polled until it reaches 100, meaning the GRD's answer has been processed.
		assertEquals(100, (int) PruebaMW.esperar(() -> adm.leerPorcentaje(77L), 100));
		// The result's fechaHora holds the digits after "DR1", parsed as an Integer.
		assertEquals(Integer.valueOf(1234567), adm.leerResultado(77L).getFechaHora());
		grd.cerrar();
	}

	/** Un divisor de pulsos se acota por las entradas de pulsos del modelo: GRD4002 tiene 2 (y 4 analogicas). */
	@Test
	public void divisorDePulsos() throws Exception {
		ParametrosConfiguracionRemota parametros = new ParametrosConfiguracionRemota();
		parametros.setModelo("GRD4002");
		parametros.setPulsosDivisores(1, 10);
		// Any exception satisfies assertThrows here, not only one type.
		assertThrows(Exception.class, () -> parametros.setPulsosDivisores(2, 10));
	}
}
