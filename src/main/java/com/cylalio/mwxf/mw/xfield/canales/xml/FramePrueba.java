/*
 * Swing test window for sending raw XML frames and showing the replies. jbInit lays out a grd id
 * field, a text field, four radio buttons that choose the channel code, a Send button and a
 * scrolling text area. Pressing Send builds a frame whose first byte is the chosen CanalesXML code
 * and whose remaining bytes are the typed text, then queues it in SingletonMapaMensajeXF under
 * that grd id with TipoCanal.XML. Replies and errors reach the window through escribirDatos, which
 * appends to the text area. The radio handlers clear the other three buttons, which keeps the
 * selection to one channel.
 */
package com.cylalio.mwxf.mw.xfield.canales.xml;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.cylalio.mwxf.mw.compartido.xfconsulta.MensajeXField;
import com.cylalio.mwxf.mw.compartido.xfconsulta.SingletonMapaMensajeXF;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Panel que muestra los datos obtenidos por el canal CanalXml para pruebas.
 * 
 * @see com.cylalio.mwxf.mw.xfield.canales.xml.CanalXml
 */
public class FramePrueba extends JFrame {

	/**
	 * Creates a new instance of framePrueba
	 */
	public FramePrueba() {

		try {
			// The component fields are declared below but are initialized before this constructor
			// body runs, so jbInit always finds them already created.
			jbInit();
		} catch (Exception ex) {
			// If layout setup fails, the trace is printed and the frame is still created, possibly
			// only partly laid out.
			ex.printStackTrace();
		}
		
	}

	private void jbInit() throws Exception {

		// This replaces the width-2 border assigned in the field initializer, so the text area
		// ends up with a 1-pixel border.
		border1 = BorderFactory.createLineBorder(Color.black,1);
		getContentPane().setLayout(xYLayout1);
		jButton1.setText("Send");
		jButton1.addActionListener(new FramePrueba_jButton1_actionAdapter(this));
		xYLayout1.setWidth(462);
		xYLayout1.setHeight(295);
		jTextField.setBorder(border2);
		jRadioButtonMWrite.setText("Monitor write");
		jRadioButtonMWrite.addActionListener(new FramePrueba_jRadioButtonMWrite_actionAdapter(this));
		jRadioButtonMRead.setText("Monitor read");
		jRadioButtonMRead.addActionListener(new FramePrueba_jRadioButtonMRead_actionAdapter(this));
		jRadioButtonWrite.setText("Write");
		jRadioButtonWrite.addActionListener(new FramePrueba_jRadioButtonWrite_actionAdapter(this));
		jRadioButtonRead.setText("Read");
		jRadioButtonRead.addActionListener(new FramePrueba_jRadioButtonRead_actionAdapter(this));
		jTextArea.setBackground(Color.white);
		jTextArea.setBorder(border1);
		jTextArea.setPreferredSize(new Dimension(50,50));
		jTextArea.setColumns(100);
		jTextArea.setRows(100);
		jLabel1.setText("grd id:");
		jScrollPane1.setPreferredSize(new Dimension(50, 50));
		getContentPane().add(jButton1, new XYConstraints(20, 260, -1, -1));
		getContentPane().add(jTextField, new XYConstraints(22, 34, 420, 20));
		getContentPane().add(jRadioButtonMWrite, new XYConstraints(335, 5, -1, -1));
		getContentPane().add(jRadioButtonRead, new XYConstraints(127, 5, -1, -1));
		getContentPane().add(jRadioButtonWrite, new XYConstraints(186, 5, -1, -1));
		getContentPane().add(jRadioButtonMRead, new XYConstraints(243, 5, -1, -1));
		getContentPane().add(jTextFieldID, new XYConstraints(66, 9, 49, -1));
		getContentPane().add(jLabel1, new XYConstraints(31, 12, -1, -1));
		jScrollPane1.getViewport().add(jTextArea);
		getContentPane().add(jScrollPane1, new XYConstraints(22, 62, 420, 185));
		// Read is preselected so that a fresh window sends CFG_READ. If a later click leaves no
		// button selected, the frame's first byte keeps its default value of 0.
		jRadioButtonRead.setSelected(true);
	}

	JTextField jTextField = new JTextField();

	XYLayout xYLayout1 = new XYLayout();

	JButton jButton1 = new JButton();

	JTextArea jTextArea = new JTextArea();

	Border border1 = BorderFactory.createLineBorder(Color.black,2);

	JRadioButton jRadioButtonRead = new JRadioButton();

	JRadioButton jRadioButtonWrite = new JRadioButton();

	JRadioButton jRadioButtonMRead = new JRadioButton();

	Border border2 = BorderFactory.createLineBorder(Color.black,1);

	JRadioButton jRadioButtonMWrite = new JRadioButton();

	JTextField jTextFieldID = new JTextField();

	JLabel jLabel1 = new JLabel();

	JScrollPane jScrollPane1 = new JScrollPane();

	/**
	 * Permite escribir los datos obtenidos para ser presentados por la interfaz.
	 * 
	 * @param datos Buffer en donde se guardan los datos obtenidos.
	 */
	public void escribirDatos(String datos) {
		// Text is appended without any separator, so successive responses pile up in the area and
		// the caller must supply any newlines.
		jTextArea.setText(jTextArea.getText()+datos);
	}

	/*Arma una trama con el canal elegido y el texto ingresado y la encola para el grd indicado*/
	public void jButton1_actionPerformed(ActionEvent e) {
		
		try	{
			// A non-numeric grd id throws here; nothing is queued and the catch shows the error.
			int grdId = Integer.parseInt(jTextFieldID.getText());

			// One extra byte is reserved at the front for the channel code. For example, the text
			// "abc" gives a 4-byte frame of {code, 'a', 'b', 'c'}.
			byte[] trama = new byte[jTextField.getText().getBytes().length+1];

			if(jRadioButtonRead.isSelected())
				trama[0] = CanalesXML.CFG_READ.getValue();
			else if(jRadioButtonWrite.isSelected())
				trama[0] = CanalesXML.CFG_WRITE.getValue();
			else if(jRadioButtonMRead.isSelected())
			trama[0] = CanalesXML.MONITOR_READ.getValue();
			else if(jRadioButtonMWrite.isSelected())
				trama[0] = CanalesXML.MONITOR_WRITE.getValue();

			// Uses the same default charset as the sizing call above, so texto.length + 1 matches
			// the frame length.
			byte[] texto = jTextField.getText().getBytes();
			// The copy starts at index 1 so that the channel byte in trama[0] is not overwritten.
			for (int i = 0; i < texto.length; i++) {
				trama[i+1] = texto[i];
			}
	
			SingletonMapaMensajeXF mapaTxData = SingletonMapaMensajeXF.getInstancia();
			MensajeXField mensaje = new MensajeXField(grdId,TipoCanal.XML,trama);

			// The message carries the grd id both inside itself and as the map key.
			mapaTxData.addTxData(grdId,mensaje);
		}
		catch(Exception ex){
			// Any failure, such as a non-numeric id or an error while queueing, is reported in the
			// text area instead of being thrown out of the event handler.
			escribirDatos("Error: " + ex + "\n");
		}
		
	}

	/**
	 * Mutual exclusion is kept by hand here and in the three handlers below. Each one clears the
	 * other three buttons when its own button fires.
	 */
	public void jRadioButtonRead_actionPerformed(ActionEvent e) {
		jRadioButtonWrite.setSelected(false);
		jRadioButtonMRead.setSelected(false);
		jRadioButtonMWrite.setSelected(false);
	}

	public void jRadioButtonWrite_actionPerformed(ActionEvent e) {
		jRadioButtonRead.setSelected(false);
		jRadioButtonMRead.setSelected(false);
		jRadioButtonMWrite.setSelected(false);
	}

	public void jRadioButtonMRead_actionPerformed(ActionEvent e) {
		jRadioButtonWrite.setSelected(false);
		jRadioButtonRead.setSelected(false);
		jRadioButtonMWrite.setSelected(false);
	}

	public void jRadioButtonMWrite_actionPerformed(ActionEvent e) {
		jRadioButtonWrite.setSelected(false);
		jRadioButtonRead.setSelected(false);
		jRadioButtonMRead.setSelected(false);
	}
}
