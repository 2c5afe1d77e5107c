/*
 * Describes one GRD in memory: id, password, description, GRD type, XF type, enabled flag, time
 * zone, and connection state with its IP. After construction the connected flag changes only
 * through conectarGRD and desconectarGRD, which also set the IP.
 */
package com.cylalio.mwxf.mw.compartido.grds;

import com.cylalio.commonmwxf.persistencia.TipoGrds;
import com.cylalio.commonmwxf.persistencia.TipoXField;

/**
 * Clase para representar objetos de tipo GRD.
 * 
 */
public class Grds {

	/** ID de la tabla */
	private int grdID;

	private String pass;
	private String descripcion;
	private boolean isConectadoGRD;
	private TipoGrds tipoGrd;
	private TipoXField tipoXF;
	private boolean habilitacion;
	private int zonaHoraria;
	private String ip;

	/**
	 * Constructor.
	 */
	public Grds(int grdId, String pass, String descripcion, TipoGrds tipoGrd, boolean habilitacion, int zonaHoraria) {
		// Fields are reset first and then set through the setters, and desconectarGRD leaves a new
		// GRD disconnected with an empty IP. tipoXF is not set here and stays null until setTipoXF
		// is called.
		this.grdID = 0;
		this.pass = null;
		this.descripcion = null;
		this.isConectadoGRD = false;
		this.ip = "";

		setGrdID(grdId);
		setPass(pass);
		setDescripcion(descripcion);
		desconectarGRD();
		setTipoGrd(tipoGrd);
		setHabilitacion(habilitacion);
		setZonaHoraria(zonaHoraria);
	}

	public Grds(int grdId, String pass, String descripcion, int tipoGrd, boolean habilitacion, int zonaHoraria) {
		// Converts the numeric type with TipoGrds.getTipoGrd before delegating, the same way
		// setTipoGrd(int) does.
		this(grdId, pass, descripcion, TipoGrds.getTipoGrd(tipoGrd), habilitacion, zonaHoraria);
	}

	// GETTER
	public int getGrdID() {
		return this.grdID;
	}

	public boolean isConectadoGRD() {
		return this.isConectadoGRD;
	}

	public String getPass() {
		return this.pass;
	}

	public String getDescripcion() {
		return this.descripcion;
	}

	public TipoGrds getTipoGrd() {
		return this.tipoGrd;
	}

	public String getIp() {
		return this.ip;
	}

	public TipoXField getTipoXF() {
		return this.tipoXF;
	}

	public boolean getHabilitacion() {
		return this.habilitacion;
	}

	public int getZonaHoraria() {
		return this.zonaHoraria;
	}

	// SETTER
	public void setGrdID(int grdID) {
		this.grdID = grdID;
	}

	public void desconectarGRD() {
		this.ip = "";
		this.isConectadoGRD = false;
	}

	public void conectarGRD(String ip) {
		this.ip = ip;
		this.isConectadoGRD = true;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public void setTipoGrd(int tipoGrd) {
		this.tipoGrd = TipoGrds.getTipoGrd(tipoGrd);
	}

	public void setTipoGrd(TipoGrds tipoGrd) {
		this.tipoGrd = tipoGrd;
	}

	/**
	 * Changes only the IP; unlike conectarGRD, it leaves the connected flag as it is.
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setTipoXF(TipoXField tipoXF) {
		this.tipoXF = tipoXF;
	}

	public void setHabilitacion(boolean habilitacion) {
		this.habilitacion = habilitacion;
	}

	public void setZonaHoraria(int zonaHoraria) {
		this.zonaHoraria = zonaHoraria;
	}
}
