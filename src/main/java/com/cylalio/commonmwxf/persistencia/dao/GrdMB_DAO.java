/*
 * Represents one Modbus device entry, which is an id, timeout and slave protocol stored in GRD_MB,
 * plus a description and type read from GRDS through a join on GRD_ID. load fills this object for
 * one id, and loadAll builds a new object for each joined row. save inserts the GRD_MB columns,
 * update rewrites timeout and protocol for the stored id, and delete removes the GRD_MB row for a
 * given id. Both read queries only return devices whose GRDS type is 1. Methods that return
 * Integer report 0 on success and -1 on SQLException.
 */
package com.cylalio.commonmwxf.persistencia.dao;

import com.cylalio.commonmwxf.persistencia.Tablas;
import com.cylalio.commonmwxf.persistencia.TipoGrds;
import com.cylalio.commonmwxf.persistencia.protocolosmb.TipoProtocolosSlaveMB;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class GrdMB_DAO implements Interface_DAO, Serializable {

	/**
	 * Column indices accepted by get; any other index returns null.
	 */
	public static final int COLUMN_NUMBER_GRD_ID = 0;
	public static final int COLUMN_NUMBER_DESCRIPCION = 1;
	public static final int COLUMN_NUMBER_TIMEOUT = 2;
	public static final int COLUMN_NUMBER_PROTOCOLO = 3;
	public static final int COLUMN_NUMBER_TIPO_GRD = 4;

	private Integer grdId;
	private String descripcion;
	private Integer timeout = 6000;
	/**
	 * Both setProtocolo overloads replace null with this default, so getProtocolo never returns
	 * null and save and update can call toString on it.
	 */
	private TipoProtocolosSlaveMB protocolo = TipoProtocolosSlaveMB.getDefault();
	private TipoGrds tipo = null;

	public GrdMB_DAO() {
		// Starts with id -1 rather than null, so getGrdId gives a number before any load.
		setGrdId(-1);
	}

	/**
	 * The protocol text is parsed by name after trimming and upper-casing, and null falls back to
	 * the default.
	 */
	public GrdMB_DAO(Integer grdId, Integer timeout, String protocolo) {
		setGrdId(grdId);
		setTimeout(timeout);
		setProtocolo(protocolo);
	}

	public GrdMB_DAO(Integer grdId, Integer timeout, TipoProtocolosSlaveMB protocolo) {
		setGrdId(grdId);
		setTimeout(timeout);
		setProtocolo(protocolo);
	}

	@Override
	public Object get(int colIndex) {
		Object result = null;

		switch (colIndex) {
		case COLUMN_NUMBER_GRD_ID:
			result = getGrdId();
			break;
		case COLUMN_NUMBER_DESCRIPCION:
			result = getDescripcion();
			break;
		case COLUMN_NUMBER_TIMEOUT:
			result = getTimeout();
			break;
		case COLUMN_NUMBER_PROTOCOLO:
			result = getProtocolo();
			break;
		case COLUMN_NUMBER_TIPO_GRD:
			result = getTipo();
			break;
		}

		return result;
	}

	/**
	 * The id must be an Integer. A device is found only if it has rows in both tables and its GRDS
	 * type is 1. If nothing matches, the fields stay unchanged and 0 is still returned. An unknown
	 * protocol name throws IllegalArgumentException out of this method instead of returning -1.
	 */
	@Override
	public Integer load(Connection con, Object grdId) {

		try {
			ResultSet rs = null;
			PreparedStatement select = null;

			// The join takes id, timeout and protocol from GRD_MB and description and type from
			// GRDS for the same GRD_ID.
			String s = "SELECT mb.GRD_ID, grd.DESCRIPCION, mb.TIMEOUT, mb.PROTOCOLO, grd.TIPO  " +
							"FROM MW_XF." + Tablas.GRD_MB + " mb, " +
											"MW_XF." + Tablas.GRDS + " grd " + 
							" WHERE (grd.GRD_ID = mb.GRD_ID) AND (grd.GRD_ID = ?) AND (grd.TIPO = 1) ORDER BY mb.GRD_ID";

			select = con.prepareStatement(s);

			select.setInt(1, (Integer) grdId);

			rs = select.executeQuery();

			while (rs.next()) {

				setGrdId(rs.getInt("GRD_ID"));
				setDescripcion(rs.getString("DESCRIPCION"));
				setTimeout(rs.getInt("TIMEOUT"));
				setProtocolo(rs.getString("PROTOCOLO"));
				setTipo(TipoGrds.getTipoGrd(rs.getInt("TIPO")));
			}

			select.close();
		} catch (SQLException e) {
			System.err.println("Error, load configMW: " + e.getMessage());
			return -1;
		}

		return 0;
	}
	
	/**
	 * Returns an empty Vector when no device matches and null on SQLException, so callers must
	 * check for null separately from an empty result. Entries come in ascending GRD_ID order.
	 */
	public static Vector<GrdMB_DAO> loadAll(Connection con) {
		
		Vector<GrdMB_DAO> vector = null;
		
		try (Statement select = con.createStatement()) {

			String s = "SELECT mb.GRD_ID, grd.DESCRIPCION, mb.TIMEOUT, mb.PROTOCOLO, grd.TIPO  " +
							"FROM MW_XF." + Tablas.GRD_MB + " mb, " +
											"MW_XF." + Tablas.GRDS + " grd " + 
							" WHERE (grd.GRD_ID = mb.GRD_ID) AND (grd.TIPO = 1) ORDER BY mb.GRD_ID";

			ResultSet rs = select.executeQuery(s);

			vector = new Vector<GrdMB_DAO>();
			while (rs.next()) {

				// Each row gets a fresh object from the no-argument constructor, and every field
				// is then overwritten from the row, including the starting id of -1.
				GrdMB_DAO grdMB = new GrdMB_DAO();
				grdMB.setGrdId(rs.getInt("GRD_ID"));
				grdMB.setDescripcion(rs.getString("DESCRIPCION"));
				grdMB.setTimeout(rs.getInt("TIMEOUT"));
				grdMB.setProtocolo(rs.getString("PROTOCOLO"));
				grdMB.setTipo(TipoGrds.getTipoGrd(rs.getInt("TIPO")));
				vector.add(grdMB);
			}
		} catch (SQLException e) {
			System.err.println("Error, load configMW: " + e.getMessage());
			return null;
		}

		return vector;
	}

	/**
	 * Only the GRD_MB columns are written. Description and type live in GRDS and are never stored
	 * by this class.
	 */
	@Override
	public Integer save(Connection con) {

		try {
			PreparedStatement insert = null;

			String ins = "INSERT INTO MW_XF." + Tablas.GRD_MB + " " + "(GRD_ID, TIMEOUT, PROTOCOLO) " + "VALUES (?,?,?)";

			insert = con.prepareStatement(ins);

			insert.setInt(1, getGrdId());
			insert.setInt(2, getTimeout());
			insert.setString(3, getProtocolo().toString());

			insert.execute();
			insert.close();
		} catch (SQLException e) {
			System.err.println("Error (save): " + e.getMessage());
			return -1;
		}

		return 0;
	}

	/**
	 * The id selects the row and is never changed. If no row has this id, nothing is updated and 0
	 * is still returned.
	 */
	@Override
	public Integer update(Connection con) {

		try {
			PreparedStatement update = null;

			String statment = "UPDATE MW_XF." + Tablas.GRD_MB + " SET " + "TIMEOUT = ?, PROTOCOLO = ? "
							+ "WHERE GRD_ID = ?";

			update = con.prepareStatement(statment);

			update.setInt(1, getTimeout());
			update.setString(2, getProtocolo().toString());
			update.setInt(3, getGrdId());

			update.execute();
			update.close();
		} catch (SQLException e) {
			System.err.println("Error (save): " + e.getMessage());
			return -1;
		}

		return 0;
	}

	/**
	 * The id must be an Integer. A non-SQL exception, such as a failed cast, is printed and the
	 * method still returns 0, while an SQLException returns -1.
	 */
	@Override
	public Integer delete(Connection con, Object id) {

		try {
			String del = "DELETE FROM MW_XF." + Tablas.GRD_MB + " WHERE GRD_ID = " + String.valueOf((Integer) id);
			Statement delete = con.createStatement();

			delete.execute(del);
			delete.close();
		} catch (SQLException e) {
			System.err.println("Error (delete GRD): " + e.getMessage());
			return -1;
		} catch (Exception e) {
			System.err.println("Error GRAVISIMO (delete GRD): " + e.getMessage());
		}

		return 0;
	}

	public Integer getGrdId() {
		return grdId;
	}

	public TipoProtocolosSlaveMB getProtocolo() {
		return protocolo;
	}

	public Integer getTimeout() {
		return timeout;
	}

	public TipoGrds getTipo() {
		return tipo;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

	/**
	 * Trimming and upper-casing let stored text differ in case or padding from the constant name.
	 * Text that matches no constant throws IllegalArgumentException.
	 */
	public void setProtocolo(String protocolo) {
		if (protocolo == null)
			this.protocolo = TipoProtocolosSlaveMB.getDefault();
		else
			this.protocolo = TipoProtocolosSlaveMB.valueOf(protocolo.trim().toUpperCase());
	}

	public void setProtocolo(TipoProtocolosSlaveMB protocolo) {

		if (protocolo == null)
			this.protocolo = TipoProtocolosSlaveMB.getDefault();
		else
			this.protocolo = protocolo;
	}

	public void setGrdId(Integer grdId) {
		this.grdId = grdId;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public void setTipo(TipoGrds tipo) {
		this.tipo = tipo;
	}

	/**
	 * The three-argument delete and load return null rather than a status code, so a check for 0
	 * or -1 does not apply to them.
	 */
	@Override
	public Integer delete(Connection con, Object id, Object grd) {
		return null;
	}

	@Override
	public Integer load(Connection con, Object tipo, Object port) {
		return null;
	}
}
