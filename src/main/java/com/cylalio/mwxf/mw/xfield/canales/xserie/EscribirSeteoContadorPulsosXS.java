/*
 * Registers the single command "PG" for grdId with valores, so progress goes from 0 to 100.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import com.cylalio.commonmwxf.persistencia.adm.ParametrosConfiguracionRemota;

import java.util.Vector;

class EscribirSeteoContadorPulsosXS extends ComunicacionXS {

    public EscribirSeteoContadorPulsosXS(Integer grdId, ParametrosConfiguracionRemota valores) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("PG");
        cargarComandos(grdId, comandos, valores);
    }
}
