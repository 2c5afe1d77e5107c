/*
 * Plain list of table identifiers, with no codes or behaviour attached.
 */
package com.cylalio.commonmwxf.persistencia;

/**
 * Listado de Tablas
 */
public enum Tablas {

    CONFIG,
    MODBUS,
    USUARIOS,
    GRDS,
    GRD_MB,
    PERMISOS,
    MONITOREO,
    SLAVE,
    SQLT,
    PRUE
}
