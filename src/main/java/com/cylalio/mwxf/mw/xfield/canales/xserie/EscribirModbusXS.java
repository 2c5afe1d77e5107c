/*
 * Sends "MX", then the fixed "MW1" to "MW32", then "FM": 34 commands in all, so progress rises in
 * steps of about 3, e.g. 50 after 17 replies.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import com.cylalio.commonmwxf.persistencia.adm.ParametrosConfiguracionRemota;

import java.util.Vector;

class EscribirModbusXS extends ComunicacionXS {

    public EscribirModbusXS(Integer grdId, ParametrosConfiguracionRemota valores) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("MX");

        for (int i = 0; i < 32; i++) {
            comandos.add("MW"+(i+1));
        }
        comandos.add("FM");
        cargarComandos(grdId, comandos, valores);
    }
}
