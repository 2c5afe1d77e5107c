/*
 * Registers the single command "OW" for grdId with valores; progress goes from 0 to 100.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import com.cylalio.commonmwxf.persistencia.adm.ParametrosConfiguracionRemota;

import java.util.Vector;

class EscribirSalidaXS extends ComunicacionXS {

    public EscribirSalidaXS(Integer grdId, ParametrosConfiguracionRemota valores) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("OW");
        cargarComandos(grdId, comandos, valores);
    }
}
