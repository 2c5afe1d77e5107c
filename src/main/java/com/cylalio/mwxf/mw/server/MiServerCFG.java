package com.cylalio.mwxf.mw.server;

import com.cylalio.commonmwxf.persistencia.TipoServidor;
import com.cylalio.mwxf.Main;

import java.io.IOException;
import java.net.Socket;

/**
 * Accepts configuration connections on _puertoLocal and hands each one to a SocketConectadosCFG
 * thread.
 */
public class MiServerCFG extends MiServer {

    public MiServerCFG(int puerto) {
        super(puerto, TipoServidor.CFG);
    }

    @Override
    public void close() {
        // Nothing to close if run() has not yet bound the port; it will not bind it afterwards.
        if (!cerrar()) {
            return;
        }

        // Cleared before the socket is closed, so the accept() failure this causes ends the loop
        // instead of retrying.
        _estado = 0;
        SocketConectadosCFG.closeAllConexiones();
        try {            
            _server.close();
            log.info(Main.getFecha() + ",SERVERid:" + _servidor + ",CFGSERVER: stopped (Port: " + _puertoLocal + ")");
        } catch (IOException ex) {
            log.severe(Main.getFecha() + ",SERVERid:" + _servidor + ",CFGSERVER: Error while closing (Port: " + _puertoLocal + ") Exception: " + ex.getMessage());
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
            log.info(Main.getFecha() + ",SERVERid:" + _servidor + ",CFGSERVER: running (Port: " + _puertoLocal + ")");

            updateEstado(_servidor, _estado);
            while (_estado != 0) {
                Socket conexion = null;
                try {
                    conexion = _server.accept();
                    log.fine(Main.getFecha() + ",SERVERid:" + _servidor + ",CFGSERVER: Incomming Connection (" + conexion + ")");
                } catch (IOException ex1) {
                    log.severe(Main.getFecha() + ",SERVERid:x,CFGSERVER: Stopped. Exception: " + ex1);
                    // continue re-checks _estado: after close() it is 0 and the loop ends,
                    // otherwise accepting resumes.
                    continue;
                }
                // Una vez tenemos el socket lo derivamos a un thread
                new SocketConectadosCFG(conexion).start();
            }
        } catch (IOException ex) {
            log.severe(Main.getFecha() + ",SERVERid:" + _servidor + ",CFGSERVER: coudn't create server. Check port " + _puertoLocal + " is free (error: " + ex.getMessage() + ")");
        } catch (Exception ex) {
            log.severe(Main.getFecha() + ",SERVERid:x,CFGSERVER: Exception: " + ex.getMessage());
        }

        // Reached on every exit but a stop before the bind, including a failed bind, so the stored
        // state ends at 0.
        _estado = 0;
        updateEstado(_servidor, 0);
    }
}
