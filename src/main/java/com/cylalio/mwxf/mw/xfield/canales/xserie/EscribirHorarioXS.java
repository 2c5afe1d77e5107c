/*
 * Registers the single command "DW" for grdId with valores, so progress jumps from 0 straight to
 * 100.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import com.cylalio.commonmwxf.persistencia.adm.ParametrosConfiguracionRemota;

import java.util.Vector;

class EscribirHorarioXS extends ComunicacionXS {

    public EscribirHorarioXS(Integer grdId, ParametrosConfiguracionRemota valores) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("DW");
        cargarComandos(grdId, comandos, valores);
    }

}
