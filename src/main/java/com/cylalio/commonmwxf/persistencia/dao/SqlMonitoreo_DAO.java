/*
 * Serializable value holder for a database monitoring snapshot: three status strings plus the
 * database's IP, port and name, all kept as text. Setters store exactly what they receive with no
 * checks, and getters return it unchanged.
 */
package com.cylalio.commonmwxf.persistencia.dao;

import java.io.Serializable;

public class SqlMonitoreo_DAO
        implements Serializable {

    private String estadoBDreportes;
    private String estadoBDescrituras;
    private String estadoBDhistoricos;
    private String ip;
    /**
     * The port is stored as text, so nothing here enforces a numeric range.
     */
    private String puerto;
    private String nombre;

    /**
     * Starts every field as an empty string, so a new object's getters return "" rather than null
     * until a setter is called, even one given null.
     */
    public SqlMonitoreo_DAO() {
        this.setBDIp("");
        this.setBDpuerto("");

        this.setBDreportes("");
        this.setBDescrituras("");
        this.setBDhistoricos("");
        this.setBDnombre("");
    }

    /**
     * Setters
     */
    public void setBDreportes(String estado) {
        this.estadoBDreportes = estado;
    }

    public void setBDescrituras(String estado) {
        this.estadoBDescrituras = estado;
    }

    public void setBDhistoricos(String estado) {
        this.estadoBDhistoricos = estado;
    }

    public void setBDIp(String ip) {
        this.ip = ip;
    }

    public void setBDpuerto(String puerto) {
        this.puerto = puerto;
    }

    public void setBDnombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * Getters
     */
    public String getBDreportes() {
        return this.estadoBDreportes;
    }

    public String getBDescrituras() {
        return this.estadoBDescrituras;
    }

    public String getBDhistoricos() {
        return this.estadoBDhistoricos;
    }

    public String getBDIp() {
        return this.ip;
    }

    public String getBDpuerto() {
        return this.puerto;
    }

    public String getBDnombre() {
        return this.nombre;
    }
}
