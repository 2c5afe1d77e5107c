package com.cylalio.mwxf.mw.xfield.canales.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Send button clicks to the frame given at construction.
 */
class FramePrueba_jButton1_actionAdapter implements ActionListener {

	private FramePrueba adaptee;

	/*Constructor*/
	FramePrueba_jButton1_actionAdapter(FramePrueba adaptee) {
		this.adaptee = adaptee;
	}

	/*Metodo que llama al evento de accion tomado de este objeto*/
	public void actionPerformed(ActionEvent e) {
		adaptee.jButton1_actionPerformed(e);
	}
}
