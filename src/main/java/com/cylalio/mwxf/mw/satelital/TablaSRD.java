package com.cylalio.mwxf.mw.satelital;

import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.Grd_DAO;
import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrdTR;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.RespuestaXField;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.SingletonMapaRespuestasXF;

import java.util.Vector;

/**
 * Table of the satellite units: maps a message's IMEI to the GRD whose TELEFONO holds it and hands
 * the payload on to the MW as that GRD's incoming transparent data.
 */
public class TablaSRD {

    private static TablaSRD unicaInstancia = null;

    private TablaSRD() {
    }

    public static TablaSRD getInstancia() {
        if (unicaInstancia == null) {
            unicaInstancia = new TablaSRD();
        }
        return unicaInstancia;
    }

    /**
     * Looks up the GRD whose TELEFONO holds the IMEI of the message and stores the payload in the
     * response map, as CanalTransparente does: a TR GRD only while its other end is connected, an
     * MB GRD always.
     *
     * @return true when the payload was handed on; false for an IMEI no GRD holds, a TR GRD with
     *         nobody on the other end, another type or no database.
     */
    public boolean enviarAlMW(TramaSRD srd) {
        Grd_DAO grdSRD = null;
        AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());

        if (!adm.conectar()) {
            return false;
        }
        try {
            Vector<Grd_DAO> vectorGrd = Grd_DAO.loadAll(adm.getConnection());
            for (Grd_DAO grdDAO : vectorGrd) {
                if (isImei(grdDAO.getTelefono(), srd.getImei())) {
                    grdSRD = grdDAO;
                    break;
                }
            }
        } finally {
            adm.desconectar();
        }
        if (grdSRD == null) {
            return false;
        }

        Integer grdId = grdSRD.getGrdId();
        RespuestaXField msj = new RespuestaXField(srd.getData());
        switch (grdSRD.getTipo()) {
            case TR:
                if (SingletonMapaGrdTR.getInstancia().isConnectedTR(grdId)) {
                    SingletonMapaRespuestasXF.getInstancia().setMensaje(grdId, msj);
                    return true;
                }
                return false;
            case MB:
                SingletonMapaRespuestasXF.getInstancia().setMensaje(grdId, msj);
                return true;
            default:
                return false;
        }
    }

    /**
     * The TELEFONO holds the IMEI when, blanks aside, it is that number (leading zeros allowed).
     */
    private boolean isImei(String telefono, long imei) {
        try {
            return Long.parseLong(telefono.trim()) == imei;
        } catch (Exception ex) {
            return false;
        }
    }
}
