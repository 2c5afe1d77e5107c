/*
 * Queues AA first, then one HA command per analog input that valores reports, and hands the list
 * with the grdId to the inherited cargarComandos.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import com.cylalio.commonmwxf.persistencia.adm.ParametrosConfiguracionRemota;

import java.util.Vector;

class LeerConfiguracionHistoricoAnalogicasXS extends ComunicacionXS {
    public LeerConfiguracionHistoricoAnalogicasXS(Integer grdId, ParametrosConfiguracionRemota valores) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("AA");
        for (int i = 0; i < valores.cantidadEntradasAnalogicas(); i++) {
            // Numbering starts at 1, so three inputs give AA, HA1, HA2, HA3.
            comandos.add("HA" + (i + 1));
        }
        cargarComandos(grdId, comandos, null);
    }
}
