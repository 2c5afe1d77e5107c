/*
 * Tests the permission DAO against a live database by running one ordered scenario on a single
 * connection. The scenario creates two users and three GRDs, saves four user/GRD permission pairs,
 * and reads them back three ways. It then checks user/password/GRD validation and deletes the
 * users and GRDs. All helper methods share the `adm` connection and the `permisos_DAO` instance,
 * and each one depends on rows written by the steps before it.
 */
package com.cylalio.commonmwxf.persistencia.dao.test;

import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.Grd_DAO;
import com.cylalio.commonmwxf.persistencia.dao.Permiso_DAO;
import com.cylalio.commonmwxf.persistencia.dao.Usuario_DAO;

import java.sql.Connection;
import java.util.Vector;

import junit.framework.TestCase;

public class TestPermisos_DAO extends TestCase {
	
	/**
	 * Two test users: user 1 gets permissions on all three GRDs and user 2 only on GRD_2, which
	 * the later load and validation steps rely on.
	 */
	private static final String USER_1_PRUEBA = "user 1";
	private static final String PASS_1_PRUEBA = "pass1";
	
	private static final String USER_2_PRUEBA = "user 2";
	private static final String PASS_2_PRUEBA = "pass2";
	
	/**
	 * GRD ids 100, 200 and 300 are created, linked to users and deleted again within the single
	 * test run; PASS_GRD_n belongs to GRD_n.
	 */
	private static final int GRD_1 = 100;
	private static final int GRD_2 = 200;
	private static final int GRD_3 = 300;

	
	/**
	 * One Permiso_DAO is reused for every save and delete, so each call first overwrites its GRD
	 * id and user through the setters.
	 */
	private Permiso_DAO permisos_DAO = null;
	
	private static final String URL = "localhost:1527/C:\\Acme\\proyectos\\MW XField\\Source\\Working Directory\\lib\\DerbyDB";
	private AdmBaseDatos adm = null;
	
	private static final String PASS_GRD_1 = "clave1";
	private static final String PASS_GRD_2 = "clave2";
	private static final String PASS_GRD_3 = "clave3";
	
	

	
	public TestPermisos_DAO(String name) {
		super(name);
	}

	/**
	 * Runs before each test method: if `conectar` returns false the test fails here, before any
	 * DAO is built.
	 */
	protected void setUp() throws Exception {
		super.setUp();
		adm = new AdmBaseDatos(URL);
		assertTrue("Conexion a BD: ",adm.conectar());
		permisos_DAO = new Permiso_DAO();
	}

	protected void tearDown() throws Exception {
		permisos_DAO = null;
		adm.desconectar();
		adm = null;
		super.tearDown();
	}

	/**
	 * The steps share database rows and must run in this order: users and GRDs exist before the
	 * permissions naming them are saved, the loads and validation read those permissions, and the
	 * deletions at the end remove users before GRDs.
	 */
	public void testPermisos_DAO() {
		System.out.println("*** Permisos_DAO ***");
		saveUsuarios();
		saveGRDs();
		save();
		loadAll();
		loadAllGrdIds();
		loadAllUsuarios();
		validarUserPassId();
		deleteUsuarios();
		deleteGRDs();
	}

	/**
	 * Both saves reuse one Usuario_DAO, so the second call only replaces user and pass; each save
	 * must return 0.
	 */
	public void saveUsuarios() {
		Connection con = adm.getConnection();
		
		Integer expectedReturn = 0;
		Integer actualReturn ;
		Usuario_DAO usuario_DAO = new Usuario_DAO();
		
		// Se guarda el usuario 1.
		usuario_DAO.setUser(USER_1_PRUEBA);
		usuario_DAO.setPass(PASS_1_PRUEBA);
		actualReturn = usuario_DAO.save(con);
		assertEquals("saveUsuarios 2",expectedReturn,actualReturn);
		
		// Se guarda el usuario 2
		usuario_DAO.setUser(USER_2_PRUEBA);
		usuario_DAO.setPass(PASS_2_PRUEBA);
		actualReturn = usuario_DAO.save(con);
		assertEquals("saveUsuarios 2",expectedReturn,actualReturn);
		
		System.out.println("--Usuarios para pruebas CREADOS--");
	}	
	
	/**
	 * Same reuse pattern as the user saves: the setters replace id and pass before each of the
	 * three saves.
	 */
	public void saveGRDs() {
		Connection con = adm.getConnection();
		
		Integer expectedReturn = 0;
		Integer actualReturn;
		Grd_DAO grd_DAO = new Grd_DAO();
		
		// Se guarda el GRD 1.
		grd_DAO.setGrdId(GRD_1);
		grd_DAO.setPass(PASS_GRD_1);
		actualReturn = grd_DAO.save(con);
		assertEquals("saveGRDs 1",expectedReturn,actualReturn);
		
		// Se guarda el GRD 2
		grd_DAO.setGrdId(GRD_2);
		grd_DAO.setPass(PASS_GRD_2);
		actualReturn = grd_DAO.save(con);
		assertEquals("saveGRDs 2",expectedReturn,actualReturn);
		
		// Se guarda el GRD 3
		grd_DAO.setGrdId(GRD_3);
		grd_DAO.setPass(PASS_GRD_3);
		actualReturn = grd_DAO.save(con);
		assertEquals("saveGRDs 3",expectedReturn,actualReturn);
		
		System.out.println("--GRDs para pruebas CREADOS--");
	}
	
	/**
	 * Saves four pairs: user 1 with GRDs 100, 200 and 300, and user 2 with GRD 200.
	 */
	public void save() {
		Connection con = adm.getConnection();
		
		Integer expectedReturn = 0;
		Integer actualReturn ;
		
		// Se guarda el permiso 1.
		permisos_DAO.setGrdId(GRD_1);
		permisos_DAO.setUsuario(USER_1_PRUEBA);
		actualReturn = permisos_DAO.save(con);
		assertEquals("save 1",expectedReturn,actualReturn);
		
		// Se guarda el permiso 2
		permisos_DAO.setGrdId(GRD_2);
		permisos_DAO.setUsuario(USER_1_PRUEBA);
		actualReturn = permisos_DAO.save(con);
		assertEquals("save 2",expectedReturn,actualReturn);
		
		// Se guarda el permiso 3.
		permisos_DAO.setGrdId(GRD_3);
		permisos_DAO.setUsuario(USER_1_PRUEBA);
		actualReturn = permisos_DAO.save(con);
		assertEquals("save 3",expectedReturn,actualReturn);
		
		// Se guarda el permiso 4
		permisos_DAO.setGrdId(GRD_2);
		permisos_DAO.setUsuario(USER_2_PRUEBA);
		actualReturn = permisos_DAO.save(con);
		assertEquals("save 4",expectedReturn,actualReturn);
		
		System.out.println("-Permisos guardados.");
		System.out.println();
	}
	
	/**
	 * Only a non-null result is asserted; the rows are printed for inspection, including any rows
	 * not created by this test.
	 */
	public void loadAll() {
		System.out.println("-Load All.");
		
		Connection con = adm.getConnection();

		Vector<Permiso_DAO> actualReturn;
		actualReturn = Permiso_DAO.loadAll(con);
		assertNotNull("loadAll",actualReturn);
		
		for(int i=0;i<actualReturn.size();i++) {
			Permiso_DAO permiso = actualReturn.get(i);
			System.out.print("User: "+permiso.getUsuario());
			System.out.println(" - Grd: "+permiso.getGrdId());
		}
		System.out.println();
	}

	/**
	 * For user 1 the saved pairs give GRDs 100, 200 and 300; the loop prints element positions 0
	 * and 1 as user and GRD.
	 */
	public void loadAllGrdIds() {
		Connection con = adm.getConnection();
		
		String usuario = USER_1_PRUEBA;
		System.out.println("-Load All GRD de usuario = " + usuario);
		
		Vector<Permiso_DAO> actualReturn;
		actualReturn = Permiso_DAO.loadAllGrdIds(con, usuario);
		assertNotNull("loadAllGrdIds",actualReturn);
		
		for(int i=0;i<actualReturn.size();i++) {
			Permiso_DAO permiso = actualReturn.get(i);
			System.out.print("User: "+permiso.get(0));
			System.out.println(" - Grd: "+permiso.get(1));
		}
		System.out.println();
	}
	
	/**
	 * GRD 200 was granted to both test users, so both should be listed, printed with position 1 as
	 * GRD and position 0 as user.
	 */
	public void loadAllUsuarios() {
		Connection con = adm.getConnection();
		
		Integer grdId = GRD_2;
		System.out.println("-Load All Usuarios de GRD = " + grdId);
		
		Vector<Permiso_DAO> actualReturn;
		actualReturn = permisos_DAO.loadAllUsuarios(con, grdId);
		assertNotNull("loadAllUsuarios",actualReturn);
		
		for(int i=0;i<actualReturn.size();i++) {
			Permiso_DAO permiso = actualReturn.get(i);
			System.out.print("Grd: "+permiso.get(1));
			System.out.println(" - User: "+permiso.get(0));
		}
		System.out.println();
	}

	/**
	 * Case 1 expects true because the pair (user 1, GRD 100) was saved with user 1's password;
	 * case 2 expects false because user 2 only holds GRD 200, not 300.
	 */
	public void validarUserPassId() {
		Connection con = adm.getConnection();
		String user; 
		String pass; 
		int grdId;
		
		user = USER_1_PRUEBA;
		pass = PASS_1_PRUEBA;
		grdId = GRD_1;
		System.out.println("-Validar Usuario=" + user + ", Pass=" + pass + " y Id=" + grdId);
		
		boolean expectedReturn = true;
		boolean actualReturn;
		actualReturn = Permiso_DAO.validarUserPassId(con, user, pass, grdId);
		assertEquals("validarUserPassId 1",expectedReturn,actualReturn);
		System.out.println("Valor esperado = "+expectedReturn+". OK!!!");		
		
		user = USER_2_PRUEBA;
		pass = PASS_2_PRUEBA;
		grdId = GRD_3;
		System.out.println("-Validar Usuario=" + user + ", Pass=" + pass + " y Id=" + grdId);
		
		expectedReturn = false;
		actualReturn = Permiso_DAO.validarUserPassId(con, user, pass, grdId);
		assertEquals("validarUserPassId 2",expectedReturn,actualReturn);
		System.out.println("Valor esperado = "+expectedReturn+". OK!!!");
		
		System.out.println();
	}
	/**
	 * Removes the (GRD 200, user 2) pair by setting both keys on the shared DAO before calling
	 * delete, and expects 0.
	 */
	public void delete() {
		Connection con = adm.getConnection();
		
		Integer expectedReturn = 0;
		Integer actualReturn ;
		
		// Se borra el permiso 4
		permisos_DAO.setGrdId(GRD_2);
		permisos_DAO.setUsuario(USER_2_PRUEBA);
		actualReturn = permisos_DAO.delete(con);
		assertEquals("delete",expectedReturn,actualReturn);
		
		System.out.println("-Permiso (" + GRD_2 + "," + USER_2_PRUEBA + ") borrado.");
		System.out.println();
	}

	/**
	 * Deletes by user name passed as an argument, so the new Usuario_DAO needs no setters first.
	 */
	public void deleteUsuarios() {
		Connection con = adm.getConnection();
		
		Integer expectedReturn = 0;
		Integer actualReturn;
		Usuario_DAO usuario_DAO = new Usuario_DAO();
		
		// Se borra el usuario 1
		actualReturn = usuario_DAO.delete(con, USER_1_PRUEBA);
		assertEquals("deleteUsuarios 1",expectedReturn,actualReturn);
		
		// Se borra el usuario 2
		actualReturn = usuario_DAO.delete(con, USER_2_PRUEBA);
		assertEquals("deleteUsuarios 2",expectedReturn,actualReturn);
		
		System.out.println("--Usuarios para pruebas BORRADOS--");
	}

	/**
	 * Deletes each GRD by boxed id; every call must return 0.
	 */
	public void deleteGRDs() {
		Connection con = adm.getConnection();
		
		Integer expectedReturn = 0;
		Integer actualReturn;
		
		Grd_DAO grd_DAO = new Grd_DAO();
		
		// Se borra el GRD 1
		actualReturn = grd_DAO.delete(con, Integer.valueOf(GRD_1));
		assertEquals("deleteGRDs 1",expectedReturn,actualReturn);
		
		// Se borra el GRD 2
		actualReturn = grd_DAO.delete(con, Integer.valueOf(GRD_2));
		assertEquals("deleteGRDs 2",expectedReturn,actualReturn);

		// Se borra el GRD 3
		actualReturn = grd_DAO.delete(con, Integer.valueOf(GRD_3));
		assertEquals("deleteGRDs 3",expectedReturn,actualReturn);
		
		System.out.println("--GRDs para pruebas BORRADOS--");
	}
}
