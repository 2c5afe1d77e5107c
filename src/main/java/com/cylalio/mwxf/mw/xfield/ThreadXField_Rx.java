package com.cylalio.mwxf.mw.xfield;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.server.Servidor;
import com.cylalio.mwxf.mw.xfield.canales.Canal;
import com.cylalio.mwxf.mw.xfield.canales.KeepAlive;
import com.cylalio.mwxf.mw.xfield.canales.PuestaEnHora;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Framed receive: reads XField frames (0xFF, channel, 2-byte length, data, LRC) and dispatches
 * each to its channel. It also feeds keep-alive and time sync, and runs until the socket closes or
 * keep-alive lapses.
 */
public class ThreadXField_Rx implements java.lang.Runnable {
    //cada 20 mseg. vuelve a ver si hay algo mas en la cola.
    private static final int TIME_SLEEP_WAITING_RX=20;
    //tiempo maximo de espera de lectura en el socket (10 seg.)
    private static final int TIEMPO_MAX_ESPERA_ENTRE_PAQUETES = 10000;
    //espera entre consultas de bytes disponibles
    private static final int TIEMPO_ESPERA=10;
    private static final int TIME_BETWEEN_CHARS=10000;
    private Socket socket=null;
    private Integer grdId=null;
    private InputStream in=null;
    private Map<TipoCanal, Canal> mapCanal=null;
    private Logger log=null;

    public ThreadXField_Rx(Socket soc,Integer grdId, Map<TipoCanal, Canal> map) {
        socket=soc;
        this.grdId=grdId;
        mapCanal=map;
    }

   /***********************************************************
     *  leerTrama() - leo en el socket y armo una trama XField
     ***********************************************************/
    private TramaXField leerTrama() throws XFieldException, IOException {
        TramaXField txf=null;
        int primerCaracter;
        int segundoCaracter;
        int tercerCaracter;
        int cuartoCaracter;
        //cambio el tiempo de espera de lectura a 10000 (10 seg.)
        socket.setSoTimeout(TIEMPO_MAX_ESPERA_ENTRE_PAQUETES);
        try {
            //primero esta que el caracter sea 0xff
            primerCaracter=in.read();
            // -1 means end of stream. It is raised as IOException so run() leaves its loop instead
            // of treating it as a bad frame.
            if (primerCaracter<0)
                throw new IOException("Socket closing");

            if (primerCaracter!=TramaXField.CARACTER_INICIO)
                throw new XFieldException("Invalid start character (" + primerCaracter + ")");

            //Esta el segundo byte que es el canal, lo vemos y si es conocido lo devolvemos.
            segundoCaracter=in.read();
            TipoCanal canal=TipoCanal.getTipo(segundoCaracter);

            if (canal==null)
                throw new XFieldException("Invalid Channel (" + segundoCaracter + ")");

            //Leemos dos bytes mas que deberian ser la longitud...
            tercerCaracter=in.read();
            if (tercerCaracter>255)
                    throw new XFieldException("Invalid length (MS) (" + tercerCaracter + ")");

            cuartoCaracter=in.read();
            if (cuartoCaracter>255)
                    throw new XFieldException(
                    "Invalid length (LS) (" + tercerCaracter + ")");

            //entonces la log de los datos del msj es:
            int longitud=(tercerCaracter<<8)|cuartoCaracter;

            //llenado del buffer, tratamos de llenarlo todo.
            byte[] buffer=new byte[longitud];
            int leidos=in.read(buffer);
            // One read may return fewer bytes than the frame length. available() is then polled
            // every 10 ms for about 10 s (TIME_BETWEEN_CHARS) before giving up.
            if (leidos < longitud) {
                int faltanLeer = longitud - leidos;
                int espera = 0;
                while (in.available() < faltanLeer &&
                        espera <= TIME_BETWEEN_CHARS) {
                    try {
                        Thread.sleep(TIEMPO_ESPERA);
                    } catch (java.lang.InterruptedException e) {
                    }
                    espera+=TIEMPO_ESPERA;
                }
                if (in.available() < faltanLeer) {
                    throw new XFieldException("No length field received");
                }
                // By now the missing bytes are already buffered, so a single read is expected to
                // complete the frame.
                leidos = in.read(buffer, leidos, faltanLeer);
                if (leidos < faltanLeer) {
                    throw new XFieldException("No length field received 2º");
                }
            }

            //finalmente leo el lrc...
            int lrc=in.read();

             //ahora que tengo la data y el lrc tengo que armar un msj XField
             txf=new TramaXField(canal,longitud,buffer,lrc);
             if (!txf.validar())
                 throw new XFieldException("LRC doesn't match");
        } catch (SocketTimeoutException ex) {}

        return txf;
    }

    /**************************************************************
     * run - ejecución del thread.
     *
     * Thread de recepción que siempre estará escuchando lo que
     * llega al puerto de donde sea, para luego interpretarlo.
     **************************************************************/
    public void run() {
        // Keep-alive is stopped in finally, whichever way the loop ends.
        KeepAlive keepAlive =new KeepAlive(grdId);
        PuestaEnHora puestaEnHora=new PuestaEnHora(grdId);
        try {
            if (in==null && socket!=null)
                in=socket.getInputStream();
            this.log = java.util.logging.LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
            while (!socket.isClosed() && keepAlive.isActiva()) {
                TramaXField txf=null;
                try {
                    txf=leerTrama();
                    if (txf!=null) {
                        // A channel TipoCanal knows but that is absent from this map is logged and
                        // the frame is dropped.
                        Canal canal=mapCanal.get(txf.getCanal());

                        if (canal!=null) {
                            canal.actuar(grdId,txf.getData());
                            //Si el canal fue de suscripcion o bien uno de Mensaje XField,
                            //le dice al Thread de keepAlive que demore la ejecucion.
                            if (txf.getCanal()==TipoCanal.AUTENTIFICACION ||
                                txf.getCanal()==TipoCanal.HISTORICO ||
                                txf.getCanal()==TipoCanal.XML ||
                                txf.getCanal()==TipoCanal.XSERIE) {
                                keepAlive.demorarTimer();
                            }

                            // Only XSERIE and XML payloads are passed to the time-sync handler.
                            if (txf.getCanal()==TipoCanal.XSERIE ||
                                    txf.getCanal()==TipoCanal.XML) {
                                puestaEnHora.mensajeRecibido(txf.getData());
                            }

                        } else {
                            log.warning(Main.getFecha() + ",x,XF: Data from invalid channel received ("+txf.getCanal()+"), discarded");
                        }
                    } else {
                        try {Thread.sleep(TIME_SLEEP_WAITING_RX);}
                        catch (java.lang.InterruptedException e) {}
                    }
                } catch ( XFieldException ex) {
                    System.err.println(Main.getFecha()+",x,XF: Discards data, " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            System.err.println(ex.getMessage());
            System.err.println(ex.getStackTrace());
            log.finest(Main.getFecha()+",GRDid:"+grdId+",XF: Error in socket, closing");
        } finally {
            if (in!=null)
               try {in.close();} catch (IOException ex1) {}
            if (keepAlive!=null)
            	keepAlive.detener();
        }
    }
}
