/*
 * Queues PA followed by PC1 and PC2; it differs from the history pulse list only in its first
 * command, which is PD there.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import java.util.Vector;

class LeerConfiguracionReportePulsosXS extends ComunicacionXS {
    public LeerConfiguracionReportePulsosXS(Integer grdId) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("PA");
        comandos.add("PC1");
        comandos.add("PC2");
        cargarComandos(grdId, comandos, null);
    }
}
