/*
 * Forwards each action event from the button to jButton2_actionPerformed on the FrameCorreServidor
 * passed in, with no logic of its own.
 */
package com.cylalio.mwxf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameCorreServidor_jButton2_actionAdapter implements ActionListener {
    
  FrameCorreServidor adaptee;
  
  FrameCorreServidor_jButton2_actionAdapter(FrameCorreServidor adaptee) {
    this.adaptee = adaptee;
  }
  
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton2_actionPerformed(e);
  }
}
