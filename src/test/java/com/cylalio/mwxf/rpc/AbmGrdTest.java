/*
 * Sets up an XML-RPC client with the MW's Basic-auth credentials and calls the AbmGrd handler by
 * name. A GRD is saved, read back, saved again under the same id with the enabled flag and time
 * zone changed, and read back again, all in the ",,"-separated text form.
 */
package com.cylalio.mwxf.rpc;

import static org.junit.Assert.assertEquals;

import com.cylalio.commonmwxf.interfacerpc.InterfaceAbmGrd;
import com.cylalio.mwxf.PruebaMW;

import java.net.URL;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Alta y modificacion de un GRD por XML-RPC; habilitacion y zona horaria se leen de vuelta.
 */
public class AbmGrdTest {

	private static XmlRpcClient cliente;

	@BeforeClass
	public static void iniciar() throws Exception {
		PruebaMW.iniciar("abmgrd", 26500);
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		// This client posts to /RPC2; the other RPC tests use the root path.
		config.setServerURL(new URL("http://127.0.0.1:" + PruebaMW.base + "/RPC2"));
		config.setBasicUserName(PruebaMW.USUARIO);
		config.setBasicPassword(PruebaMW.CONTRASENA);
		config.setEnabledForExtensions(true);
		cliente = new XmlRpcClient();
		cliente.setConfig(config);
	}

	private static Object llamar(String metodo, Object... parametros) throws Exception {
		// Handler methods are addressed as the interface's full name, a dot, then the method.
		return cliente.execute(InterfaceAbmGrd.class.getName() + "." + metodo, parametros);
	}

	@Test
	public void habilitacionYZonaHorariaSeLeenDeVuelta() throws Exception {
		// The string holds the fields after the id (phone, name, type, enabled flag and zone),
		// separated by ",,"; "0" means saved.
		assertEquals("0", llamar("saveGrd", 9, "15-1234,,grd 9,,1,,1,,-3"));
		// loadGrd returns the same fields with the id put in front.
		assertEquals("9,,15-1234,,grd 9,,1,,1,,-3", llamar("loadGrd", 9));
		// el mismo id otra vez va por updateGrd
		assertEquals("0", llamar("saveGrd", 9, "15-1234,,grd 9,,1,,0,,5"));
		// The enabled flag went from 1 to 0 and the zone from -3 to 5, so both are stored on
		// update.
		assertEquals("9,,15-1234,,grd 9,,1,,0,,5", llamar("loadGrd", 9));
	}
}
