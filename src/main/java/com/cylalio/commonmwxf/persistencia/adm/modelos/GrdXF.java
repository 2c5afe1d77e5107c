/*
 * Serializable base class of the Grd models; it adds no members itself.
 */
package com.cylalio.commonmwxf.persistencia.adm.modelos;

import java.io.Serializable;

public abstract class GrdXF implements InterfaceGrd, Serializable {
}
