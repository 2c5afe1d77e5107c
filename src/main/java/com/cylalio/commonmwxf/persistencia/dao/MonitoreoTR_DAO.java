package com.cylalio.commonmwxf.persistencia.dao;

import java.io.Serializable;
import java.util.Date;

/**
 * Monitoring of one GRD of type TR, as SingletonMonitoreoTR records it: whether the GRD is
 * connected, the TR user connected to it and that user's ip (both null when none), the bytes
 * received from (rx) and sent to (tx) the user, and the date of the last reset of the counters.
 */
public class MonitoreoTR_DAO
        implements Serializable {

    private int grdId;
    private boolean conectadoGrd;
    private String user;
    private String ipUser;
    private long rx;
    private long tx;
    private Date fechaReset;

    public MonitoreoTR_DAO() {
        this.setGrdId(-1);
        this.setConectadoGrd(false);
        this.setUser(null);
        this.setIpUser(null);
        this.setRx(0);
        this.setTx(0);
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

    public void setUser(String user) {
        this.user = user;
    }

    public void setIpUser(String ipUser) {
        this.ipUser = ipUser;
    }

    public void setRx(long rx) {
        this.rx = rx;
    }

    public void setTx(long tx) {
        this.tx = tx;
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

    public String getUser() {
        return this.user;
    }

    public String getIpUser() {
        return this.ipUser;
    }

    public long getRx() {
        return this.rx;
    }

    public long getTx() {
        return this.tx;
    }

    public Date getFechaReset() {
        return this.fechaReset;
    }
}
