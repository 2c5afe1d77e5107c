package com.cylalio.commonmwxf.persistencia.dao;

import java.io.Serializable;
import java.util.Date;

/**
 * Monitoring of one GRD of type MB, as SingletonMonitoreoMB records it: whether the GRD is
 * connected, the Modbus queries sent to it, the answers received and the queries that timed out,
 * and the date of the last reset of the counters.
 */
public class MonitoreoMB_DAO
        implements Serializable {

    private int grdId;
    private boolean conectadoGrd;
    private long enviados;
    private long recibidos;
    private long timeOut;
    private Date fechaReset;

    public MonitoreoMB_DAO() {
        this.setGrdId(-1);
        this.setConectadoGrd(false);
        this.setEnviados(0);
        this.setRecibidos(0);
        this.setTimeOut(0);
        this.setFechaReset(null);
    }

    /**
     * Setters
     */
    public void setGrdId(int grdId) {
        this.grdId = grdId;
    }

    public void setConectadoGrd(boolean conectadoGrd) {
        this.conectadoGrd = conectadoGrd;
    }

    public void setEnviados(long enviados) {
        this.enviados = enviados;
    }

    public void setRecibidos(long recibidos) {
        this.recibidos = recibidos;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public void setFechaReset(Date fechaReset) {
        this.fechaReset = fechaReset;
    }

    /**
     * Getters
     */
    public int getGrdId() {
        return this.grdId;
    }

    public boolean isConectadoGrd() {
        return this.conectadoGrd;
    }

    public long getEnviados() {
        return this.enviados;
    }

    public long getRecibidos() {
        return this.recibidos;
    }

    public long getTimeOut() {
        return this.timeOut;
    }

    public Date getFechaReset() {
        return this.fechaReset;
    }
}
