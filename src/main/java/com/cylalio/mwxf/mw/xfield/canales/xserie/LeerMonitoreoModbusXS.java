/*
 * Queues exactly four commands, MM1 to MM4, with no leading command, and passes them with the
 * grdId to cargarComandos.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import java.util.Vector;

class LeerMonitoreoModbusXS extends ComunicacionXS {
    public LeerMonitoreoModbusXS(Integer grdId) {
        Vector<String> comandos = new Vector<String>();
        for (int i = 0; i < 4; i++) {
            comandos.add("MM" + (i + 1));
        }
        cargarComandos(grdId, comandos, null);
    }
}
