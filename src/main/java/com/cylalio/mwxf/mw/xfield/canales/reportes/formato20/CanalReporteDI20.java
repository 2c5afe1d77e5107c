/*
 * Decodes a digital input report made of two-byte records into a 200-slot vector for the
 * CanalReporte base class, which is built with REPORTE_DI and ENTRADA_DIGITAL. Each record is a
 * port number followed by its value, stored as given. Ports that are not listed stay -1.
 */
package com.cylalio.mwxf.mw.xfield.canales.reportes.formato20;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.mbinterno.TipoRegistro;
import com.cylalio.mwxf.mw.xfield.XFieldException;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;
import com.cylalio.mwxf.mw.xfield.canales.reportes.CanalReporte;

import java.util.Vector;

/** <B>Descripcion:</B><BR/>
 * Canal para datos de Entradas Digitales.<BR/><BR/>
 * <BR/>
 */
public class CanalReporteDI20 extends CanalReporte {

    public CanalReporteDI20() {
        super(TipoCanal.REPORTE_DI, TipoRegistro.ENTRADA_DIGITAL);
    }

    @Override
    protected Vector<Integer> parsearReporte(byte[] data) throws XFieldException {

        Vector<Integer> valores = null;

        // An odd length is rejected before parsing, since every record needs both bytes. An empty
        // frame yields all -1.
        if (data.length % 2 != 0) {
            throw new XFieldException(Main.getFecha() + ",x,REP: I channel frame error");
        }

        try {
            valores = new Vector<Integer>();

            for (int i = 0; i < 200; i++) {
                valores.add(i, -1);
            }

            // Pares de bytes: puerto y valor
            for (int i = 0; i < data.length; i += 2) {
                // Unlike the analog and Modbus records, the port byte is used directly as the
                // index, with no minus one, so record 05 01 sets slot 5 to 1. A port byte of 0x80
                // or more is negative, makes set throw, and surfaces as an XFieldException.
                valores.set(data[i], (int) data[i + 1]);
            }

            return valores;
        } catch (Exception ex) {
            throw new XFieldException(Main.getFecha() + ",x,REP: I channel, error in received data");
        }
    }
}
