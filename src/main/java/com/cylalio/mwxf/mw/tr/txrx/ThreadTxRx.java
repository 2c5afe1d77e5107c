package com.cylalio.mwxf.mw.tr.txrx;

import com.cylalio.mwxf.mw.server.Servidor;

import java.io.IOException;
import java.net.Socket;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Base of the Rx and Tx threads of one TR connection. Both hold the same socket and GRD id, and
 * each stops once that socket is closed.
 */
public abstract class ThreadTxRx extends Thread {
    protected Socket _socket = null;
    protected Integer _grdId = null;
    protected Logger log = null;
    
    /**
     * CONSTRUCTOR: 
     * @param socket socket de la conexion con el GRD
     * @param grdId ID del GRD
     */
    public ThreadTxRx(Socket socket, Integer grdId) throws IOException {
        super();
        _socket = socket;
        _grdId = grdId;
        log = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
    }
    
}
