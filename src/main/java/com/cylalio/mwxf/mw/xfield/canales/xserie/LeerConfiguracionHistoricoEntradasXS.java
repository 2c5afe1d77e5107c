/*
 * Queues the single command ED and passes it with the grdId to the inherited cargarComandos, with
 * a null third argument.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import java.util.Vector;

class LeerConfiguracionHistoricoEntradasXS extends ComunicacionXS {
    public LeerConfiguracionHistoricoEntradasXS(Integer grdId) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("ED");
        cargarComandos(grdId, comandos, null);
    }
}
