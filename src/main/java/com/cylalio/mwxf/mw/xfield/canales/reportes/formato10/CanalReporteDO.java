/*
 * Decodes a digital output report of exactly two bytes into a 200-slot vector for the CanalReporte
 * base class, which is built with REPORTE_DO and SALIDA_DIGITAL. Each of the 16 bits becomes a 0
 * or 1 in slots 0 to 15, and slots 16 to 199 keep -1.
 */
package com.cylalio.mwxf.mw.xfield.canales.reportes.formato10;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.mbinterno.TipoRegistro;
import com.cylalio.mwxf.mw.xfield.XFieldException;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;
import com.cylalio.mwxf.mw.xfield.canales.reportes.CanalReporte;

import java.util.Vector;

/** <B>Descripcion:</B><BR/>
 * Canal para datos de Salidas Digitales.<BR/><BR/>
 * <BR/>
 */
public class CanalReporteDO extends CanalReporte {

    public CanalReporteDO() {
        super(TipoCanal.REPORTE_DO, TipoRegistro.SALIDA_DIGITAL);
    }

    @Override
    protected Vector<Integer> parsearReporte(byte[] data) throws XFieldException {

        Vector<Integer> valores = null;
        int indiceData, j;

        // The frame must be exactly two bytes, and anything else throws before the vector is
        // built.
        if (data.length != 2) {
            throw new XFieldException(Main.getFecha() + ",x,REP: O channel, more signals than allowed (" + (data.length * 8) + ")");
        }

        try {
            valores = new Vector<Integer>();

            for (int i = 0; i < 200; i++) {
                valores.add(i, -1);
            }

            j = 0;
            // Slot j counts across both bytes, so bit i of the second byte goes to slot 8 + i.
            // Example: data {0x00, 0x03} sets slots 8 and 9 to 1, and slots 0..7 and 10..15 to 0.
            for (indiceData = 0; indiceData < data.length; indiceData++) {
                for (int i = 0; i < 8; i++) {
                    // The shift sign-extends the byte, but masking with 1 still isolates bit i for
                    // i from 0 to 7.
                    int val = (data[indiceData] >> i) & 1;
                    valores.set(j++, val);
                }
            }

            return valores;
        } catch (Exception ex) {
            throw new XFieldException(Main.getFecha() + ",x,REP: O channel, error in received data");
        }
    }
}
