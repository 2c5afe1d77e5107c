/*
 * Carries one report (a GRD id, its register type and its values) from CanalReporte through
 * SingletonColaReportes to ThreadClienteDBreporte; there are no setters, but the values vector is
 * shared, so queue merging and save alter it in place.
 */
package com.cylalio.mwxf.mw.xfield.canales.reportes;

import com.cylalio.mwxf.mw.mbinterno.TipoRegistro;

import java.util.Vector;

public class TramaReporte {

    private int grdid = -1;
    private TipoRegistro registro = null;
    private Vector<Integer> valoresReporte = null;

    public TramaReporte(int grdid, TipoRegistro registro, Vector<Integer> valoresReporte) {
        this.grdid = grdid;
        this.registro = registro;
        this.valoresReporte = valoresReporte;
    }

    public int getGrdId() {
        return grdid;
    }

    public TipoRegistro getTipoRegistro() {
        return registro;
    }

    public Vector<Integer> getValoresReporte() {
        return valoresReporte;
    }

}
