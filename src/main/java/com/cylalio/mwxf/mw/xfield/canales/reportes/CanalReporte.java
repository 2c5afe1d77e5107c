/*
 * Shared handling for report channels: actuar parses the raw payload through the subclass's
 * parsearReporte, stores the values in SingletonMapaMB under the GRD id and this channel's
 * register type, and queues them as a TramaReporte for the database thread.
 */
package com.cylalio.mwxf.mw.xfield.canales.reportes;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.mbinterno.SingletonMapaMB;
import com.cylalio.mwxf.mw.mbinterno.TipoRegistro;
import com.cylalio.mwxf.mw.xfield.XFieldException;
import com.cylalio.mwxf.mw.xfield.canales.Canal;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;
import com.cylalio.mwxf.mw.xfield.canales.reportes.db.SingletonColaReportes;

import java.io.IOException;
import java.util.Vector;

public abstract class CanalReporte extends Canal {

    private TipoRegistro tipoRegistro;

    public CanalReporte(TipoCanal canal, TipoRegistro tipoRegistro) {
        super(canal);
        this.tipoRegistro = tipoRegistro;
    }

    @Override
    public void actuar(Integer grdId, byte[] data) throws IOException, XFieldException {

        SingletonMapaMB mapaMB = SingletonMapaMB.getInstancia();

        // A null result skips both the map update and the queue; the receipt is logged either way.
        Vector<Integer> valoresReporte = parsearReporte(data);

        if (valoresReporte != null) {
            mapaMB.updateReporte(grdId, tipoRegistro, valoresReporte);

            // Tirar a la cola de reportes para la base de datos
            TramaReporte trama = new TramaReporte(grdId, tipoRegistro, valoresReporte);
            SingletonColaReportes colaReportes = SingletonColaReportes.getInstancia();

            colaReportes.addTrama(trama); // se agrega a la cola de reportes
        }
        log.finest(Main.getFecha() + ",GRDid:" + grdId + ",REP: Report Received");
    }

    /**
     * Returns the report's values, or null to record nothing; an XFieldException thrown here
     * propagates out of actuar.
     */
    protected abstract Vector<Integer> parsearReporte(byte[] data) throws XFieldException;
}
