/*
 * Queues PD followed by PC1 and PC2, in that order, and passes the list with the grdId to the
 * inherited cargarComandos.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import java.util.Vector;

class LeerConfiguracionHistoricoPulsosXS extends ComunicacionXS {
    public LeerConfiguracionHistoricoPulsosXS(Integer grdId) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("PD");
        comandos.add("PC1");
        comandos.add("PC2");
        cargarComandos(grdId, comandos, null);
    }
}
