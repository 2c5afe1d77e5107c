/*
 * Queues the single command IR and passes it with the grdId to the inherited cargarComandos.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import java.util.Vector;

class LeerMonitoreoEntradasDigitalesXS extends ComunicacionXS {
    public LeerMonitoreoEntradasDigitalesXS(Integer grdId) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("IR");
        cargarComandos(grdId, comandos, null);
    }
}
