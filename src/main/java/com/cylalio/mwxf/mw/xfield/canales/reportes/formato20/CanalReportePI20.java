/*
 * Decodes a pulse input report made of five-byte records into a 200-slot vector for the
 * CanalReporte base class, which is built with REPORTE_PI and ENTRADA_PULSOS. Each record is a
 * port byte followed by a 32-bit count, least significant byte first. Ports that are not listed
 * stay -1.
 */
package com.cylalio.mwxf.mw.xfield.canales.reportes.formato20;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.mbinterno.TipoRegistro;
import com.cylalio.mwxf.mw.xfield.XFieldException;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;
import com.cylalio.mwxf.mw.xfield.canales.reportes.CanalReporte;

import java.util.Vector;

/** <B>Descripcion:</B><BR/>
 * Canal para datos de Entradas de pulsos.<BR/><BR/>
 * <BR/>
 */
public class CanalReportePI20 extends CanalReporte {

    public CanalReportePI20() {
        super(TipoCanal.REPORTE_PI, TipoRegistro.ENTRADA_PULSOS);
    }

    @Override
    protected Vector<Integer> parsearReporte(byte[] data) throws XFieldException {

        Vector<Integer> valores = null;

        // The length must be a multiple of five, and an empty frame yields all -1.
        if (data.length % 5 != 0) {
            throw new XFieldException(Main.getFecha() + ",x,REP: PI channel frame error");
        }

        try {
            valores = new Vector<Integer>();

            for (int i = 0; i < 200; i++) {
                valores.add(i, -1);
            }

            for (int i = 0; i < data.length; i += 5) {

                byte byteLow = data[i + 1];
                byte byteMedLow = data[i + 2];
                byte byteMedHigh = data[i + 3];
                byte byteHigh = data[i + 4];

                // Masking each byte to 0..255 before shifting keeps sign extension out of the
                // higher lanes. Example: bytes 10 27 00 00 give 0x2710 = 10000.
                int low = byteLow & 0xff;
                int med_low = ((byteMedLow & 0xff) << 8) & 0xff00;
                int med_high = ((byteMedHigh & 0xff) << 16) & 0xff0000;
                int high = ((byteHigh & 0xff) << 24) & 0xff000000;


                int valor = high + med_high + med_low + low;
                // The port byte is used directly as the index, with no minus one as in
                // CanalReporteAI20, so a record starting 01 fills slot 1. A port byte of 0x80 or
                // more is negative and ends in an XFieldException.
                valores.set(data[i], valor);
            }

            return valores;
        } catch (Exception ex) {
            throw new XFieldException(Main.getFecha() + ",x,REP: PI channel, error in received data");
        }
    }
}
