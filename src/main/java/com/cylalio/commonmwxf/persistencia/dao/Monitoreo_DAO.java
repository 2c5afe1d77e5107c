/*
 * Holds one GRD's monitoring state as a serializable bean filled field by field through its
 * setters; of its six fields, only the id, the description and the connection flag can be read
 * back.
 */
package com.cylalio.commonmwxf.persistencia.dao;

import com.cylalio.commonmwxf.persistencia.TipoGrds;
import com.cylalio.commonmwxf.persistencia.TipoXField;

import java.io.Serializable;

/**
 * Estado de un GRD para el monitoreo: id, descripcion, tipo, si esta conectado, su ip y su tipo
 * de XField.
 */
public class Monitoreo_DAO
        implements Serializable {

    private int grdId;
    private String descripcion;
    /**
     * Unlike Grd_DAO's tipo, a null is kept as it is here and not replaced by NO_CONFIGURADO.
     */
    private TipoGrds tipo;
    private boolean conectado;
    private String ipGRD;
    private TipoXField tipoXField;

    /**
     * Sets nothing, so grdId starts at 0, conectado at false and every object field at null until
     * the setters run.
     */
    public Monitoreo_DAO() {
    }

    /**
     * Setters
     */
    public void setGrdId(int grdId) {
        this.grdId = grdId;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setTipo(TipoGrds tipo) {
        this.tipo = tipo;
    }

    public void setConectado(boolean conectado) {
        this.conectado = conectado;
    }

    public void setIpGRD(String ipGRD) {
        this.ipGRD = ipGRD;
    }

    public void setTipoXField(TipoXField tipoXField) {
        this.tipoXField = tipoXField;
    }

    /**
     * Getters
     */
    public int getGrdId() {
        return this.grdId;
    }

    public String getDescripcion() {
        return this.descripcion;
    }

    public boolean isConectado() {
        return this.conectado;
    }
}
