/*
 * Queues the single command AR and passes it with the grdId to the inherited cargarComandos, with
 * a null third argument.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import java.util.Vector;

class LeerMonitoreoEntradasAnalogicasXS extends ComunicacionXS {
    public LeerMonitoreoEntradasAnalogicasXS(Integer grdId) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("AR");
        cargarComandos(grdId, comandos, null);
    }
}
