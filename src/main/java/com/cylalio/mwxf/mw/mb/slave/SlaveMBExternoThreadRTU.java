package com.cylalio.mwxf.mw.mb.slave;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrdMB;
import com.cylalio.mwxf.mw.compartido.mb.MensajeMb;
import com.cylalio.mwxf.mw.compartido.xfconsulta.MensajeXField;
import com.cylalio.mwxf.mw.compartido.xfconsulta.SingletonMapaMensajeXF;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;

import galritec.StreamAccess;

import java.io.IOException;
import java.io.OutputStream;

import modbus.RtuFrame;

/**
 * Esta clase implementa un hilo que procesa los mensajes de un GRD que funciona
 * como MODBUS SLAVE sobre flujo RTU.
 *
 */
public class SlaveMBExternoThreadRTU extends SlaveMBExternoThread {

    /**
     * Constructor que crea el hilo.
     *
     * @param grdId ID del GRD asociado.
     */
    public SlaveMBExternoThreadRTU(int grdId) {
        super(grdId);
    }

    protected boolean sendMensaje(OutputStream out, MensajeMb msj) throws IOException {
        int timeOutReal = 1;
        if (timeOutReal > 0) {
            out.write(msj.getMensajeRtu());
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected int waitRespuesta(byte bytesRead[], long timestamp) {
        int longitudTrama = super.waitRespuesta(bytesRead, timestamp);


        if (longitudTrama != GRD_TIME_OUT && longitudTrama != GRD_CLOSE
                && longitudTrama != ERROR) {
            byte[] bufferRtu = StreamAccess.reajustarBuffer(bytesRead, longitudTrama);
            if (RtuFrame.isRtuFrame(bufferRtu)) {
                return longitudTrama;
            } else {
                //Por si lo que recibio del GRD no era un frame RTU correcto pongo un timeout antes de enviar un mensaje de error.
                log.warning(Main.getFecha() + ",GRDid:" + grdId + ",MBREMOTE: Invalid RTU frame received from the GRD");
                SingletonMapaGrdMB mapaGrdMb = SingletonMapaGrdMB.getInstancia();
                long timeNow = System.currentTimeMillis();
                // Sleeps the rest of the configured timeout measured from the query timestamp, so
                // an invalid frame surfaces no earlier than a real timeout. For example, 2000 ms
                // configured and 500 ms elapsed gives a 1500 ms sleep.
                int timeOutReal = mapaGrdMb.getTimeOut(grdId) - (int) (timeNow - timestamp);
                if (timeOutReal > 0) {
                    try {
                        Thread.sleep(timeOutReal);
                    } catch (InterruptedException ex) {
                    }
                }
                return GRD_TIME_OUT;
            }
        } else {
            return longitudTrama;
        }
    }

    @Override
    protected boolean sendMensaje(MensajeMb msj) {
        // Se encola el mensaje
        SingletonMapaMensajeXF mapaXField = SingletonMapaMensajeXF.getInstancia();
        MensajeXField msjXF =
                new MensajeXField(grdId, TipoCanal.TRANSPARENTE_0, msj.getMensajeRtu());

        mapaXField.addTxData(grdId, msjXF);
        return true;
    }
}
