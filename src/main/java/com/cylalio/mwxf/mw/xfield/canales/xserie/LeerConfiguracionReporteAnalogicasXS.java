/*
 * Queues LH then LA, in that order, and passes the list with the grdId to the inherited
 * cargarComandos.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import java.util.Vector;

class LeerConfiguracionReporteAnalogicasXS extends ComunicacionXS {
    public LeerConfiguracionReporteAnalogicasXS(Integer grdId) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("LH");
        comandos.add("LA");
        cargarComandos(grdId, comandos, null);
    }
}
