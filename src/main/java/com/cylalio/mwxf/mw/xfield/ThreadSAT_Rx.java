/*
 * Collects one inbound burst from a socket into a byte array and hands it to a new CanalDirectIP.
 * The constructor receives bytes already read from the socket. run() appends whatever else arrives
 * until the peer closes, a read fails or times out, or the buffer fills. It then closes the
 * socket, logs the bytes as hex at FINER level and builds the channel object from the trimmed
 * array.
 */
package com.cylalio.mwxf.mw.xfield;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.server.Servidor;
import com.cylalio.mwxf.mw.xfield.canales.CanalDirectIP;

import java.io.IOException;
import java.net.Socket;

public class ThreadSAT_Rx implements java.lang.Runnable {

    private byte[] datosIniciales=null;
    private Socket soc;
    private int cantidadTotal=0;
    private java.util.logging.Logger log=null;

    public ThreadSAT_Rx(Socket soc, byte[] datosIniciales) {
        log = java.util.logging.LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
        this.soc=soc;
        this.datosIniciales=datosIniciales;
        cantidadTotal=datosIniciales.length;
    }

    public void run() {
        // The buffer holds at least 1500 bytes, or the whole initial data if that is larger; e.g.
        // 40 initial bytes leave 1460 free for further reads.
        byte[] datosParciales=new byte[Math.max(1500, cantidadTotal)];
        byte[] datosAux=new byte[1500];
        byte[] datosTotales=null;
        //copio los datos iniciales en el buffer
        System.arraycopy(datosIniciales, 0, datosParciales, 0,
                cantidadTotal);
        try {
            // The 10 second read timeout makes a silent peer end the loop through the catch
            // instead of blocking forever.
            soc.setSoTimeout(10000);//10 seg.
            int cant=-1;
            do {
                int libre=datosParciales.length-cantidadTotal;
                if (libre<=0)
                    break;
                cant=soc.getInputStream().read(datosAux, 0,
                        Math.min(datosAux.length, libre));
                if (cant>0) {
                    System.arraycopy(datosAux, 0, datosParciales,
                            cantidadTotal, cant);
                    cantidadTotal+=cant;
                }
            } while (cant!=-1);

        } catch (Exception ex) {}
        // cierro el socket.
        try {soc.close();} catch (IOException ex1) {}

        //Copio el buffer con el tamaño real...
        datosTotales=new byte[cantidadTotal];
        // Trims the buffer down to the bytes actually received.
        System.arraycopy(datosParciales, 0, datosTotales, 0,
                cantidadTotal);
        try {
            String valores=new String();
            // Each byte is masked to 0..255 and prefixed with a dash, so bytes 0x0A and 0xFF log
            // as -a-ff.
            for (int i=0; i<datosTotales.length; i++)
                valores+="-"+Integer.toHexString(
                        datosTotales[i] & 0x000000FF);
            log.finer(Main.getFecha() + ",SAT:x,SFIELD:" + valores);
        } catch (Exception ex) {}
        new CanalDirectIP(datosTotales);
    }
}
