package com.cylalio.mwxf.mw.cfgxml.formato20;

import com.cylalio.mwxf.mw.compartido.xfrespuestas.RespuestaXField;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.SingletonMapaRtaXFCfg;
import com.cylalio.mwxf.mw.server.Servidor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Clase ThreadCfgTx20, tarea de transmisión de protocolo normalizado xField, formato 20, para un GRD especifico.
 */
public class ThreadCfgTx20 extends Thread {
    
    private Socket _socket = null;                              /**< Socket de conexion de este GRD */
    private Integer _grdId = null;                              /**< Identificador del GRD asociado a este thread */
    private Logger log = null;                                  /**< Referencia al logger de eventos */
    private OutputStream _out = null;                           /**< Flujo de transmisión del socket */
    private SingletonMapaRtaXFCfg mapaMensajes = null;          /**< Referencia al buffer de mensajes de salida */


    /**
     * Contructor de la clase
     * @param socket Socket de conexion para un GRD
     * @param mapaRespuestas Buffer con los datos a transmitir
     * @throws java.io.IOException Error de E/S al obtener el stream de escritura de datos
     */
    public ThreadCfgTx20(Socket socket, Integer grdId, SingletonMapaRtaXFCfg mapaRespuestas) throws IOException {
       
        _socket = socket;
        
        _grdId = grdId;
        
        log = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
        
        _out = _socket.getOutputStream();
        
        mapaMensajes = mapaRespuestas;
    }
    
    /**
     * Método principal de la tarea 
     */
    public void run() {
        
        try {
            while (!_socket.isClosed()) {
                
                RespuestaXField msj = null;
                if ((msj = mapaMensajes.getMensaje(_grdId)) != null){
                    // Each reply is framed before writing; when idle, output is flushed and the
                    // thread sleeps 10 ms between polls.
                    byte[] buffer = conformarRespuesta(msj.getRespuesta());
                    
                    _out.write(buffer);
                }
                else {
                    _out.flush();
                    Thread.sleep(10);
                }
            }
            
            if (_out != null) _out.close();
        } 
        catch (InterruptedException ex) {}
        catch (IOException ex) {
        }
    }


    /**
     * Une los datos de la respuesta en un buffer de salida
     * @param datos Respuesta a guardar en un buffer temporal
     * @return buffer de salida con terminaciones de frame
     */
    private byte[] conformarRespuesta(byte[] datos) {

        // Frame layout: 0xFF, channel datos[0], high length byte, low length byte, payload
        // datos[1..], LRC. The length counts only the payload, so the frame is datos.length + 4
        // bytes. datos must not be empty.
        byte[] buffer = new byte[datos.length + 4];

        /* doy formato al mensaje a enviar */
        buffer[0x00] = 0x00;
        buffer[0x01] = datos[0x00];
        // Lengths above 0xFFFF lose their upper bits; ThreadCfgRx20 accepts at most 3000.
        buffer[0x03] = (byte) ((datos.length - 0x01) & 0xff);
        buffer[0x02] = (byte) (((datos.length - 0x01) >> 0x08) & 0xff);

        System.arraycopy(datos, 0x01, buffer, 0x04, datos.length - 0x01);

        // Byte 0 is still 0x00 and the last slot is still 0, so the XOR covers only channel,
        // length and payload. Byte 0 becomes 0xFF afterwards. Example: datos 11 AA BB gives FF 11
        // 00 02 AA BB 02.
        buffer[datos.length+3] = lrcCalc(buffer, buffer.length);

        /* Caracter de inicio de frame */
        buffer[0] = (byte) 0xFF;

        return buffer;

    } // conformarRespuesta

    /**
     * Calcula el LRC del frame
     * @param buffer Datos
     * @param len Longitud de los datos
     * @return 1 byte: Longitudinal Redundancy Check/Verticality, clave en el modelo de control de errores
     */
    private byte lrcCalc(byte[] buffer, int len) {

        byte lrc = 0x00;


        // XOR of the first len bytes; len 0 gives 0x00.
        for (int i = 0; i < len; i++) {
            lrc ^= buffer[i];
        }

        return lrc;
    } // lrcCalc

} // class ThreadCfgTx20
