/*
 * Holds the single Modbus master configuration (master protocol, offset and port count) and stores
 * it as the whole content of the MODBUS table. update, and save through it, first deletes every
 * row and then inserts the current values, so the table ends with exactly one row written by this
 * object. load reads every row and keeps the last. Before load, the fields hold the default master
 * protocol, offset 0 and one port. Status codes are 0 for success, -1 for an SQLException and -2
 * for any other failure inside delete.
 */
package com.cylalio.commonmwxf.persistencia.dao;

import com.cylalio.commonmwxf.persistencia.Tablas;
import com.cylalio.commonmwxf.persistencia.protocolosmb.TipoProtocolosMasterMB;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ConfigModbus_DAO implements Interface_DAO, Serializable {
	
	
	/**
	 * Column indices accepted by get; any other index returns null.
	 */
	public static final int COLUMN_NUMBER_MASTER = 0;
	public static final int COLUMN_NUMBER_OFFSET = 1;
	public static final int COLUMN_NUMBER_PUERTOS = 2;

	private TipoProtocolosMasterMB protocoloMaster = TipoProtocolosMasterMB.getDefault();
	private Integer offset  = 0;
	private Integer puertos = 1;
	
	@Override
	public Object get(int colIndex) {
		Object result = null;
		
		switch (colIndex) {
		case COLUMN_NUMBER_MASTER:
			result = getProtocoloMaster();
			break;
		case COLUMN_NUMBER_OFFSET:
			result = getOffset();
			break;
		case COLUMN_NUMBER_PUERTOS:
			result = getCantidadPuertos();
			break;
		}
		
		return result;
	}

	/**
	 * The argument is ignored because the table has no key. An empty table leaves the defaults in
	 * place and still returns 0.
	 */
	@Override
	public Integer load(Connection con, Object noUsado) {
		
		try (Statement stmt = con.createStatement()) {
			
			String query = "SELECT * FROM MW_XF." + Tablas.MODBUS;
			ResultSet result = stmt.executeQuery(query);
			
			while (result.next()) {
				// The stored text goes through setProtocoloMaster, which trims and upper-cases it
				// before valueOf; a name matching no constant throws IllegalArgumentException,
				// which the SQLException handler does not catch.
				setProtocoloMaster(result.getString("MASTER"));
				setOffset(result.getInt("OFFSET"));
				setCantidadPuertos(result.getInt("PUERTOS"));
			}
			
		} catch (SQLException e) {
			System.err.println("Error, load configMW: " + e.getMessage());
			return -1;
		}
		
		return 0;
	}

	@Override
	public Integer save(Connection con) {
		return update(con);
	}
	
	/**
	 * Any nonzero status from delete (-1 or -2) is returned as-is and the insert is skipped.
	 */
	@Override
	public Integer update(Connection con) {
		
		try {
			int resultDelete = delete(con, null);
			
			if (resultDelete != 0)
				return resultDelete;
			
			PreparedStatement insert = null;
			
			insert = con.prepareStatement("INSERT INTO MW_XF." + Tablas.MODBUS + " " +
											"(MASTER, OFFSET, PUERTOS) " +
											"VALUES (?,?,?)");
			
			// The enum's toString is written so that load can turn it back with valueOf.
			insert.setString(1, getProtocoloMaster().toString());
			insert.setInt(2, getOffset());
			insert.setInt(3, getCantidadPuertos());
			
			insert.execute();
			insert.close();
		} catch (SQLException e) {
			System.err.println("Error, update ConfigModbus: " + e.getMessage());
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * Removes every row of the table; the argument is ignored.
	 */
	public Integer delete(Connection con, Object noUsado) {
		try {
			Statement delete = con.createStatement();
			
			delete.execute("DELETE FROM MW_XF." + Tablas.MODBUS);
			delete.close();
		} catch (SQLException e) {
			System.err.println("Error delete ConfigMB: " + e.getMessage());
			return -1;
		} catch (Exception e) {
			System.err.println("Error GRAVISIMO (delete ConfigMB): " + e.getMessage());
			return -2;
		}
		
		return 0;
	}
	
	public Integer getOffset() {
		return offset;
	}
	
	public TipoProtocolosMasterMB getProtocoloMaster() {
		return protocoloMaster;
	}
	
	public Integer getCantidadPuertos() {
		return puertos;
	}
	
	public void setOffset(Integer offset) {
		// Null becomes 0 so update can unbox the offset without failing.
		if (offset == null)
			offset = 0;
		this.offset = offset;
	}
	
	public void setProtocoloMaster(String protocolo) {
		// Null falls back to the default protocol's name, which is then parsed like any stored
		// value.
		if (protocolo == null)
			protocolo = TipoProtocolosMasterMB.getDefault().toString();
		this.protocoloMaster = TipoProtocolosMasterMB.valueOf(protocolo.trim().toUpperCase());
	}
	
	public void setCantidadPuertos(Integer puertos) {
		this.puertos = puertos;
	}

	@Override
	public Integer delete(Connection con, Object id, Object grd) {
		return null;
	}

	@Override
	public Integer load(Connection con, Object tipo, Object port) {
		return null;
	}
}
