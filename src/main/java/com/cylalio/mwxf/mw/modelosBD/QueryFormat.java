/*
 * Abstract base for the database-specific format classes, adding no members of its own.
 */
package com.cylalio.mwxf.mw.modelosBD;

public abstract class QueryFormat implements InterfaceModelosBases {
    
    
}
