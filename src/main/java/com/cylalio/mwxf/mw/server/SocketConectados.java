/*
 * Base for per-connection handlers. It holds the accepted socket and a thread that subclasses must
 * assign before start() is called. close() closes the socket on request and logs any close error.
 */
package com.cylalio.mwxf.mw.server;

import com.cylalio.mwxf.Main;

import java.io.IOException;
import java.net.Socket;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public abstract class SocketConectados implements SocketHandler {

    protected Thread _threadConexion;
    protected Socket _miSocket;
    protected Logger log;

    public SocketConectados(Socket newConnection) {
        _miSocket = newConnection;

        LogManager logManager = LogManager.getLogManager();
        log = logManager.getLogger(Servidor.NAME_LOG);
    }

    @Override
    public void close() {
        // isConnected stays true after a socket is closed, so this check skips only sockets that
        // never connected.
        if (_miSocket.isConnected()) {
            try {
                _miSocket.close();
            } catch (IOException ex) {
                log.severe(Main.getFecha() + ",x,SOCKET: Exception: " + ex.getMessage());
            }
        }
    }

    public boolean isClosed() {
        return _miSocket.isClosed();
    }

    @Override
    public boolean isConnected() {
        return _miSocket.isConnected();
    }

    @Override
    public void start() {
        _threadConexion.start();
    }
}
