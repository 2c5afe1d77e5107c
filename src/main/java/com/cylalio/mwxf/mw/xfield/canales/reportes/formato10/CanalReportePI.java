/*
 * Decodes a pulse input report into a 200-slot vector for the CanalReporte base class, which is
 * built with REPORTE_PI and ENTRADA_PULSOS. A leading mask byte enables up to two counters through
 * bits 0 and 1. Each enabled counter follows as four bytes, least significant first. Only slots 0
 * and 1 can be filled, and all others stay -1.
 */
package com.cylalio.mwxf.mw.xfield.canales.reportes.formato10;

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
public class CanalReportePI extends CanalReporte {

    public CanalReportePI() {
        super(TipoCanal.REPORTE_PI, TipoRegistro.ENTRADA_PULSOS);
    }

    @Override
    protected Vector<Integer> parsearReporte(byte[] data) throws XFieldException {

        Vector<Integer> valores = null;
        int indiceData;

        try {
            valores = new Vector<Integer>();

            for (int i = 0; i < 200; i++) {
                valores.add(i, -1);
            }

            // El primer byte es la mascara de entradas habilitadas
            indiceData = 0;
            byte habilitadas = data[indiceData];
            indiceData++;

            // Only the low two mask bits are read, so higher bits are ignored and consume no
            // bytes. Enabled counters are packed, so with mask 0x02 the first four bytes after the
            // mask belong to slot 1.
            for (int i = 0; i < 2; i++) {
                int hab = (habilitadas >> i) & 1;
                if (hab == 1) {

                    byte byteLow = data[indiceData++];
                    byte byteMedLow = data[indiceData++];
                    byte byteMedHigh = data[indiceData++];
                    byte byteHigh = data[indiceData++];

                    // Each byte is masked to 0..255 before shifting, so sign extension cannot
                    // spill into higher bits. Example: bytes 01 02 03 04 give 0x04030201 =
                    // 67305985.
                    int low = byteLow & 0xff;
                    int med_low = ((byteMedLow & 0xff) << 8) & 0xff00;
                    int med_high = ((byteMedHigh & 0xff) << 16) & 0xff0000;
                    int high = ((byteHigh & 0xff) << 24) & 0xff000000;


                    int valor = high + med_high + med_low + low;
                    valores.set(i, valor);
                }
            }

            return valores;
        } catch (Exception ex) {
            throw new XFieldException(Main.getFecha() + ",x,REP: PI channel, error in received data");
        }
    }
}
