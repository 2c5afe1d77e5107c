/*
 * Sends queued messages for one GRD over a socket, wrapping each piece in an XField frame built by
 * TramaXField.armarTramaXField with the message's channel. The loop polls
 * SingletonMapaMensajeXF.getTxData. A message longer than the limit for the connection's
 * TipoXField is cut into several frames, each with its own header and LRC. An empty queue leads to
 * a flush and a short sleep. After the socket closes, the GRD's queue is cleared and the stream
 * closed, and a write failure ends the thread with a warning.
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

public class ThreadXField_Tx implements java.lang.Runnable {

    private static final int TIEMPO_ESPERA=10;
    public static final int MAX_LONGITUD_ENVIO_XF10=100;
    public static final int MAX_LONGITUD_ENVIO_XF20=1400;
    private Socket socket=null;
    private Integer grdId=null;
    private SingletonMapaMensajeXF mapaTx=null;
    private Logger log=null;
    /**
     * Chooses the per-frame payload limit: XFIELD10 uses 100 bytes, any other type 1400.
     */
    private TipoXField tipoxf;

    /***********************************************************
     *  Constructor y establecimiento de variables
     ***********************************************************/
    public ThreadXField_Tx(Socket soc,Integer grdId, SingletonMapaMensajeXF almacenTX, TipoXField tipoxf) {
        socket=soc;
        this.grdId=grdId;
        mapaTx=almacenTX;
        this.tipoxf=tipoxf;
        log = java.util.logging.LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
    }
       /***********************************************************
     *  EJECUCION - Escribimos en el socket
     ***********************************************************/
     public void run(){
        OutputStream out=null;
        try {
            out=socket.getOutputStream();
            while (!socket.isClosed()){
                MensajeXField mensaje=null;
                if ((mensaje=mapaTx.getTxData(grdId))!=null) {
                        // One TramaXField is reused for every frame; armarTramaXField overwrites
                        // its fields on each call and returns a new byte array, so frames already
                        // written are not affected.
                        TramaXField xfield=new TramaXField();
                        byte[] dataXField;
                        byte[] data=mensaje.getData();
                        int longMax;
                        // With XFIELD10, a 250-byte message becomes payloads of 100, 100 and 50
                        // bytes, i.e. 105, 105 and 55 bytes on the wire with the 4-byte header and
                        // 1-byte LRC.
                        if (tipoxf==TipoXField.XFIELD10)
                            longMax=MAX_LONGITUD_ENVIO_XF10;
                        else
                            longMax=MAX_LONGITUD_ENVIO_XF20;
                        int iniPos=0;
                        while (data.length-iniPos>longMax) {
                            byte[] dataAux=new byte[longMax];
                            System.arraycopy(data, iniPos, dataAux, 0,longMax);
                            iniPos=iniPos+longMax;
                            dataXField=xfield.armarTramaXField(mensaje.getCanal(),dataAux);
                            out.write(dataXField);
                        }
                        //no alcanzo la longitud permitida, envio el resto en una sola trama
                        byte[] dataAux=new byte[data.length-iniPos];
                        // The remainder holds 1 to longMax bytes, or none for an empty message,
                        // which still goes out as a frame with length 0.
                        System.arraycopy(data, iniPos, dataAux, 0, data.length-iniPos);
                        dataXField=xfield.armarTramaXField(mensaje.getCanal(),dataAux);
                        out.write(dataXField);
                    } else {
                        out.flush();
                        // no pueden haber más datos para enviar
                        Thread.sleep(TIEMPO_ESPERA);
                    }
            }
            try {
                    // Clearing after the loop drops anything queued for a closed connection;
                    // failures are ignored so the stream still gets closed.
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
