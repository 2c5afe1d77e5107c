/*
 * Relays only the window-opened event to this_windowOpened on the given FrameCorreServidor;
 * WindowAdapter leaves every other window event a no-op.
 */
package com.cylalio.mwxf;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCorreServidor_this_windowAdapter extends WindowAdapter {
    FrameCorreServidor adaptee;
    
  FrameCorreServidor_this_windowAdapter(FrameCorreServidor adaptee) {
    this.adaptee = adaptee;
  }
  
  public void windowOpened(WindowEvent e) {
    adaptee.this_windowOpened(e);
  }
}
