/*
 * Implements the worker for GRDs that speak Modbus ASCII while masters use RTU frames. Outgoing
 * RTU queries are converted to ASCII and queued on XField channel TRANSPARENTE_0. After the base
 * wait, the ASCII reply is converted back to RTU in place. A reply that cannot be decoded is
 * reported as a timeout only after the rest of the GRD's configured timeout has passed.
 */
package com.cylalio.mwxf.mw.mb.slave;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrdMB;
import com.cylalio.mwxf.mw.compartido.mb.MensajeMb;
import com.cylalio.mwxf.mw.compartido.xfconsulta.MensajeXField;
import com.cylalio.mwxf.mw.compartido.xfconsulta.SingletonMapaMensajeXF;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;

import java.io.IOException;
import java.io.OutputStream;

import modbus.ModbusConverter;
import modbus.ModbusException;

public class SlaveMBExternoThreadASCII extends SlaveMBExternoThread {

    public SlaveMBExternoThreadASCII(int grdId) {
        super(grdId);
    }

    /**
     * Writes the ASCII form straight to a stream and returns false when the conversion throws
     * ModbusException.
     */
    protected boolean sendMensaje(OutputStream out, MensajeMb msj) throws IOException {
        int timeOutReal = 1;
        try {
            if (timeOutReal > 0) {
                byte[] bufferAscii = ModbusConverter.RtuToAscii(msj.getMensajeRtu());
                out.write(bufferAscii);
                return true;
            } else {
                return false;
            }
        } catch (ModbusException e) {
            log.severe(Main.getFecha() + ",GRDid:" + grdId + ",MBREMOTE: Error converting RTU to ASCII");
            return false;
        }
    }

    @Override
    protected int waitRespuesta(byte bytesRead[], long timestamp) {
        // Only a positive length is decoded; the negative codes pass straight through to the
        // caller.
        int tamBufferAscii = super.waitRespuesta(bytesRead, timestamp);
        if (tamBufferAscii != GRD_TIME_OUT && tamBufferAscii != GRD_CLOSE
                && tamBufferAscii != ERROR) {
            try {
                // Copies exactly the received bytes so the converter does not see leftover data
                // from earlier replies in the shared buffer.
                byte[] temporalbuffer = new byte[tamBufferAscii];
                System.arraycopy(bytesRead, 0, temporalbuffer, 0, tamBufferAscii);
                byte bufferRtu[] = ModbusConverter.AsciiToRtu(temporalbuffer);
                // The RTU frame is written over the start of the same buffer, so run and
                // armarRespuesta treat it like a frame read directly.
                System.arraycopy(bufferRtu, 0, bytesRead, 0, bufferRtu.length);
                return bufferRtu.length;
            } catch (ModbusException e) {
                //Por si lo que recibio del GRD no era un frame ASCII correcto pongo un timeout antes de enviar un mensaje de error.
                log.warning(Main.getFecha() + ",GRDid:" + grdId + ",MBREMOTE: Invalid ASCII frame received from the GRD");
                SingletonMapaGrdMB mapaGrdMb = SingletonMapaGrdMB.getInstancia();
                long timeNow = System.currentTimeMillis();
                // Time left from the query's timestamp. For example, a timeout of 3000 with 2000
                // ms already gone sleeps 1000 ms, and no sleep happens once the elapsed time
                // exceeds the timeout.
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
            return tamBufferAscii;
        }
    }

    @Override
    protected boolean sendMensaje(MensajeMb msj) {
        // Se encola el mensaje
        SingletonMapaMensajeXF mapaXField = SingletonMapaMensajeXF.getInstancia();
        // Se convierte el mensaje flujo RTU a ASCII
        byte[] bufferAscii = ModbusConverter.RtuToAscii(msj.getMensajeRtu());
        MensajeXField msjXF =
                new MensajeXField(grdId, TipoCanal.TRANSPARENTE_0, bufferAscii);
        // The conversion runs before queuing, and the method always reports success once the
        // message is queued.
        mapaXField.addTxData(grdId, msjXF);
        return true;
    }
}
