package com.cylalio.mwxf.mw.server;

import com.cylalio.commonmwxf.persistencia.TipoServidor;
import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.ConfigMW_DAO;
import com.cylalio.mwxf.mw.SingletonConfigMW;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Base for the listening servers. run() keeps _estado at 2 while accepting and sets it to 0 once
 * stopped; the accept loop runs while it is non-zero.
 */
public abstract class MiServer implements Runnable {

    protected Logger log;
    protected ServerSocket _server;
    protected int _puertoLocal;
    protected volatile int _estado;
    protected TipoServidor _servidor;
    /**
     * Set by close(), also when it comes before run() has bound the port.
     */
    private boolean _cerrado;

    public MiServer(int puerto, TipoServidor servidor) {
        _puertoLocal = puerto;
        _estado = 0;
        this._servidor = servidor;
        LogManager logManager = LogManager.getLogManager();
        // LogManager returns null when no logger is registered under NAME_LOG, so it must be
        // registered before any server is built.
        log = logManager.getLogger(Servidor.NAME_LOG);
    }

    /**
     * Opens its own database connection on each call and writes the state into the row for tipo.
     */
    protected void updateEstado(TipoServidor tipo, int estado) {
        AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
        adm.conectar();
        ConfigMW_DAO config = new ConfigMW_DAO();
        config.load(adm.getConnection(), tipo);
        config.setEstado(estado);
        config.update(adm.getConnection());
        adm.desconectar();
    }

    /**
     * Binds _puertoLocal unless close() came first; then it returns false and the port stays free.
     */
    protected synchronized boolean abrir() throws IOException {
        if (_cerrado) {
            return false;
        }
        _server = new ServerSocket(_puertoLocal);
        return true;
    }

    /**
     * Records the stop for run(); true if run() has already bound the port, which close() must
     * then close.
     */
    protected synchronized boolean cerrar() {
        _cerrado = true;
        return _server != null;
    }

    public abstract void close();

    @Override
    public abstract void run();
}
