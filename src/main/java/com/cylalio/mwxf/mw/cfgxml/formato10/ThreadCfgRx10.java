package com.cylalio.mwxf.mw.cfgxml.formato10;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.compartido.xfconsulta.MensajeXField;
import com.cylalio.mwxf.mw.compartido.xfconsulta.SingletonMapaMensajeXF;
import com.cylalio.mwxf.mw.server.Servidor;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import timer.TimerEx;

/**
 * Clase ThreadCfgRx10: Tarea de recepcion de datos de configuración de protocolo normalizado xField, formato 10,
 * para un GRD especifico.
 */

public class ThreadCfgRx10 extends Thread {

    private Socket _socket = null;                  /**< Socket de conexion de este GRD */
    private Integer _grdId = null;                  /**< Identificador del GRD asociado a este thread */
    private Logger log = null;                      /**< Referencia al logger de eventos */
    private InputStream _reader = null;             /**< Flujo de recepción de datos */
    private SingletonMapaMensajeXF _txData = null;  /**< Referencia al singleton que contiene el buffer de recepcion de datos */
    private byte[] buffer = null;                   /**< Buffer para la recepcion de datos*/
    
    private ConstStateCfg estado = ConstStateCfg.CFG_INICIO;      /**< Maquina de estados, variable que almacena el estado actual */
    private Integer canal = 0;                      /**< Variable que guarda el último canal de comunicación recibido*/
    private Integer longitud = 0;                   /**< Variable que guarda la longitud total de datos a recibir en el frame */
    private Integer ubicacion = 0;                  /**< Variable que guarda la ubicación en la que se almacenará el próximo dato recibidos*/
    private boolean flagTimer = false;              /**< Bandera que indica que se produjo un match del timer */
    private int dato;                               /**< Dato recibido mediante el socket */
    
    private static final Integer CFG_CARACT_INIC = 0xFF;    /**< Caracter de inicio de frame */
    private static final Integer CFG_LONG_LL_MAX = 0xB8;    /**< Máxima longitud de datos que pueden transmitirse, byte LSB */
    private static final Integer CFG_LONG_HH_MAX = 0x0B;    /**< Máxima longitud de datos que pueden transmitirse, byte MSB */

    /**
     * Constructor de la clase
     * @param socket socket de conexion para un GRD
     * @param txData  referencia al buffer de recepción de datos del servidor
     * @throws java.io.IOException Error de E/S al obtener los streams de lectura
     */
    public ThreadCfgRx10(Socket socket, Integer grdId,
            SingletonMapaMensajeXF txData) throws IOException{
        
        _socket = socket;

        _grdId = grdId;

        log = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);

        // The stream is obtained here, so an I/O failure reaches the caller before the thread is
        // started.
        _reader = _socket.getInputStream();

        _txData = txData;
        
        timer.setRepeats(false);
    } // ThreadCfgRx10

    /**
     * Deposita los datos recibidos en su correspondiente buffer
     * @param mensaje Estructura con los datos recibidos del socket
     */
    private void depositarMensajeEntrada(MensajeXField mensaje) {
        
        // Data is forwarded only while the GRD is marked connected. Otherwise it is dropped and
        // logged at finest level.
        SingletonMapaGrds mapaGrds = SingletonMapaGrds.getInstancia();
        
        if (mapaGrds.isConnectedGRD(_grdId))
            _txData.addTxData(_grdId, mensaje);
        else
            log.finest(Main.getFecha() +",GRDid:" + _grdId
                       +",REMOTECFG : Incomming data from GRD discarded, no end to send the data");
    } // depositarMensajeEntrada

    
    /**
     * Calcula el LRC a verificar en la recepcion del frame
     * @param buffer Datos
     * @param len Longitud de los datos
     * @return 1 byte: Longitudinal Redundancy Check/Verticality, clave en el modelo de control de errores
     */
    // seccion sobre error check para recepcion de tramas
    private byte lrcCalc(byte[] buffer, int len) {

        byte lrc = 0x00;


        for (int i = 0; i < len; i++) {
            lrc ^= buffer[i];
        }

        return lrc;
    } // lrcCalc
    
    /**
     * Objeto Timer.
     * Al hacer match active la bandera indicando que se produjo el match
     */
    private TimerEx timer = new TimerEx(4000, new ActionListener(){

        public void actionPerformed(ActionEvent e) {
            flagTimer = true;

        } // actionPerformed

    }); // new ActionListener 
    

    /**
     * Principal del thread
     */
    public void run() {
        
        int cant = 0;

        byte[] datos = new byte[100];

        try {
            // A timeout of 0 makes read block without limit. The loop ends only on end of stream,
            // an exception or a closed socket.
            _socket.setSoTimeout(0);

            while(!_socket.isClosed()) {
                // Each read returns 1 to 100 bytes as they arrive. Chunks need not match frame
                // boundaries and are forwarded unparsed as XSERIE.
                cant = _reader.read(datos);
                if (cant < 0) {
                    // End of stream is turned into an exception so it leaves through the same
                    // catch as other I/O errors.
                    throw new IOException("Socket closing");
                }
                
                // Only the first cant bytes of datos are valid; the rest may still hold bytes from
                // earlier reads.
                depositarMensajeEntrada(new MensajeXField(_grdId, TipoCanal.XSERIE, datos, cant, cant));
            } // while
        } // try
        catch (Exception ex) {
        } // catch

        try {
            // Closing the socket's input stream also closes the socket, so any loop polling
            // isClosed on it stops too.
            if (_reader != null) _reader.close();
        } // try
        catch (Exception ex) {
        } // catch
    } // run
} // class ThreadCfgRx10
