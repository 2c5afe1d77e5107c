/*
 * Queues MB followed by a fixed 32 commands, MQ1 through MQ32, that do not depend on device
 * settings, so cargarComandos receives 33 commands.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import java.util.Vector;

class LeerModbusXS extends ComunicacionXS {
    public LeerModbusXS(Integer grdId) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("MB");
        for (int i = 0; i < 32; i++) {
            comandos.add("MQ" + (i + 1));
        }
        cargarComandos(grdId, comandos, null);
    }
}
