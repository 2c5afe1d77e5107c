package com.cylalio.commonmwxf.persistencia.dao;

import com.cylalio.commonmwxf.persistencia.Tablas;
import com.cylalio.commonmwxf.persistencia.TipoGrds;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Data Access Object de la tabla GRDS: un registro por GRD_ID con su pass, telefono, descripcion,
 * tipo, habilitacion (de la zona horaria) y zona horaria. Borrar un GRD borra en cascada sus filas
 * de GRD_MB y PERMISOS; las de SLAVE se borran con deleteGrd.
 */
public class Grd_DAO implements Interface_DAO, Serializable {

	public static final int COLUMN_NUMBER_GRD_ID = 0;
	public static final int COLUMN_NUMBER_TELEFONO = 1;
	public static final int COLUMN_NUMBER_DESCRIPCION = 2;
	public static final int COLUMN_NUMBER_TIPO = 3;
	public static final int COLUMN_NUMBER_PASS = 4;

	private int grdId;
	private String pass;
	private String telefono;
	private String descripcion;
	/** Nunca es null: sin configurar es NO_CONFIGURADO. */
	private TipoGrds tipo = TipoGrds.NO_CONFIGURADO;
	private boolean habilitacion = false;
	private int zonaHoraria = 0;

	/**
	 * Constructor vacio. El id empieza en -1 y load lo deja asi si no hay registro.
	 */
	public Grd_DAO() {
		setGrdId(-1);
	}

	/**
	 * Graba el estado actual del objeto a la base de datos
	 * 
	 * @param con
	 * @return 0 si todo anduvo ok y -1 si hubo error con el SQL
	 */
	@Override
	public Integer save(Connection con) {

		try {
			PreparedStatement insert = null;

			String ins = "INSERT INTO MW_XF." + Tablas.GRDS + " "
							+ "(GRD_ID, PASS, TELEFONO, DESCRIPCION, TIPO, HABILITACION, ZONA_HORARIA) "
							+ "VALUES (?,?,?,?,?,?,?)";

			insert = con.prepareStatement(ins);

			insert.setInt(1, getGrdId());
			insert.setString(2, getPass());
			insert.setString(3, getTelefono());
			insert.setString(4, getDescripcion());
			insert.setInt(5, getTipo().getInt());
			insert.setInt(6, getHabilitacion() ? 1 : 0);
			insert.setInt(7, getZonaHoraria());

			insert.execute();
			insert.close();
		} catch (SQLException e) {
			System.err.println("Error (save): " + e.getMessage());
			return -1;
		}

		return 0;
	}

	/**
	 * Carga el GRD de la base de datos en este objeto. Sin registro con ese id los campos quedan
	 * como estaban y retorna 0.
	 * 
	 * @param con conexion de la Base de Datos
	 * @param grdId Integer, el id del GRD
	 * @return 0 todo OK, -1 si hubo error en el SQL
	 */
	@Override
	public Integer load(Connection con, Object grdId) {

		try {
			ResultSet rs = null;
			PreparedStatement select = null;

			String s = "SELECT GRD_ID, PASS, TELEFONO, DESCRIPCION, TIPO, HABILITACION, ZONA_HORARIA "
							+ "FROM MW_XF." + Tablas.GRDS + " WHERE GRD_ID = ?";

			select = con.prepareStatement(s);
			select.setInt(1, (Integer) grdId);

			rs = select.executeQuery();

			while (rs.next()) {
				cargar(this, rs);
			}

			rs.close();
			select.close();
		} catch (SQLException e) {
			System.err.println("Error (load GRD): " + e.getMessage());
			return -1;
		}

		return 0;
	}

	/**
	 * Carga todos los GRDs de la base de datos, ordenados por id.
	 * 
	 * @param con conexion de la Base de Datos
	 * @return vector con todos los GRDs; vacio (nunca null) si no hay o si hubo error en el SQL
	 */
	public static Vector<Grd_DAO> loadAll(Connection con) {

		Vector<Grd_DAO> vector = new Vector<Grd_DAO>();

		try {
			ResultSet rs = null;
			PreparedStatement select = null;

			String s = "SELECT GRD_ID, PASS, TELEFONO, DESCRIPCION, TIPO, HABILITACION, ZONA_HORARIA "
							+ "FROM MW_XF." + Tablas.GRDS + " ORDER BY GRD_ID";

			select = con.prepareStatement(s);

			rs = select.executeQuery();

			while (rs.next()) {
				Grd_DAO grd = new Grd_DAO();
				cargar(grd, rs);
				vector.add(grd);
			}

			rs.close();
			select.close();
		} catch (SQLException e) {
			System.err.println("Error (loadAll GRD): " + e.getMessage());
			return new Vector<Grd_DAO>();
		}

		return vector;
	}

	/**
	 * Pasa la fila actual del ResultSet al objeto.
	 */
	private static void cargar(Grd_DAO grd, ResultSet rs) throws SQLException {
		grd.setGrdId(rs.getInt("GRD_ID"));
		grd.setPass(rs.getString("PASS"));
		grd.setTelefono(rs.getString("TELEFONO"));
		grd.setDescripcion(rs.getString("DESCRIPCION"));
		grd.setTipo(rs.getInt("TIPO"));
		grd.setHabilitacion(rs.getInt("HABILITACION") == 1);
		grd.setZonaHoraria(rs.getInt("ZONA_HORARIA"));
	}

	/**
	 * Actualiza todos los campos del GRD de este id. Un id sin registro no actualiza nada y
	 * retorna 0.
	 * 
	 * @param con la conexion a la BD
	 * @return 0 todo OK, -1 si hubo error
	 */
	@Override
	public Integer update(Connection con) {

		try {
			PreparedStatement update = null;

			String statment = "UPDATE MW_XF." + Tablas.GRDS + " SET "
							+ "PASS = ?, TELEFONO = ?, DESCRIPCION = ?, TIPO = ?, HABILITACION = ?, ZONA_HORARIA = ? "
							+ "WHERE GRD_ID = ?";

			update = con.prepareStatement(statment);

			update.setString(1, getPass());
			update.setString(2, getTelefono());
			update.setString(3, getDescripcion());
			update.setInt(4, getTipo().getInt());
			update.setInt(5, getHabilitacion() ? 1 : 0);
			update.setInt(6, getZonaHoraria());
			update.setInt(7, getGrdId());

			update.execute();
			update.close();
		} catch (SQLException e) {
			System.err.println("Error (update GRD): " + e.getMessage());
			return -1;
		}

		return 0;
	}

	/**
	 * Borra el GRD de la base de datos (GRD_MB y PERMISOS se borran en cascada). Un id sin
	 * registro retorna 0.
	 * 
	 * @param con la conexion con el sql
	 * @param id Integer, el id del GRD
	 * @return 0 si todo OK y -1 si hubo errores de SQL
	 */
	@Override
	public Integer delete(Connection con, Object id) {

		try {
			String del = "DELETE FROM MW_XF." + Tablas.GRDS + " WHERE GRD_ID = ?";
			PreparedStatement delete = con.prepareStatement(del);

			delete.setInt(1, (Integer) id);

			delete.execute();
			delete.close();
		} catch (SQLException e) {
			System.err.println("Error (delete GRD): " + e.getMessage());
			return -1;
		} catch (Exception e) {
			System.err.println("Error GRAVISIMO (delete GRD): " + e.getMessage());
		}

		return 0;
	}

	/**
	 * Borra los slaves (tabla SLAVE) del GRD, que no se borran en cascada con el GRD.
	 * 
	 * @param con la conexion con el sql
	 * @param grdId el id del GRD
	 * @return 0 si todo OK y -1 si hubo errores de SQL
	 */
	public Integer deleteGrd(Connection con, Integer grdId) {

		try {
			String del = "DELETE FROM MW_XF." + Tablas.SLAVE + " WHERE GRD_ID = ?";
			PreparedStatement delete = con.prepareStatement(del);

			delete.setInt(1, grdId);

			delete.execute();
			delete.close();
		} catch (SQLException e) {
			System.err.println("Error (delete slaves GRD): " + e.getMessage());
			return -1;
		} catch (Exception e) {
			System.err.println("Error GRAVISIMO (delete slaves GRD): " + e.getMessage());
		}

		return 0;
	}

	/**
	 * Retorna el parametro basado en el indice.
	 * 
	 * @param colIndex 0 id, 1 telefono, 2 descripcion, 3 tipo, 4 pass
	 * @return el valor del campo, o null para otro indice
	 */
	@Override
	public Object get(int colIndex) {
		Object result = null;

		switch (colIndex) {
		case COLUMN_NUMBER_GRD_ID:
			result = getGrdId();
			break;
		case COLUMN_NUMBER_TELEFONO:
			result = getTelefono();
			break;
		case COLUMN_NUMBER_DESCRIPCION:
			result = getDescripcion();
			break;
		case COLUMN_NUMBER_TIPO:
			result = getTipo();
			break;
		case COLUMN_NUMBER_PASS:
			result = getPass();
			break;
		}

		return result;
	}

	public int getGrdId() {
		return grdId;
	}

	public String getPass() {
		return pass;
	}

	public String getTelefono() {
		return telefono;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public TipoGrds getTipo() {
		return tipo;
	}

	public boolean getHabilitacion() {
		return habilitacion;
	}

	public int getZonaHoraria() {
		return zonaHoraria;
	}

	public void setGrdId(int grdId) {
		this.grdId = grdId;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	/**
	 * Un null queda como NO_CONFIGURADO, asi tipo nunca es null.
	 */
	public void setTipo(TipoGrds tipo) {
		if (tipo == null)
			this.tipo = TipoGrds.NO_CONFIGURADO;
		else
			this.tipo = tipo;
	}

	/**
	 * Un numero desconocido queda como NO_CONFIGURADO.
	 */
	public void setTipo(int tipo) {
		setTipo(TipoGrds.getTipoGrd(tipo));
	}

	public void setHabilitacion(boolean habilitacion) {
		this.habilitacion = habilitacion;
	}

	public void setZonaHoraria(int zonaHoraria) {
		this.zonaHoraria = zonaHoraria;
	}

	/**
	 * No tiene sentido
	 */
	@Override
	public Integer delete(Connection con, Object id, Object grd) {
		return null;
	}

	/**
	 * No tiene sentido
	 */
	@Override
	public Integer load(Connection con, Object tipo, Object port) {
		return null;
	}
}
