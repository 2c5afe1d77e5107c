/*
 * Registers "PE" then "FM" for grdId, with valores passed into sending and interpretation;
 * progress reads 50, then 100.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import com.cylalio.commonmwxf.persistencia.adm.ParametrosConfiguracionRemota;

import java.util.Vector;

class EscribirConfiguracionHistoricoPulsosXS extends ComunicacionXS {

    public EscribirConfiguracionHistoricoPulsosXS(Integer grdId, ParametrosConfiguracionRemota valores) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("PE");
        comandos.add("FM");
        cargarComandos(grdId, comandos, valores);
    }
}
