package com.cylalio.mwxf.mw.tr.txrx;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.compartido.xfconsulta.MensajeXField;
import com.cylalio.mwxf.mw.compartido.xfconsulta.SingletonMapaMensajeXF;
import com.cylalio.mwxf.mw.monitoreo.tr.SingletonMonitoreoTR;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * Clase que recibe los mensajes enviados desde el GRD y forma un objeto
 * MensajeXField con el contenido de los mismos.
 */
public class ThreadRx extends ThreadTxRx {


    /**
     * The input stream of the socket shared with SocketThreadTR and ThreadTx.
     */
    private InputStream _reader = null;
    // Referencia al mapa de mensajes.
    // Para ingresar el mensaje recien llegado al mapa de mensajes.
    private SingletonMapaMensajeXF _txData = null;
    // Duracion del tiempo a esperar mientras la cola se llena
    private static final int TIEMPO_ESPERA_COLA_LLENA = 50;
    // Maximo tamano de la cola de mensajes a la aplicacion.
    private static final int MAX_TAM_COLA = 30;
    
    /**
     * Allocated again for every message read.
     */
    private byte[] buffer = null;

    /*
     * ************************************************************************
     * Funcion: Constructor.
     *
     * Parametros: socket, grdId, txData
     * ************************************************************************
     */
    public ThreadRx(Socket socket, Integer grdId, SingletonMapaMensajeXF txData) throws IOException {
        super(socket, grdId);
        _reader = _socket.getInputStream();
        _txData = txData;
    }

    /**
     * Full at MAX_TAM_COLA (30) or more queued messages. While it is full, Rx stops reading, so
     * incoming bytes wait in the socket buffers until the application drains the queue.
     */
    private boolean isColaLlena() {
        boolean result = false;
        SingletonMapaMensajeXF txData = SingletonMapaMensajeXF.getInstancia();
        int lenCola = txData.getLengthCola(_grdId);
        if (lenCola < MAX_TAM_COLA) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * When the GRD is not connected, the message is dropped and only logged. run still counts it
     * in incRx.
     */
    private void depositarMensajeEntrada(MensajeXField mensaje) {
        SingletonMapaGrds mapaGrds = SingletonMapaGrds.getInstancia();
        if (mapaGrds.isConnectedGRD(_grdId)) {
            // Deposito la lectura en el mapa de mensajes (cola para la aplicacion)
            _txData.addTxData(_grdId, mensaje);
        } else {
            log.finest(Main.getFecha() + ",GRDid:" + _grdId + ",TR: Incomming data discarded, no connection available on the other end (2)");
        }
        
    }
    /**
     * ****************************************************************************
     * Nombre : run Tipo : funcion publica Funcion : Atender los requerimientos
     * de un cliente Recibe : ninguno Devuelve : ninguno
     * ****************************************************************************
     */
    @Override
    public void run() {
        
        
        int leidos = 0;
        int bytesALeer = 0;
        try {
            // No read timeout, so a quiet GRD does not end the session. This overrides the 1000 ms
            // set during the prompted login.
            _socket.setSoTimeout(0);
            // Esperar mensaje y procesarlo
            // Mientras el Gestor de Terminales disponga de conexion...
            while (!_socket.isClosed()) {
                // verifica si la cola tiene lugar.
                if (!isColaLlena()) {
                    //leo y armo el mensaje
                    int primerCaracter = _reader.read();
                    // End of stream ends Rx. SocketThreadTR then closes the socket, which stops
                    // Tx.
                    if (primerCaracter < 0) {
                    	// Fin del stream: el socket se cerro
                        throw new IOException("Socket closing");
                    }
                    // One message is the first byte plus whatever is already buffered, so message
                    // boundaries follow arrival, not any framing. For example, 5 pending bytes
                    // give a 6-byte buffer.
                    bytesALeer = _reader.available();
                   
                    if (bytesALeer > 0) {
                    	 
                         buffer = new byte[bytesALeer+1];                    
                         buffer[0] = (byte)primerCaracter;
                         
	                     // read may return fewer than bytesALeer. leidos+1 is the length used, so
	                     // unfilled trailing bytes are not sent on.
	                     leidos = _reader.read(buffer,1,bytesALeer);                    
	                     // Procesar los datos recibidos 
	                     if (leidos >= 0) {                         
	                         depositarMensajeEntrada(new MensajeXField(_grdId, TipoCanal.TRANSPARENTE_0,buffer, leidos+1));
	                         SingletonMonitoreoTR.getInstancia().incRx(_grdId, (leidos+1));
	                     }
                    	
                    }else{
                    	depositarMensajeEntrada(new MensajeXField(_grdId, TipoCanal.TRANSPARENTE_0, new byte[]{(byte)primerCaracter}, 1));
                        SingletonMonitoreoTR.getInstancia().incRx(_grdId, 1);
                    }
                } else {
                    // Rechecks every 50 ms. A closed socket is noticed only by the loop condition.
                    Thread.sleep(TIEMPO_ESPERA_COLA_LLENA);
                }
            }
            if (_reader != null) {
                _reader.close();
            }
        } catch (InterruptedException ex) {
        } catch (IOException ex) {
        }
    }
}
