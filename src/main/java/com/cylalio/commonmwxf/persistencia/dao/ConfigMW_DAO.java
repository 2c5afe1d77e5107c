/*
 * Holds one row of the MW_XF config table, keyed by a numeric server type, and moves it between
 * this object and the database. load copies the row whose TIPO matches a TipoServidor into the
 * fields. save and update both write port, state and description back with an UPDATE keyed by the
 * stored type, so the row must already exist because nothing here inserts one. Database methods
 * return 0 on success and -1 on SQLException, printing the message to stderr.
 */
package com.cylalio.commonmwxf.persistencia.dao;

import com.cylalio.commonmwxf.persistencia.Tablas;
import com.cylalio.commonmwxf.persistencia.TipoServidor;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ConfigMW_DAO implements Interface_DAO, Serializable {

	private int tipo;
	private int puerto;
	private String descripcion = null;
	private int estado = 0;

	public ConfigMW_DAO() {}

	@Override
	public Integer save(Connection con) {
		return update(con);
	}
	
	/**
	 * The argument must be a TipoServidor; any other type throws ClassCastException, which is not
	 * caught because only SQLException is handled. If several rows match, the last one read wins;
	 * if none match, the fields keep their previous values and 0 is still returned.
	 */
	@Override
	public Integer load (Connection con, Object tipo) {
		
		try (Statement stmt = con.createStatement()) {
			
			String query = "SELECT * FROM MW_XF." + Tablas.CONFIG + " WHERE TIPO = " + ((TipoServidor) tipo).getNumTipo();
			ResultSet result = stmt.executeQuery(query);
			
			while (result.next()) {
				setTipo((TipoServidor) tipo);
				setPuerto(result.getInt("PUERTO"));
				setEstado(result.getInt("ESTADO"));
				setDescripcion(result.getString("DESCRIPCION"));
			}
			
		} catch (SQLException e) {
			System.err.println("Error, load configMW: " + e.getMessage());
			return -1;
		}
		
		return 0;
	}

	/**
	 * The WHERE value comes from the stored type, so setTipo or load must run first, otherwise it
	 * is 0. An update that matches no row changes nothing and still returns 0.
	 */
	@Override
	public Integer update(Connection con) {
		
		try (PreparedStatement update = con.prepareStatement("UPDATE MW_XF." + Tablas.CONFIG + " SET " +
											"PUERTO = ?, ESTADO = ?, DESCRIPCION = ? " +
											"WHERE TIPO = ?")) {
			
			update.setInt(1, getPuerto());
			update.setInt(2, getEstado());
			update.setString(3, getDescripcion());
			update.setInt(4, getTipo());
			
			update.execute();
			update.close();
		} catch (SQLException e) {
			System.err.println("Error (save): " + e.getMessage());
			return -1;
		}
		
		return 0;
	}
	
	@Override
	public Integer delete(Connection con, Object id) {
		// Rows of this table cannot be removed through this class; the call always throws.
		throw new UnsupportedOperationException("No esta permitido borrar una de estas componentes");
	}
	
	/**
	 * Index order is 0 type, 1 port, 2 state, 3 description; any other index gives null.
	 */
	public Object get(int colIndex) {
		switch (colIndex) {
		case 0: 
			return getTipo();
		case 1:
			return getPuerto();
		case 2:
			return getEstado();
		case 3: 
			return getDescripcion();
		}
		
		return null;
	}
	
	public String getDescripcion() {
		if (descripcion == null)
			return null;
		return descripcion;
	}
	
	public int getPuerto() {
		return puerto;
	}
	
	public int getTipo() {
		return tipo;
	}
	
	public int getEstado() {
		return estado;
	}
	
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
	public void setPuerto(int puerto) {
		this.puerto = puerto;
	}
	
	public void setEstado(int estado) {
		this.estado = estado;
	}
	
	public void setTipo(TipoServidor tipo) {
		// Only the numeric code is kept, so getTipo returns an int rather than the enum.
		this.tipo = tipo.getNumTipo();
	}

	/**
	 * Returns null rather than a status code, unlike the two-argument overloads.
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
