package com.cylalio.mwxf;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.cylalio.mwxf.mw.SingletonMW_XF;
import com.cylalio.mwxf.mw.xfield.canales.xml.FramePrueba;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Ventana que corre el servidor: al abrirse inicia el servicio como MyWrapper.start y
 * muestra el panel de pruebas; sus botones inician y paran el MW.
 */
public class FrameCorreServidor extends JFrame {

  /** Servicio XML-RPC, iniciado como lo hace el wrapper. */
  MyWrapper wrapper = new MyWrapper();

  /** Parametros para MyWrapper.start; args[0] es la carpeta de la aplicacion. */
  String[] args;

  /**
   * Creates a new instance of FrameCorreServidor
   * @param args Parametros para MyWrapper.start.
   */
  public FrameCorreServidor(String[] args) {
    this.args = args;
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /** Punto de entrada: muestra la ventana.
   * @param args args[0] es la carpeta de la aplicacion.
   */
  public static void main(String[] args) {
    FrameCorreServidor frame = new FrameCorreServidor(args);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.pack();
    frame.setVisible(true);
  }

  private void jbInit() throws Exception {
    getContentPane().setLayout(xYLayout1);
    this.addWindowListener(new FrameCorreServidor_this_windowAdapter(this));
    xYLayout1.setWidth(300);
    xYLayout1.setHeight(120);
    jButton1.setText("Start MW");
    jButton1.addActionListener(new FrameCorreServidor_jButton1_actionAdapter(this));
    jButton2.setText("Stop MW");
    jButton2.addActionListener(new FrameCorreServidor_jButton2_actionAdapter(this));
    jLabel1.setText("Result:");
    getContentPane().add(jButton1, new XYConstraints(20, 20, 110, -1));
    getContentPane().add(jButton2, new XYConstraints(150, 20, 110, -1));
    getContentPane().add(jLabel1, new XYConstraints(20, 60, -1, -1));
    getContentPane().add(jLabelResultado, new XYConstraints(80, 60, 180, -1));
  }

  XYLayout xYLayout1 = new XYLayout();

  JButton jButton1 = new JButton();

  JButton jButton2 = new JButton();

  JLabel jLabel1 = new JLabel();

  /** Codigo devuelto por el ultimo start o stop del MW. */
  JLabel jLabelResultado = new JLabel();

  /* Inicia el MW y muestra el codigo devuelto (-50 sin licencia) */
  public void jButton1_actionPerformed(ActionEvent e) {
    jLabelResultado.setText(String.valueOf(SingletonMW_XF.getInstancia().start()));
  }

  /* Para el MW y muestra el codigo devuelto */
  public void jButton2_actionPerformed(ActionEvent e) {
    jLabelResultado.setText(String.valueOf(SingletonMW_XF.getInstancia().stop()));
  }

  /* Inicia el servicio como el wrapper y muestra el panel de pruebas */
  public void this_windowOpened(WindowEvent e) {
    wrapper.start(args);
    FramePrueba framePrueba = SingletonMW_XF.getInstancia().getFramePrueba();
    framePrueba.pack();
    framePrueba.setVisible(true);
  }
}
