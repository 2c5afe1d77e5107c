/*
 * Queues the single command LO and passes it with the grdId to the inherited cargarComandos, with
 * a null third argument.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import java.util.Vector;

class LeerConfiguracionReporteSalidasXS extends ComunicacionXS {
    public LeerConfiguracionReporteSalidasXS(Integer grdId) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("LO");
        cargarComandos(grdId, comandos, null);
    }
}
