/*
 * Decodes an analog input report made of five-byte records into a 200-slot vector for the
 * CanalReporte base class, which is built with REPORTE_AI and ENTRADA_ANALOGICA. Each record is an
 * input number counted from 1, followed by a 32-bit value. Inputs that are not listed stay -1.
 */
package com.cylalio.mwxf.mw.xfield.canales.reportes.formato20;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.mbinterno.TipoRegistro;
import com.cylalio.mwxf.mw.xfield.XFieldException;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;
import com.cylalio.mwxf.mw.xfield.canales.reportes.CanalReporte;

import java.util.Vector;

/** <B>Descripcion:</B><BR/>
 * Canal para datos de Entradas Analogicas.<BR/><BR/>
 * <BR/>
 */
public class CanalReporteAI20 extends CanalReporte {

    public CanalReporteAI20() {
        super(TipoCanal.REPORTE_AI, TipoRegistro.ENTRADA_ANALOGICA);
    }

    @Override
    protected Vector<Integer> parsearReporte(byte[] data) throws XFieldException {

        Vector<Integer> valores = null;

        // A length that is not a multiple of five is rejected up front. An empty frame yields all
        // -1.
        if (data.length % 5 != 0) {
            throw new XFieldException(Main.getFecha() + ",x,REP: AN channel frame error");
        }

        try {
            valores = new Vector<Integer>();

            for (int i = 0; i < 200; i++) {
                valores.add(i, -1);
            }

            // Cada entrada: numero (base 1) y valor de 4 bytes little endian
            for (int i = 0; i < data.length; i += 5) {
                // Each shifted byte is masked to its own 8-bit lane before the lanes are ORed,
                // which cancels sign extension. Example: record 02 E8 03 00 00 stores 0x03E8 =
                // 1000 in slot 1.
                int valor = (data[i + 4] << 24) & 0xff000000 | (data[i + 3] << 16) & 0x00ff0000
                        | (data[i + 2] << 8) & 0x0000ff00 | (data[i + 1]) & 0x000000ff;
                // An input number of 0, or a byte of 0x80 and up, gives a negative index, so set
                // throws and the catch reports an XFieldException.
                valores.set(data[i] - 1, valor);
            }

            return valores;
        } catch (Exception ex) {
            throw new XFieldException(Main.getFecha() + ",x,REP: AN channel, error in received data");
        }
    }
}
