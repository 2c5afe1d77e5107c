/*
 * Decodes a Modbus report made of three-byte records into a 200-slot vector for the CanalReporte
 * base class, which is built with REPORTE_MB and ENTRADA_ANALOGICA. Each record names a register
 * number counted from 1, then gives its unsigned 16-bit value with the low byte first. Registers
 * that are not listed stay -1.
 */
package com.cylalio.mwxf.mw.xfield.canales.reportes.formato10;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.mbinterno.TipoRegistro;
import com.cylalio.mwxf.mw.xfield.XFieldException;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;
import com.cylalio.mwxf.mw.xfield.canales.reportes.CanalReporte;

import java.util.Vector;

/** <B>Descripcion:</B><BR/>
 * Canal para datos de reporte Modbus.<BR/><BR/>
 * <BR/>
 */
public class CanalReporteMB extends CanalReporte {

    public CanalReporteMB() {
        super(TipoCanal.REPORTE_MB, TipoRegistro.ENTRADA_ANALOGICA);
    }

    @Override
    protected Vector<Integer> parsearReporte(byte[] data) throws XFieldException {

        Vector<Integer> valores = null;
        int index;

        // A length that is not a multiple of three is rejected before parsing. An empty frame
        // passes and yields all -1.
        if (data.length % 3 != 0) {
            throw new XFieldException(Main.getFecha() + ",x,REP: MB channel frame error");
        }

        try {
            valores = new Vector<Integer>();

            // Limpio el vector...
            for (int i = 0; i < 200; i++) {
                valores.add(i, -1);
            }

            // Cada registro: numero (base 1), byte bajo, byte alto
            for (int i = 0; i < data.length; i += 3) {
                byte byteLow = data[i + 1];
                byte byteHigh = data[i + 2];
                int low = byteLow & 0xff;
                int high = ((byteHigh & 0xff) << 8) & 0xff00;
                int valor = high + low;
                // Register numbers map to index number minus 1. Example: record 03 10 27 stores
                // 0x2710 = 10000 in slot 2. A number of 0, or a byte of 0x80 and up (negative as a
                // Java byte), makes set throw, and the catch turns that into an XFieldException. A
                // repeated number keeps the last value.
                index = data[i] - 1;
                valores.set(index, valor);
            }

            return valores;
        } catch (Exception ex) {
            throw new XFieldException(Main.getFecha() + ",x,REP: MB channel, error in received data");
        }
    }
}
