/*
 * Registers three commands, "CH", "AM" and "FM", for grdId using valores; progress reads 33, 66,
 * then 100.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import com.cylalio.commonmwxf.persistencia.adm.ParametrosConfiguracionRemota;

import java.util.Vector;

class EscribirConfiguracionReporteAnalogicasXS extends ComunicacionXS {

    public EscribirConfiguracionReporteAnalogicasXS(Integer grdId, ParametrosConfiguracionRemota valores) {
        Vector<String> comandos = new Vector<String>();
        comandos.add("CH");
        comandos.add("AM");
        comandos.add("FM");
        cargarComandos(grdId, comandos, valores);
    }
}
