/*
 * Starts the XField server. A running MiServer is stopped first, then a new MiServerXField on the
 * stored port runs on its own new thread.
 */
package com.cylalio.mwxf.mw.server;

import com.cylalio.commonmwxf.persistencia.TipoServidor;

public class ServidorXField extends Servidor {

    public ServidorXField(int puerto) {
        super(puerto, TipoServidor.XFIELD);
    }

    @Override
    public void start() {
        if (_miServer != null) {
            stop();
        }
        _miServer = new MiServerXField(_puerto);
        _threadServer = new Thread(_miServer);
        _threadServer.start();
    }
}
