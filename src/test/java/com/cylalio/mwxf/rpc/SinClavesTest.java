/*
 * Writes a Puertos.txt holding only the three port keys into a prepared folder and starts the
 * wrapper on it, expecting null from start. It then makes two login attempts. On the RPC port it
 * sends basic-auth user "Acme" with an empty password and expects HTTP 401. On the CFG port it
 * sends a "user,pass" line and expects the server to close the connection without sending a byte.
 */
package com.cylalio.mwxf.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.cylalio.commonmwxf.interfacerpc.InterfaceManejoMW;
import com.cylalio.mwxf.MyWrapper;
import com.cylalio.mwxf.PruebaMW;

import java.io.File;
import java.io.FileWriter;
import java.net.Socket;
import java.net.URL;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.client.XmlRpcHttpTransportException;
import org.junit.Test;

/**
 * A Puertos.txt with no CONTRASENA and no PASS_CFG opens neither the XML-RPC handlers
 * nor the CFG server to a built-in account.
 */
public class SinClavesTest {

	@Test
	public void sinClavesNoHayCuentaIncorporada() throws Exception {
		String carpeta = PruebaMW.preparar("sinclaves", 26900);
		FileWriter w = new FileWriter(new File(carpeta, "Config" + File.separator + "Puertos.txt"));
		// These ports are the ones the client URL and the socket below connect to.
		w.write("PUERTO_RPC=26900\nPUERTO_BASE_DATOS=26901\nPORT_CFG=26905\n");
		w.close();
		assertEquals(null, new MyWrapper().start(new String[] {carpeta}));
		PruebaMW.iniciarServidores(10);

		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		config.setServerURL(new URL("http://127.0.0.1:26900/"));
		config.setBasicUserName("Acme");
		config.setBasicPassword("");
		XmlRpcClient cliente = new XmlRpcClient();
		cliente.setConfig(config);
		try {
			cliente.execute(InterfaceManejoMW.class.getName() + ".getVersionMW", new Object[0]);
			fail("built-in RPC account accepted");
		} catch (XmlRpcHttpTransportException e) {
			// Any other exception type is not caught, so it propagates and fails the test.
			assertEquals(401, e.getStatusCode());
		}

		Socket cfg = new Socket("127.0.0.1", 26905);
		// With the 5-second timeout, a server that keeps the connection open without answering
		// makes the test fail with a timeout instead of hanging.
		cfg.setSoTimeout(5000);
		cfg.getOutputStream().write("user,pass\r".getBytes());
		// read() gives -1 only at end of stream, so any reply byte fails the assertion.
		assertEquals("built-in CFG account accepted", -1, cfg.getInputStream().read());
		cfg.close();
	}
}
