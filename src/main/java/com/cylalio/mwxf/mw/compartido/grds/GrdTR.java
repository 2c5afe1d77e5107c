/*
 * Pairs a GRD id with a flag telling whether its TR connection is up; the flag starts false and
 * SingletonMapaGrdTR updates it.
 */
package com.cylalio.mwxf.mw.compartido.grds;

public class GrdTR {

	private Integer grdId;
	private boolean conectadoTR;

	public GrdTR(Integer grdId) {
		setGrdId(grdId);
		this.conectadoTR = false;
	}

	public boolean isConectadoTR() {
		return conectadoTR;
	}

	public Integer getGrdId() {
		return grdId;
	}

	public void setConectadoTR(boolean conectadoTR) {
		this.conectadoTR = conectadoTR;
	}

	public void setGrdId(Integer grdId) {
		this.grdId = grdId;
	}
	
}
