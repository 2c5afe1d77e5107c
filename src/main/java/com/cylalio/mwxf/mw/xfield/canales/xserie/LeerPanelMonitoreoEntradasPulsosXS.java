/*
 * Queues the single command PF and passes it with the grdId to the inherited cargarComandos, with
 * a null third argument.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import java.util.Vector;

class LeerPanelMonitoreoEntradasPulsosXS extends ComunicacionXS {
    public LeerPanelMonitoreoEntradasPulsosXS(Integer grdId) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("PF");
        cargarComandos(grdId, comandos, null);
    }
}
