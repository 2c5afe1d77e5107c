/*
 * Registers "SW1", "QW1" and "FM" for grdId, with valores passed into sending and interpretation;
 * progress reads 33, 66, then 100.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import com.cylalio.commonmwxf.persistencia.adm.ParametrosConfiguracionRemota;

import java.util.Vector;

class EscribirConfiguracionSerieXS extends ComunicacionXS {

    public EscribirConfiguracionSerieXS(Integer grdId, ParametrosConfiguracionRemota valores) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("SW1");
        comandos.add("QW1");
        comandos.add("FM");
        cargarComandos(grdId, comandos, valores);
    }

}
