/*
 * Sends "PB", then "PH1" to "PHn" for n pulse inputs read from valores, then "FM"; n = 0 leaves
 * two commands. valores must not be null here.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import com.cylalio.commonmwxf.persistencia.adm.ParametrosConfiguracionRemota;

import java.util.Vector;

class EscribirConfiguracionReportePulsosXS extends ComunicacionXS {

    public EscribirConfiguracionReportePulsosXS(Integer grdId, ParametrosConfiguracionRemota valores) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("PB");
        for (int i = 0; i < valores.cantidadEntradasPulsos(); i++) {
            comandos.add("PH"+(i+1));
        }
        comandos.add("FM");
        cargarComandos(grdId, comandos, valores);
    }
}
