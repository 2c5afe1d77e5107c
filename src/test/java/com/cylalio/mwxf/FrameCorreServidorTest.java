/*
 * Opens the FrameCorreServidor window on the Swing thread for a prepared folder, then polls
 * getVersionMW over XML-RPC until the service it started answers. It then checks that the MW's
 * test frame is visible and that the start button leaves the expected text in the result label.
 */
package com.cylalio.mwxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylalio.commonmwxf.interfacerpc.InterfaceManejoMW;
import com.cylalio.mwxf.mw.SingletonMW_XF;

import java.awt.GraphicsEnvironment;
import java.net.URL;

import javax.swing.SwingUtilities;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.junit.Assume;
import org.junit.Test;

/**
 * The FrameCorreServidor window starts the service when it opens and its start button shows
 * the MW's result. Needs a display (xvfb-run ... -Dheadless=false).
 */
public class FrameCorreServidorTest {

	@Test
	public void abreServicioYStartMuestraSinLicencia() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Only the folder is prepared here; the window starts the service itself, on ports from
		// 26810.
		String carpeta = PruebaMW.preparar("framecorre", 26810);
		FrameCorreServidor[] frame = new FrameCorreServidor[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new FrameCorreServidor(new String[] {carpeta});
			frame[0].pack();
			frame[0].setVisible(true);
		});

		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		config.setServerURL(new URL("http://127.0.0.1:" + PruebaMW.base + "/xmlrpc"));
		config.setBasicUserName(PruebaMW.USUARIO);
		config.setBasicPassword(PruebaMW.CONTRASENA);
		config.setEnabledForExtensions(true);
		XmlRpcClient cliente = new XmlRpcClient();
		cliente.setConfig(config);
		Object version = null;
		// The service comes up asynchronously, so a failed call is retried every 100 ms for up to
		// 30 s, then its exception is rethrown.
		long fin = System.currentTimeMillis() + 30000;
		while (version == null) {
			try {
				version = cliente.execute(InterfaceManejoMW.class.getName() + ".getVersionMW", new Object[0]);
			} catch (Exception e) {
				if (System.currentTimeMillis() > fin) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
		assertEquals("4.4.1", version);
		// An empty task waits out the events already queued on the Swing thread, so their effects
		// are in place before the check.
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(SingletonMW_XF.getInstancia().getFramePrueba().isVisible());

		// invokeAndWait returns only after the click's listeners have run, so the label is read
		// after their update.
		SwingUtilities.invokeAndWait(() -> frame[0].jButton1.doClick());
		assertEquals("-50", frame[0].jLabelResultado.getText());
	}
}
