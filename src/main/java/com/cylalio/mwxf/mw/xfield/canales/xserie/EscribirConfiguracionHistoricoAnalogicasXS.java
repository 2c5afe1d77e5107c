/*
 * Sends "AW", then "HW1" to "HWn" for n analog inputs in valores, then "FM"; for n = 2 that is
 * four commands, with progress 25, 50, 75, 100. valores must not be null here.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import com.cylalio.commonmwxf.persistencia.adm.ParametrosConfiguracionRemota;

import java.util.Vector;

class EscribirConfiguracionHistoricoAnalogicasXS extends ComunicacionXS {

    public EscribirConfiguracionHistoricoAnalogicasXS(Integer grdId, ParametrosConfiguracionRemota valores) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("AW");

        for (int i = 0; i < valores.cantidadEntradasAnalogicas(); i++) {
            comandos.add("HW"+(i+1));
        }
        comandos.add("FM");
        cargarComandos(grdId, comandos, valores);
    }
}
