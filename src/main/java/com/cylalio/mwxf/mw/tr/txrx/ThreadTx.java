package com.cylalio.mwxf.mw.tr.txrx;

import com.cylalio.mwxf.mw.compartido.xfrespuestas.RespuestaXField;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.SingletonMapaRespuestasXF;
import com.cylalio.mwxf.mw.monitoreo.tr.SingletonMonitoreoTR;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A través de esta clase se envían los mensajes desde el microwotcher hacia el
 * GRD.
 */
public class ThreadTx extends ThreadTxRx {


    
    // Tiempo de espera entre iteraciones del Tx.
    private static final int TIEMPO_ESPERA = 10; 
    
    // Manejador del stream de salida.
    private OutputStream _out = null;
    
    // Referencia al mapa de mensajes que contiene los mensajes a enviar por
    // socket.
    private SingletonMapaRespuestasXF mapaMensajes = null;

    /**
     * ************************************************************************
     * Funcion: Constructor.
     *
     * Parametros: socket, grdId, mapaRespuestas
     * ************************************************************************
     */
    public ThreadTx(Socket socket, Integer grdId, SingletonMapaRespuestasXF mapaRespuestas) throws IOException {
        // Writes to the same socket that ThreadRx reads.
        super(socket, grdId);
        _out = _socket.getOutputStream();
        mapaMensajes = mapaRespuestas;
    }

    /**
     * ****************************************************************************
     * Nombre : run Tipo : funcion publica Funcion : Atender los requerimientos
     * de un cliente Recibe : ninguno Devuelve : ninguno
     * ****************************************************************************
     */
    @Override
    public void run() {
        try {

            // Esperar mensaje y procesarlo
            // Mientras el GRD disponga de conexion...
            while (!_socket.isClosed()) {
                // Ends only when SocketThreadTR closes the socket or a write throws. Both endings
                // are silent.
                RespuestaXField msj = null;
                // Obtener mensaje de la cola de mensajes a enviar.
                if ((msj = mapaMensajes.getMensaje(_grdId)) != null) {
                    // Enviar los datos al GRD
                    byte[] buffer = msj.getRespuesta();
                    _out.write(buffer);
                    // Counts the bytes handed to the stream.
                    SingletonMonitoreoTR.getInstancia().incTx(_grdId, buffer.length);
                } else {
                    // Flushes only once the queue is empty, then polls again every TIEMPO_ESPERA
                    // (10 ms).
                    _out.flush();
                    Thread.sleep(TIEMPO_ESPERA);
                }
            }
            // Closing the output stream also closes the socket.
            if (_out != null) {
                _out.close();
            }
        } catch (InterruptedException ex) {
        } catch (IOException ex) {
        }
    }
}
