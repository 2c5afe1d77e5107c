package com.cylalio.mwxf.mw.xfield.canales.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Monitor write clicks to the frame, which clears the other three channel buttons.
 */
class FramePrueba_jRadioButtonMWrite_actionAdapter implements ActionListener {

	private FramePrueba adaptee;

	/*Constructor*/
	FramePrueba_jRadioButtonMWrite_actionAdapter(FramePrueba adaptee) {
		this.adaptee = adaptee;
	}

	/*Metodo que llama al evento de accion tomado de este objeto*/
	public void actionPerformed(ActionEvent e) {
		adaptee.jRadioButtonMWrite_actionPerformed(e);
	}
}
