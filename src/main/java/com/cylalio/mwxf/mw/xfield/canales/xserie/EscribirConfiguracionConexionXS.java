/*
 * Registers "CW" then "FM" for grdId, with valores passed into sending and interpretation;
 * progress reads 50, then 100.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import com.cylalio.commonmwxf.persistencia.adm.ParametrosConfiguracionRemota;

import java.util.Vector;

class EscribirConfiguracionConexionXS extends ComunicacionXS {

    public EscribirConfiguracionConexionXS(Integer grdId, ParametrosConfiguracionRemota valores) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("CW");
        comandos.add("FM");
        cargarComandos(grdId, comandos, valores);
    }
}
