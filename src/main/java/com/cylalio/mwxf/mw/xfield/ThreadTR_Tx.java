/*
 * Drains the per-GRD outgoing queue in SingletonMapaMensajeXF and writes each message's bytes to
 * the socket as they are, without XField framing. run() loops while the socket is open. When
 * getTxData returns a message, it is written in chunks of at most MAX_LONGITUD_ENVIO_XF20 bytes;
 * otherwise the stream is flushed and the thread sleeps TIEMPO_ESPERA ms before polling again.
 * When the loop ends, the GRD's queue is cleared and the stream is flushed and closed. An
 * IOException is logged as a closed Tx socket.
 */
package com.cylalio.mwxf.mw.xfield;

import com.cylalio.commonmwxf.persistencia.TipoXField;
import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.compartido.xfconsulta.MensajeXField;
import com.cylalio.mwxf.mw.compartido.xfconsulta.SingletonMapaMensajeXF;
import com.cylalio.mwxf.mw.server.Servidor;

import java.io.OutputStream;
import java.net.Socket;
import java.util.logging.Logger;

public class ThreadTR_Tx implements java.lang.Runnable {

    /**
     * Pause in milliseconds between checks of an empty queue.
     */
    private static final int TIEMPO_ESPERA=10;
    /**
     * Public chunk limits per XField type; run() here splits with the XF20 value.
     */
    public static final int MAX_LONGITUD_ENVIO_XF10=100;
    public static final int MAX_LONGITUD_ENVIO_XF20=1400;
    private Socket socket=null;
    private Integer grdId=null;
    private SingletonMapaMensajeXF mapaTx=null;
    private Logger log=null;
    private TipoXField tipoxf;

    /***********************************************************
     *  Constructor y establecimiento de variables
     ***********************************************************/
    public ThreadTR_Tx(Socket soc,Integer grdId, SingletonMapaMensajeXF almacenTX, TipoXField tipoxf) {
        socket=soc;
        this.grdId=grdId;
        mapaTx=almacenTX;
        this.tipoxf=tipoxf;
        log = java.util.logging.LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
    }
       /***********************************************************
     *  EJECUCION - Escribimos en el socket
     ***********************************************************/
     public void run() {
        OutputStream out=null;
        try {
            out=socket.getOutputStream();
            while (!socket.isClosed()){
                MensajeXField mensaje=null;
                if ((mensaje=mapaTx.getTxData(grdId))!=null) {
                        byte[] data = mensaje.getData();
                        int longMax;
                        // A 3000-byte message is written as 1400, 1400 and then the remaining 200
                        // bytes.
                        longMax = MAX_LONGITUD_ENVIO_XF20;
                        int iniPos = 0;
                        // The strict comparison leaves between 1 and 1400 bytes for the tail
                        // write, so a message of exactly 1400 bytes goes out in one write.
                        while (data.length - iniPos > longMax) {
                            byte[] dataAux = new byte[longMax];
                            System.arraycopy(data, iniPos, dataAux, 0, longMax);
                            iniPos = iniPos + longMax;
                            out.write(dataAux);
                        }
                        //no alcanzo la longitud permitida, envio el mensaje tal cual
                        byte[] dataAux = new byte[data.length - iniPos];
                        // An empty message ends up here as a zero-length write.
                        System.arraycopy(data, iniPos, dataAux, 0, data.length - iniPos);
                        out.write(dataAux);
                    } else {
                        // Flushing when the queue is empty pushes out buffered chunks before the
                        // thread idles.
                        out.flush();
                        // no pueden haber más datos para enviar
                        Thread.sleep(TIEMPO_ESPERA);
                    }
            }
            try {
                    // Runs after the loop, so messages still queued for this GRD are dropped once
                    // the socket is closed; any failure is swallowed so the stream still gets
                    // closed.
                    mapaTx.clear(grdId);
            } catch (Exception ex){}
            if (out!=null) {
               out.flush();
               out.close();
               out=null;
            }
        } catch (java.lang.InterruptedException e) {}
        catch (java.io.IOException ex){
            log.warning(Main.getFecha()+",GRDid:"+grdId+",XF: Tx socket closed");
        }
     }
}
