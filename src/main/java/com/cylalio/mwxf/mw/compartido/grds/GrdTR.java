package com.cylalio.mwxf.mw.compartido.grds;

public class GrdTR {

	private Integer grdId;
	private boolean conetadoTR;

	public GrdTR(Integer grdId) {
		setGrdId(grdId);
		this.conetadoTR = false;
	}

	public boolean isConetadoTR() {
		return conetadoTR;
	}

	public Integer getGrdId() {
		return grdId;
	}

	public void setConetadoTR(boolean conetadoTR) {
		this.conetadoTR = conetadoTR;
	}

	public void setGrdId(Integer grdId) {
		this.grdId = grdId;
	}
	
}
