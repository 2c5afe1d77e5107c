/*
 * Queues the single command LI and passes it with the grdId to the inherited cargarComandos, with
 * a null third argument.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import java.util.Vector;

class LeerConfiguracionReporteEntradasXS extends ComunicacionXS {
    public LeerConfiguracionReporteEntradasXS(Integer grdId) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("LI");
        cargarComandos(grdId, comandos, null);
    }
}
