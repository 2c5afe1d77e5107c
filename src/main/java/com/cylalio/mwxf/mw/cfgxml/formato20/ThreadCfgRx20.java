package com.cylalio.mwxf.mw.cfgxml.formato20;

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
 * Clase ThreadCfgRx20: Tarea de recepcion de datos de configuración de protocolo normalizado xField, formato 20,
 * para un GRD especifico.
 */

public class ThreadCfgRx20 extends Thread {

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
    public ThreadCfgRx20(Socket socket, Integer grdId,
            SingletonMapaMensajeXF txData) throws IOException{
        
        _socket = socket;

        _grdId = grdId;

        log = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);

        _reader = _socket.getInputStream();

        _txData = txData;
        
        // Set not to repeat, so each restart makes it fire once and raise flagTimer.
        timer.setRepeats(false);
    } // ThreadCfgRx20

    /**
     * Deposita los datos recibidos en su correspondiente buffer
     * @param mensaje Estructura con los datos recibidos del socket
     */
    private void depositarMensajeEntrada(MensajeXField mensaje) {
        
        SingletonMapaGrds mapaGrds = SingletonMapaGrds.getInstancia();
        
        // Data is forwarded only while the GRD is marked connected. Otherwise it is dropped and
        // logged at finest level.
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

        // XOR of the first len bytes; len 0 gives 0x00. The result is a signed byte, so callers
        // mask it with 0xFF.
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
            // Only raises the flag. The receive loop acts on it at the next byte, because read
            // blocks.
            flagTimer = true;

        } // actionPerformed

    }); // new ActionListener 
    

    /**
     * Principal del thread
     */
    public void run() {

        try {
            // A timeout of 0 makes read block without limit. The loop ends only on end of stream,
            // an exception or a closed socket.
            _socket.setSoTimeout(0);

            while(!_socket.isClosed()) {
                dato = _reader.read();
                if (dato < 0) {
                    throw new IOException("Socket closing");
                }
                
                // A frame not finished in time is abandoned. The state returns to CFG_INICIO and
                // this byte is examined as a possible new start.
                if (flagTimer){
                    estado = ConstStateCfg.CFG_INICIO;
                    flagTimer = false;
                }
                
                switch (estado){
                    
                    // Espera el caracter de inicio de frame 0xFF
                    case CFG_INICIO:
                        if (dato == CFG_CARACT_INIC)
                        {
                            estado = ConstStateCfg.CFG_REC_CH;
                            // The timer starts at the start byte, so the whole frame must arrive
                            // within one timer period.
                            timer.restart();
                        }
                        break;
                        
                    // Se recibe el caracter relacionado al canal
                    case CFG_REC_CH:
                        // A byte that is not a channel code, even 0xFF, sends the machine back to
                        // wait for the next start byte.
                        if(ConstChannelCfg.isChannel(dato))
                        {
                            canal = dato;
                            estado = ConstStateCfg.CFG_REC_LONG_HH;
                        }
                        else
                            estado = ConstStateCfg.CFG_INICIO;
                        break;
                        
                    // Se recibe un byte que indica la longitud total del mensaje, MSB
                    case CFG_REC_LONG_HH:
                        // A high length byte above 0x0B is rejected.
                        if (dato <= CFG_LONG_HH_MAX){
                            longitud = dato << 8 & 0xFF00;
                            estado = ConstStateCfg.CFG_REC_LONG_LL;
                        }
                        else
                            estado = ConstStateCfg.CFG_INICIO;
                        break;
                    // Se recibe un byte que indica la longitud total del mensaje, LSB
                    case CFG_REC_LONG_LL:
                        // With high byte 0x0B, the low byte may be at most 0xB8, so the longest
                        // payload is 0x0BB8 = 3000 bytes. Any lower high byte accepts every low
                        // byte.
                        if (((dato <= CFG_LONG_LL_MAX) && (longitud == (CFG_LONG_HH_MAX << 8)))
                             || (longitud < (CFG_LONG_HH_MAX << 8))){
                            longitud = longitud | (dato & 0xFF);
                            ubicacion = 0;
                            estado = ConstStateCfg.CFG_REC_DATA;
                            // A new buffer is allocated per frame and sized to the announced
                            // length. A length of 0 makes the very next byte the checksum.
                            buffer = new byte[longitud];
                        }
                        else
                            estado = ConstStateCfg.CFG_INICIO;
                        break;
                        
                    // Se recibe el resto del mensaje, byte por byte
                    case CFG_REC_DATA:

                        // Bytes are stored until longitud of them are held; the byte after that is
                        // taken as the checksum.
                        if (ubicacion < longitud){
                            buffer[ubicacion] = (byte) (dato & 0xFF);
                            ubicacion++;
                        }
                        else {
                            int lrc = lrcCalc(buffer, longitud);
                            // The checksum is the XOR of the payload, both length bytes and the
                            // channel, not the 0xFF start. Example: channel 0x11, length 0x0002,
                            // payload AA BB gives 0x11^0x00^0x02^0xAA^0xBB = 0x02.
                            lrc = (lrc ^ ((longitud >> 8) & 0xFF) ^ (longitud & 0xFF) ^ (canal & 0xFF));
                            // Masking removes the sign extension of the byte from lrcCalc, since
                            // dato lies in 0..255.
                            lrc = lrc & 0xFF;
                            if (dato == lrc){

                                // The channel byte is placed in front of the payload, the same
                                // channel-first layout conformarRespuesta takes in ThreadCfgTx20.
                                byte[] bufferConCanal = new byte[buffer.length + 1];
                                System.arraycopy(buffer, 0, bufferConCanal, 1, buffer.length);
                                
                                bufferConCanal[0] = (byte) (canal & 0xFF);
                                
                                depositarMensajeEntrada(new MensajeXField(_grdId, TipoCanal.XML, bufferConCanal, bufferConCanal.length, bufferConCanal.length));
                            }
                                
                            // On a checksum mismatch the frame is dropped without notice. Either
                            // way the machine waits for a new start byte.
                            estado = ConstStateCfg.CFG_INICIO;
                        }
                        
                }
                
            } // while
        } // try
        catch (Exception ex) {
        } // catch

        try {
            if (_reader != null) _reader.close();
        } // try
        catch (Exception ex) {
        } // catch
    } // run
} // class ThreadCfgRx20
