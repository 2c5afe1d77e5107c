/*
 * Builds FramePrueba on the Swing event thread and fills in a GRD id and text. It selects read and
 * presses the send button, then checks the message queued for that GRD. A second test starts an
 * MW, logs a fake GRD in and checks that XML it sends shows up in the MW's own panel. Both tests
 * are skipped when there is no display.
 */
package com.cylalio.mwxf.mw.xfield.canales.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.cylalio.mwxf.GrdFalso;
import com.cylalio.mwxf.PruebaMW;
import com.cylalio.mwxf.mw.SingletonMW_XF;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.compartido.xfconsulta.MensajeXField;
import com.cylalio.mwxf.mw.compartido.xfconsulta.SingletonMapaMensajeXF;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;
import com.cylalio.mwxf.rpc.AbmGrd;

import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * The XML test panel queues the typed text on the XML channel of the GRD typed in, and shows
 * what a GRD sends on that channel. Needs a display (xvfb-run ... -Dheadless=false).
 */
public class FramePruebaTest {

	@Test
	public void sendEncolaTramaXml() throws Exception {
		// Swing needs a display; without one the test is skipped, not failed.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		SingletonMapaMensajeXF mapa = SingletonMapaMensajeXF.getInstancia();
		// A one-element array lets the lambda set the frame, since captured locals must be
		// effectively final.
		FramePrueba[] panel = new FramePrueba[1];
		SwingUtilities.invokeAndWait(() -> {
			FramePrueba frame = new FramePrueba();
			panel[0] = frame;
			frame.jTextFieldID.setText("12");
			frame.jTextField.setText("<CFG/>");
			// Read is clicked last, so it is the operation chosen and the queued prefix is
			// CFG_READ.
			frame.jRadioButtonWrite.doClick();
			frame.jRadioButtonRead.doClick();
			frame.jButton1.doClick();
		});
		MensajeXField msj = mapa.getTxData(12);
		assertEquals(TipoCanal.XML, msj.getCanal());
		// The queued data is the CFG_READ byte followed by the typed text's bytes.
		assertArrayEquals(new byte[] {CanalesXML.CFG_READ.getValue(), '<', 'C', 'F', 'G', '/', '>'}, msj.getData());

		SwingUtilities.invokeAndWait(() -> {
			// A non-numeric id queues nothing, so GRD 12's queue stays empty after the first
			// message was taken.
			panel[0].jTextFieldID.setText("doce");
			panel[0].jButton1.doClick();
		});
		assertEquals(0, mapa.getLengthCola(12));
	}

	@Test
	public void muestraRespuestaXmlDelGrd() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Starts its own MW on ports from 26820, so the panel is the one owned by that MW.
		PruebaMW.iniciar("frameprueba", 26820);
		new AbmGrd().saveGrd(7, "secret", "", "grd 7", 0, false, 0);
		PruebaMW.iniciarServidores(10);
		GrdFalso grd = new GrdFalso(PruebaMW.base + 2, "XFIELD2.0").login(7, 0xBEEF, "secret");
		PruebaMW.esperar(() -> SingletonMapaGrds.getInstancia().isConnectedGRD(7));
		FramePrueba[] panel = new FramePrueba[1];
		// The frame is fetched on the event thread, where it is created.
		SwingUtilities.invokeAndWait(() -> panel[0] = SingletonMW_XF.getInstancia().getFramePrueba());

		grd.enviar(TipoCanal.XML, "<CFG>ok</CFG>".getBytes());
		// The text area updates asynchronously, so its content is polled.
		PruebaMW.esperar(() -> panel[0].jTextArea.getText().contains("<CFG>ok</CFG>"));
		grd.cerrar();
	}
}
