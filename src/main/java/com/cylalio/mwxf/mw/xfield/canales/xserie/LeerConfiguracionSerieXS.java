/*
 * Queues SR1 then QR1, in that order, and passes the list with the grdId to the inherited
 * cargarComandos.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import java.util.Vector;

class LeerConfiguracionSerieXS extends ComunicacionXS {
    public LeerConfiguracionSerieXS(Integer grdId) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("SR1");
        comandos.add("QR1");
        cargarComandos(grdId, comandos, null);
    }
}
