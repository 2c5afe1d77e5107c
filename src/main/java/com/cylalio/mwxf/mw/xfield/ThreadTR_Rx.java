/*
 * Receives raw bytes from a socket in a loop and passes each read, unframed, to the channel
 * registered under TipoCanal.TRANSPARENTE_0, together with the GRD id. run() obtains the input
 * stream lazily and reads up to 1000 bytes at a time until the socket is closed or an exception
 * ends the loop. The stream is closed in finally.
 */
package com.cylalio.mwxf.mw.xfield;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.server.Servidor;
import com.cylalio.mwxf.mw.xfield.canales.Canal;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Map;

public class ThreadTR_Rx implements java.lang.Runnable {

    private Socket socket=null;
    private Integer grdId=null;
    private java.util.logging.Logger log=null;
    private InputStream in=null;
    private Map<TipoCanal, Canal> mapCanal=null;

    /***********************************************************
     *  Constructor y establecimiento de variables
     ***********************************************************/
    public ThreadTR_Rx(Socket soc,Integer grdId, Map<TipoCanal, Canal> map) {
        socket=soc;
        this.grdId=grdId;
        mapCanal=map;
    }

    public void run() {
        try {
            // The stream is fetched only when none was set yet.
            if (in == null && socket != null)
                in=socket.getInputStream();
            log = java.util.logging.LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
                while (!socket.isClosed()) {
                    byte data[] = new byte[1000];
                    int cant = in.read(data);
                    //Recortar el vector.
                    byte[] recibidos = new byte[cant];
                    // Copies only the bytes this read returned, so a 3-byte read is passed on as a
                    // 3-byte array rather than 1000.
                    System.arraycopy(data, 0, recibidos, 0, cant);
                    // The channel is looked up in the map again on every read.
                    Canal canal = mapCanal.get(TipoCanal.TRANSPARENTE_0);
                    canal.actuar(grdId,recibidos);
                }
        } catch (Exception ex) {
            System.err.println(ex.getMessage());
            System.err.println(ex.getStackTrace());
            log.finest(Main.getFecha()+",GRDid:"+grdId+",XF: Error in socket, closing");
        } finally {
            // in stays null if getInputStream failed, so the close is guarded.
            if (in!=null)
                try {in.close();} catch (IOException ex1) {}
        }
    }
}
