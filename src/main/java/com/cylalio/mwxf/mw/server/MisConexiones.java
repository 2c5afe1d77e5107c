/*
 * Pairs a socket with an integer id. The constructor stores the socket and sets the id to -1 until
 * setId is called.
 */
package com.cylalio.mwxf.mw.server;

import java.net.Socket;

public class MisConexiones {

    private int _id;
    private Socket _socket;

    public MisConexiones(Socket s) {
        setSocket(s);
        setId(-1);
    }

    public void setId(int id) {
        _id = id;
    }

    public int getId() {
        return _id;
    }

    public void setSocket(Socket s) {
        _socket = s;
    }

    public Socket getSocket() {
        return _socket;
    }
}
