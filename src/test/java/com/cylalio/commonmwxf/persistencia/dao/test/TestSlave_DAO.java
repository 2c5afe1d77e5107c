/*
 * Tests the slave DAO against a live database, with fixture GRDs saved in setUp and deleted in
 * tearDown around each test. The single test clears old slaves, saves four slave/GRD pairs on one
 * reused DAO, and loads them by key, in full and per GRD. It then deletes them again. The `buscar`
 * helper checks that a given pair is present in a loaded vector.
 */
package com.cylalio.commonmwxf.persistencia.dao.test;

import com.cylalio.commonmwxf.persistencia.TipoGrds;
import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.Grd_DAO;
import com.cylalio.commonmwxf.persistencia.dao.Slave_DAO;

import java.sql.Connection;
import java.util.Vector;

import junit.framework.TestCase;

public class TestSlave_DAO extends TestCase {

	private Slave_DAO slave_DAO = null;
	private static final String URL = "localhost:1527/C:\\Acme\\proyectos\\MW XField\\Source\\Working Directory\\lib\\DerbyDB";
	private AdmBaseDatos adm=null;
	
	
	/**
	 * Slaves 100 and 400 both belong to GRD 110, so the per-GRD load expects two matches for that
	 * GRD.
	 */
	private static final Integer SLAVE_ID_1 = 100;
	private static final Integer SLAVE_ID_2 = 200;
	private static final Integer SLAVE_ID_3 = 300;
	private static final Integer SLAVE_ID_4 = 400;
	
	/**
	 * Three fixture GRDs, 110 and 130 of type MB and 120 of type TR, each with its own password,
	 * phone and description.
	 */
	private static final int GRD_ID_1 = 110;
	private static final String PASS_1 = "clave 1";
	private static final String TELEFONO_1 = "15-1111-1111";
	private String DESCRIPCION_1 = "GRD 1";

	
	private static final int GRD_ID_2 = 120;
	private static final String PASS_2 = "clave 2";
	private static final String TELEFONO_2 = "15-2222-2222";
	private String DESCRIPCION_2 = "GRD 2";
	
	private static final int GRD_ID_3 = 130;
	private static final String PASS_3 = "clave 3";
	private static final String TELEFONO_3 = "15-3333-3333";
	private String DESCRIPCION_3 = "GRD 3";

	
	
	public TestSlave_DAO(String name) {
		super(name);
	}

	/**
	 * The GRDs are saved before the Slave_DAO is created, so every GRD id used by the slaves is
	 * present during the test; the results of those saves are not checked.
	 */
	protected void setUp() throws Exception {
		super.setUp();
		adm = new AdmBaseDatos(URL);
		assertTrue("Conexion a BD: ",adm.conectar());
		cargarGRDs();
		slave_DAO = new Slave_DAO();
	}

	/**
	 * The fixture GRDs are deleted before disconnecting, because the deletes need the open
	 * connection.
	 */
	protected void tearDown() throws Exception {
		slave_DAO = null;
		descargarGRDs();
		adm.desconectar();
		adm = null;
		super.tearDown();
	}
	
	private void cargarGRDs() {
		Connection con = adm.getConnection();
		Grd_DAO grd_DAO = new Grd_DAO();
		
		grd_DAO.setGrdId(GRD_ID_1);
		grd_DAO.setPass(PASS_1);
		grd_DAO.setTelefono(TELEFONO_1);
		grd_DAO.setDescripcion(DESCRIPCION_1);
		grd_DAO.setTipo(TipoGrds.MB);
		grd_DAO.save(con);
		
		grd_DAO.setGrdId(GRD_ID_2);
		grd_DAO.setPass(PASS_2);
		grd_DAO.setTelefono(TELEFONO_2);
		grd_DAO.setDescripcion(DESCRIPCION_2);
		grd_DAO.setTipo(TipoGrds.TR);
		grd_DAO.save(con);
		
		grd_DAO.setGrdId(GRD_ID_3);
		grd_DAO.setPass(PASS_3);
		grd_DAO.setTelefono(TELEFONO_3);
		grd_DAO.setDescripcion(DESCRIPCION_3);
		grd_DAO.setTipo(TipoGrds.MB);
		grd_DAO.save(con);
	}

	private void descargarGRDs() {
		Connection con = adm.getConnection();
		Grd_DAO grd_DAO = new Grd_DAO();

		grd_DAO.delete(con, Integer.valueOf(GRD_ID_1));
		grd_DAO.delete(con, Integer.valueOf(GRD_ID_2));
		grd_DAO.delete(con, Integer.valueOf(GRD_ID_3));
	}
	
	
	/**
	 * Delete runs first to clear slaves left by an earlier run and again at the end; both passes
	 * expect 0 from every delete.
	 */
	public void testGrd(){
		delete();
		save();
		load();
		loadAll();
		loadAll2();
		delete();
	}
	/**
	 * Port 502 is set only once: the reused DAO keeps it for all four saves, and load looks slave
	 * 100 up with the same port.
	 */
	public void save(){
		Connection con = adm.getConnection();
		Integer expectedReturn = 0;
		Integer actualReturn;
		
		slave_DAO.setSlaveId(SLAVE_ID_1);
		slave_DAO.setGrd(GRD_ID_1);
		slave_DAO.setPort(502);
		actualReturn = slave_DAO.save(con);
		assertEquals("Save 1 value", expectedReturn, actualReturn);

		slave_DAO.setSlaveId(SLAVE_ID_2);
		slave_DAO.setGrd(GRD_ID_2);
		actualReturn = slave_DAO.save(con);
		assertEquals("Save 2 value", expectedReturn, actualReturn);

		slave_DAO.setSlaveId(SLAVE_ID_3);
		slave_DAO.setGrd(GRD_ID_3);
		actualReturn = slave_DAO.save(con);
		assertEquals("Save 3 value", expectedReturn, actualReturn);

		slave_DAO.setSlaveId(SLAVE_ID_4);
		slave_DAO.setGrd(GRD_ID_1);
		actualReturn = slave_DAO.save(con);
		assertEquals("Save 4 value", expectedReturn, actualReturn);
	}

	/**
	 * After the load, the DAO's fields must equal those of a Slave_DAO built from slave 100 and
	 * GRD 110.
	 */
	public void load(){
		Connection con = adm.getConnection();
		Object slave = SLAVE_ID_1;
		Integer expectedReturn = 0;
		Integer actualReturn;
		
		actualReturn = slave_DAO.load(con, slave, 502);
		assertEquals("return value", expectedReturn, actualReturn);
		Slave_DAO slaveExpected = new Slave_DAO(SLAVE_ID_1.intValue(),GRD_ID_1);
		
		assertEquals("Load Grd ", slave_DAO.getGrd(), slaveExpected.getGrd());
		assertEquals("Load Slave ", slave_DAO.getSlaveId(), slaveExpected.getSlaveId());
	}
	
	/**
	 * Linear search for an element with both the given slave id and GRD id; the loop stops at the
	 * first match, and an empty vector gives false.
	 */
	private boolean buscar(Vector vector,int grdId,int slaveId) {
		boolean result = false;
		for(int i=0;i<vector.size() && !result;i++) {
			Slave_DAO slave = (Slave_DAO) vector.get(i);
			if(slaveId==slave.getSlaveId().intValue() && grdId==slave.getGrd().intValue() ) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * All four saved pairs must appear in the full list; other rows in the table do not affect the
	 * result.
	 */
	public void loadAll(){
		Connection con = adm.getConnection();
		
			
		Vector<Slave_DAO> actualReturn = slave_DAO.loadAll(con);
		
		assertTrue("Load Grd 1.1",buscar(actualReturn,GRD_ID_1,SLAVE_ID_1.intValue()));
		assertTrue("Load Grd 2.2",buscar(actualReturn,GRD_ID_2,SLAVE_ID_2.intValue()));
		assertTrue("Load Grd 3.3",buscar(actualReturn,GRD_ID_3,SLAVE_ID_3.intValue()));
		assertTrue("Load Grd 4.1",buscar(actualReturn,GRD_ID_1,SLAVE_ID_4.intValue()));
	}

	public void loadAll2(){
		Connection con = adm.getConnection();
		
		Integer grd = GRD_ID_1;
		Vector<Slave_DAO> actualReturn = slave_DAO.loadAll(con,grd);
		
		assertTrue("Load2 Grd 1.1",buscar(actualReturn,GRD_ID_1,SLAVE_ID_1.intValue()));
		assertTrue("Load2 Grd 4.1",buscar(actualReturn,GRD_ID_1,SLAVE_ID_4.intValue()));
	}
	
	
	/**
	 * Each slave is deleted together with the GRD it was saved under in save().
	 */
	public void delete(){
		Connection con = adm.getConnection();
		Object id = SLAVE_ID_1;
		Integer expectedReturn = 0;
		Integer actualReturn;
		
		actualReturn = slave_DAO.delete(con, id, GRD_ID_1);
		assertEquals("Delete 1 value", expectedReturn, actualReturn);
		
		id = SLAVE_ID_2;
		expectedReturn = 0;
		actualReturn = slave_DAO.delete(con, id, GRD_ID_2);
		assertEquals("Delete 2 value", expectedReturn, actualReturn);
		
		id = SLAVE_ID_3;
		expectedReturn = 0;
		actualReturn = slave_DAO.delete(con, id, GRD_ID_3);
		assertEquals("Delete 3 value", expectedReturn, actualReturn);
		
		id = SLAVE_ID_4;
		expectedReturn = 0;
		actualReturn = slave_DAO.delete(con, id, GRD_ID_1);
		assertEquals("Delete 4 value", expectedReturn, actualReturn);
	}

}
