/*
 * Queues the single command SE and passes it with the grdId to the inherited cargarComandos, with
 * a null third argument.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import java.util.Vector;

class LeerConfiguracionHistoricoSalidasXS extends ComunicacionXS {
    public LeerConfiguracionHistoricoSalidasXS(Integer grdId) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("SE");
        cargarComandos(grdId, comandos, null);
    }
}
