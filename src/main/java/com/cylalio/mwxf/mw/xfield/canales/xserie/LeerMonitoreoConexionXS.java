/*
 * Queues SG then TS, in that order, and passes the list with the grdId to the inherited
 * cargarComandos.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import java.util.Vector;

class LeerMonitoreoConexionXS extends ComunicacionXS {
    public LeerMonitoreoConexionXS(Integer grdId) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("SG");
        comandos.add("TS");
        cargarComandos(grdId, comandos, null);
    }
}
