/*
 * Queues the single command OR and passes it with the grdId to the inherited cargarComandos.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import java.util.Vector;

class LeerMonitoreoSalidasDigitalesXS extends ComunicacionXS {
    public LeerMonitoreoSalidasDigitalesXS(Integer grdId) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("OR");
        cargarComandos(grdId, comandos, null);
    }
}
