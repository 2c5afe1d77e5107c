/*
 * Plain list of five constants, carrying no codes or behaviour.
 */
package com.cylalio.commonmwxf.persistencia;

public enum TipoXField {

    SAT,
    TR,
    XFIELD10,
    XFIELD20,
    XFIELD21;

}
