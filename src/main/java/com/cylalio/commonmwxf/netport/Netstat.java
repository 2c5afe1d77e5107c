package com.cylalio.commonmwxf.netport;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Herramienta para buscar otros programas que estén usando puertos.
 *
 */
public class Netstat {

    /**
     * Verifica si el puerto esta libre.
     *
     * @param port puerto.
     * @return true es puerto ocupado.
     */
    public static boolean isPortBusy(int port) {
        boolean busy = false;
        try {
            // Bind-and-close is the test: any IOException, including lack of permission, counts as
            // busy. Port 0 binds some free port and reports free.
            ServerSocket tmpserver = new ServerSocket(port);
            tmpserver.close();
        } catch (IOException ex) {
            busy = true;
        }
        return busy;
    }

}
