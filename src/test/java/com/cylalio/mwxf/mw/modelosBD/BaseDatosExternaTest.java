/*
 * Drops the test schema and saves a MySQL-type database, with that schema, as the MW's external
 * database. It then registers GRDs 7 to 9 and starts the servers once for every test. Each test
 * logs a fake GRD in on the XField port (base + 2) under its own id and drives one path. A
 * historical frame becomes a row in historical; a digital report becomes a row in reports and bits
 * in the Modbus input-status map; a row inserted into commands is sent to the GRD and then
 * deleted. Database checks poll with PruebaMW.esperar because the MW writes on its own threads,
 * and each SQL helper opens a fresh JDBC connection.
 */
package com.cylalio.mwxf.mw.modelosBD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.cylalio.commonmwxf.persistencia.IdiomaSQL;
import com.cylalio.commonmwxf.persistencia.TipoBD;
import com.cylalio.commonmwxf.persistencia.dao.SqlMonitoreo_DAO;
import com.cylalio.mwxf.GrdFalso;
import com.cylalio.mwxf.PruebaMW;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.mbinterno.SingletonMapaMB;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;
import com.cylalio.mwxf.rpc.AbmBD;
import com.cylalio.mwxf.rpc.AbmGrd;
import com.cylalio.mwxf.rpc.MonitoreoBD;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Historicals, reports and commands through the external database (MariaDB on
 * 127.0.0.1:3306, user mwxf, as .ci/run makes it), set in MW_XF.SQLT before the XField server starts.
 */
public class BaseDatosExternaTest {

	/**
	 * Schema name given to saveSQL and used to qualify every table in the queries below.
	 */
	private static final String ESQUEMA = "mwxf_prueba";

	@BeforeClass
	public static void iniciar() throws Exception {
		// Dropping the schema first means rows left by an earlier run cannot satisfy the counts
		// checked here.
		ejecutar("DROP SCHEMA IF EXISTS " + ESQUEMA);
		PruebaMW.iniciar("basedatos", 26700);
		// The final true enables the database; it is saved before iniciarServidores so the threads
		// start with it enabled.
		new AbmBD().saveSQL(TipoBD.MySQL, "127.0.0.1", 3306, "mwxf", "mwxf", ESQUEMA, IdiomaSQL.INGLES, true);
		// One GRD per test (7 historico, 8 reporte, 9 comando), so tests sharing one server never
		// read each other's rows.
		for (int id = 7; id <= 9; id++) {
			new AbmGrd().saveGrd(id, "secret", "", "grd " + id, 1, false, 0);
		}
		PruebaMW.iniciarServidores(10);
	}

	@Test
	public void hilosListos() throws Exception {
		// esperar returns the value it ended on, which the assertion then compares.
		assertEquals("Ready", PruebaMW.esperar(() -> new MonitoreoBD().getEstados().getBDescrituras(), "Ready"));
		SqlMonitoreo_DAO estados = new MonitoreoBD().getEstados();
		assertEquals("Ready", estados.getBDhistoricos());
		assertEquals("Ready", estados.getBDreportes());
	}

	@Test
	public void historico() throws Exception {
		// Logs in as GRD 7 over the XField 2.0 framing used by all three data tests.
		GrdFalso grd = new GrdFalso(PruebaMW.base + 2, "XFIELD2.0").login(7, 0xBEEF, "secret");
		grd.enviar(TipoCanal.HISTORICO, new byte[] {5, 8, 0, (byte) 0xF1, 0x53, 0x65, 3, 1});
		// The acknowledgement is one byte equal to the frame's first byte (5 here, 7 for the later
		// frame).
		assertArrayEquals(new byte[] {5}, grd.leer(TipoCanal.HISTORICO));
		// Polls until the stored row, joined as grd id, register type, timestamp, address and
		// value, matches the expected text.
		assertEquals("7,8,2023-11-14 22:13:20,3,1", PruebaMW.esperar(() -> consultar("SELECT CONCAT_WS(',', grd_id, register_type,"
				+ " timestamp, address, value) FROM " + ESQUEMA + ".historical"), "7,8,2023-11-14 22:13:20,3,1"));

		// a frame whose second record is cut short gets no ack, and its first record is not stored,
		// however often the GRD sends the frame again
		byte[] cortada = {6, 8, 0, 0x10, 0x53, 0x65, 4, 1, 8, 0};
		// The cut frame is sent twice to show that a resend changes nothing.
		grd.enviar(TipoCanal.HISTORICO, cortada);
		grd.enviar(TipoCanal.HISTORICO, cortada);
		// A complete frame sent after the cut ones is still acknowledged and stored, so the
		// channel keeps working.
		grd.enviar(TipoCanal.HISTORICO, new byte[] {7, 8, 0, (byte) 0xF1, 0x53, 0x65, 5, 1});
		assertArrayEquals(new byte[] {7}, grd.leer(TipoCanal.HISTORICO));
		// Exactly one row with address 5 proves the complete frame was stored once.
		assertEquals("1", PruebaMW.esperar(() -> consultar("SELECT COUNT(*) FROM " + ESQUEMA + ".historical WHERE address=5"), "1"));
		// No wait is needed here: the address-5 row is already in, so nothing from the cut frame
		// that preceded it can still arrive.
		assertEquals("0", consultar("SELECT COUNT(*) FROM " + ESQUEMA + ".historical WHERE address=4"));
		grd.cerrar();
	}

	@Test
	public void reporte() throws Exception {
		GrdFalso grd = new GrdFalso(PruebaMW.base + 2, "XFIELD2.0").login(8, 0xBEEF, "secret");
		grd.enviar(TipoCanal.REPORTE_DI, new byte[] {0, 1, 5, 1});
		// The stored row holds 1, 0 and 1 in columns i1, i2 and i6.
		assertEquals("1,0,1", PruebaMW.esperar(() -> consultar("SELECT CONCAT_WS(',', i1, i2, i6) FROM " + ESQUEMA
				+ ".reports WHERE grd_id=8"), "1,0,1"));
		// The same report sets GRD 8's block in the Modbus input-status map, which starts at (8 −
		// 1) × BLOQUE_INPUT_STATUS_X_GRD; offsets 0 and 5 read 1, matching i1 and i6.
		assertEquals(Integer.valueOf(1), SingletonMapaMB.getInstancia().getINPUT_STATUS().get(7 * SingletonMapaMB.BLOQUE_INPUT_STATUS_X_GRD));
		assertEquals(Integer.valueOf(1), SingletonMapaMB.getInstancia().getINPUT_STATUS().get(7 * SingletonMapaMB.BLOQUE_INPUT_STATUS_X_GRD + 5));
		grd.cerrar();
	}

	@Test
	public void comando() throws Exception {
		GrdFalso grd = new GrdFalso(PruebaMW.base + 2, "XFIELD2.0").login(9, 0xBEEF, "secret");
		// Waits until the MW sees GRD 9 connected before queuing the command, so the command has a
		// live connection to go to.
		PruebaMW.esperar(() -> SingletonMapaGrds.getInstancia().isConnectedGRD(9));
		// The command is written straight into the table, just as an outside system would write
		// it.
		ejecutar("INSERT INTO " + ESQUEMA + ".commands (grd_id, output_number, state) VALUES (9, 3, 1)");
		// It reaches the GRD on the REPORTE_DO channel as 10, then output 3, then state 1.
		assertArrayEquals(new byte[] {10, 3, 1}, grd.leer(TipoCanal.REPORTE_DO));
		// The row is removed once it has been sent, so the table count falls to 0.
		assertEquals("0", PruebaMW.esperar(() -> consultar("SELECT COUNT(*) FROM " + ESQUEMA + ".commands"), "0"));
		grd.cerrar();
	}

	/**
	 * Connects to the server with no default schema, so it works both before the schema exists and
	 * after it is dropped.
	 */
	private static Connection conectar() throws Exception {
		return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/", "mwxf", "mwxf");
	}

	/**
	 * Runs one statement on its own connection, closed by try-with-resources; any SQL error
	 * propagates to the caller.
	 */
	private static void ejecutar(String sql) throws Exception {
		try (Connection con = conectar()) {
			con.createStatement().execute(sql);
		}
	}

	/** La primera columna de la primera fila, o null si no hay filas o aun no existe la tabla. */
	private static String consultar(String sql) throws Exception {
		try (Connection con = conectar()) {
			ResultSet rs = con.createStatement().executeQuery(sql);
			// Only the first column of the first row is read; the rest of the result is ignored.
			return rs.next() ? rs.getString(1) : null;
		} catch (java.sql.SQLSyntaxErrorException e) {
			// Only syntax errors map to null; any other SQLException propagates.
			return null;
		}
	}
}
