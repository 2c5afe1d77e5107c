/*
 * Base for server front-ends, each holding a port and at most one MiServer. Subclasses run that
 * MiServer on a new thread in start(). stop() closes it and drops the reference, and does nothing
 * when none is held.
 */
package com.cylalio.mwxf.mw.server;

import com.cylalio.commonmwxf.persistencia.TipoServidor;

import java.io.File;
import java.io.IOException;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public abstract class Servidor {

    static {
        // APPLICATION_PATH becomes the canonical working directory plus a trailing separator. If
        // resolving it fails, it stays null.
        try {
            File path = new File(".");
            APPLICATION_PATH =  path.getCanonicalPath() + File.separator;
        } catch (IOException exe) {
        }
    }

    public static String APPLICATION_PATH;
    public static String NAME_LOG;
    private Logger log;

    protected Thread _threadServer;
    protected MiServer _miServer;
    protected int _puerto;
    private TipoServidor _servidor;

    public Servidor(int puerto, TipoServidor servidor) {
        _puerto = puerto;
        _miServer = null;
        this._servidor = servidor;
        LogManager logManager = LogManager.getLogManager();
        log = logManager.getLogger(NAME_LOG);
    }

    public void stop() {
        if (_miServer == null) {
            return;
        }
        _miServer.close();
        _miServer = null;
    }

    public abstract void start();
}
