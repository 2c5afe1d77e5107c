/*
 * Queues the single command DR and passes it with the grdId to the inherited cargarComandos.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import java.util.Vector;

class LeerHorarioXS extends ComunicacionXS {
    public LeerHorarioXS(Integer grdId) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("DR");
        cargarComandos(grdId, comandos, null);
    }
}
