package com.cylalio.mwxf.mw.cfgxml.formato10;

import com.cylalio.mwxf.mw.compartido.xfrespuestas.RespuestaXField;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.SingletonMapaRtaXFCfg;
import com.cylalio.mwxf.mw.server.Servidor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Clase ThreadCfgTx10, tarea de transmisión de protocolo normalizado xField, formato 10, para un GRD especifico.
 */
public class ThreadCfgTx10 extends Thread {
    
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
    public ThreadCfgTx10(Socket socket, Integer grdId, SingletonMapaRtaXFCfg mapaRespuestas) throws IOException {
       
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
                // Polls the shared reply map for this GRD. Each reply is written unchanged, with
                // no frame header or checksum added.
                if ((msj = mapaMensajes.getMensaje(_grdId)) != null){
                    byte[] buffer = msj.getRespuesta();
                    
                    _out.write(buffer);
                }
                else {
                    // When idle, output is flushed and the thread sleeps 10 ms so polling does not
                    // spin.
                    _out.flush();
                    Thread.sleep(10);
                }
            }
            
            // Reached only when the socket is already closed; an exception leaves the loop without
            // this call.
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

        byte[] buffer = new byte[datos.length + 4];

        /* doy formato al mensaje a enviar */
        buffer[0x00] = 0x00;
        buffer[0x01] = datos[0x00];
        buffer[0x03] = (byte) ((datos.length - 0x01) & 0xff);
        buffer[0x02] = (byte) (((datos.length - 0x01) >> 0x08) & 0xff);

        System.arraycopy(datos, 0x01, buffer, 0x04, datos.length - 0x01);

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


        for (int i = 0; i < len; i++) {
            lrc ^= buffer[i];
        }

        return lrc;
    } // lrcCalc

} // class ThreadCfgTx10
