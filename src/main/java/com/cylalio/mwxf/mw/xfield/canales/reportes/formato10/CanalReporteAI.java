/*
 * Decodes an analog input report into a 200-slot vector for the CanalReporte base class, which is
 * built with REPORTE_AI and ENTRADA_ANALOGICA. A leading mask byte says which of up to eight
 * inputs follow, and each one is an unsigned 16-bit value with its low byte first. Slots that are
 * not reported stay -1.
 */
package com.cylalio.mwxf.mw.xfield.canales.reportes.formato10;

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
public class CanalReporteAI extends CanalReporte {

    public CanalReporteAI() {
        super(TipoCanal.REPORTE_AI, TipoRegistro.ENTRADA_ANALOGICA);
    }

    @Override
    protected Vector<Integer> parsearReporte(byte[] data) throws XFieldException {

        Vector<Integer> valores = null;
        int indiceData;

        try {
            valores = new Vector<Integer>();

            // Every slot starts at -1, so inputs left out of the mask, and slots 8 to 199 that
            // this layout never fills, read as -1.
            for (int i = 0; i < 200; i++) {
                valores.add(i, -1);
            }

            // El primer byte es la mascara de entradas habilitadas
            indiceData = 0;
            byte habilitadas = data[indiceData];
            indiceData++;

            // Bit i of the mask enables input i, and each enabled input takes the next two bytes
            // in order, so the values are packed with no gaps. Example: mask 0x05 followed by 34
            // 12 FF 00 gives slot 0 = 0x1234 = 4660 and slot 2 = 0x00FF = 255.
            for (int i = 0; i < 8; i++) {
                int hab = (habilitadas >> i) & 1;
                if (hab == 1) {
                    byte byteLow = data[indiceData++];
                    byte byteHigh = data[indiceData++];
                    // Masking with 0xff cancels Java's sign extension of byte, so each half is
                    // 0..255 and the sum is 0..65535.
                    int low = byteLow & 0xff;
                    int high = ((byteHigh & 0xff) << 8) & 0xff00;
                    int valor = high + low;
                    valores.set(i, valor);
                }
            }

            return valores;
        } catch (Exception ex) {
            throw new XFieldException(Main.getFecha() + ",x,REP: AN channel, error in received data");
        }
    }
}
