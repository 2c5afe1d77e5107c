/*
 * Runs the MB listener on its own thread. run() binds the port through abrir(), stores state 2 in
 * the database and starts a ThreadMbInterno. It then hands each accepted socket to a new
 * SocketConectadosMB thread until the state drops to 0. close() drops every open MB connection and
 * closes the server socket, so the blocked accept() fails. run() then stores state 0 and stops the
 * internal thread.
 */
package com.cylalio.mwxf.mw.server;

import com.cylalio.commonmwxf.persistencia.TipoServidor;
import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.mbinterno.ThreadMbInterno;

import java.io.IOException;
import java.net.Socket;

public class MiServerMB extends MiServer {

    private ThreadMbInterno mbInterno;

    public MiServerMB(int puerto) {
        super(puerto, TipoServidor.MB);
        mbInterno = null;
    }

    @Override
    public void close() {
        // Nothing to close if run() has not yet bound the port; it will not bind it afterwards.
        if (!cerrar()) {
            return;
        }

        _estado = 0;
        SocketConectadosMB.closeAllConexiones();
        try {
            _server.close();
            log.info(Main.getFecha() + ",SERVERid:" + _servidor + ",MBSERVER: stopped (Port: " + _puertoLocal + ")");
        } catch (IOException ex) {
            log.severe(Main.getFecha() + ",SERVERid:" + _servidor + ",MBSERVER: Error while closing (Port: " + _puertoLocal + ") Exception: " + ex.getMessage());
        }
    }

    @Override
    public void run() {
        _server = null;
        _estado = 2;
        try {
            // false when close() came first: the port is not bound and nothing is started.
            if (!abrir()) {
                return;
            }
            log.info(Main.getFecha() + ",SERVERid:" + _servidor + ",MBSERVER: running (Port: " + _puertoLocal + ")");

            updateEstado(_servidor, _estado);

            startEsclavoMBInterno();
            // _estado is volatile, so the 0 written by close() on another thread is seen here. An
            // accept failure loops back to this check and exits once the state is 0.
            while (_estado != 0) {
                Socket conexion = null;
                try {
                    conexion = _server.accept();
                    log.fine(Main.getFecha() + ",SERVERid:" + _servidor + ",MBSERVER: Incomming Connection (" + conexion + ")");
                } catch (IOException ex1) {
                    log.severe(Main.getFecha() + ",SERVERid:x,MBSERVER: Stopped. Exception: " + ex1);
                    continue;
                }
                new SocketConectadosMB(conexion).start();
            }
        } catch (IOException ex) {
            log.severe(Main.getFecha() + ",SERVERid:" + _servidor + ",MBSERVER: coudn't create server. Check port " + _puertoLocal + " is free (error: " + ex.getMessage() + ")");
        } catch (Exception ex) {
            log.severe(Main.getFecha() + ",SERVERid:x,MBSERVER: Exception: " + ex.getMessage());
        }

        // Reached after the loop, after a failed bind or after any other exception, but not after
        // the early return. stopEsclavoInterno does nothing when mbInterno was never created, as
        // after a failed bind.
        _estado = 0;
        updateEstado(_servidor, _estado);
        stopEsclavoInterno();
    }

    public void stopEsclavoInterno() {
        // no existe si el server no llego a arrancar
        if (mbInterno != null) {
            mbInterno.detener();
        }
    }

    private void startEsclavoMBInterno() {
        mbInterno = new ThreadMbInterno();
        mbInterno.start();
    }
}
