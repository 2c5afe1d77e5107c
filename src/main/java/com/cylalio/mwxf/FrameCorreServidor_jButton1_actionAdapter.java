/*
 * Forwards each button click to jButton1_actionPerformed on the FrameCorreServidor given to the
 * constructor, adding no logic of its own.
 */
package com.cylalio.mwxf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameCorreServidor_jButton1_actionAdapter implements ActionListener {
  FrameCorreServidor adaptee;
  FrameCorreServidor_jButton1_actionAdapter(FrameCorreServidor adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
