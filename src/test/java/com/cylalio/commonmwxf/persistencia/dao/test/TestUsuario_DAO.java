/*
 * Tests the user DAO against a live database through one ordered round trip on a single reused
 * DAO: save a user, load and compare all fields, list all users, update the password and
 * description, load again to confirm the change, and delete. Each step depends on the row left by
 * the one before it.
 */
package com.cylalio.commonmwxf.persistencia.dao.test;

import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.Usuario_DAO;

import java.sql.Connection;
import java.util.Vector;

import junit.framework.TestCase;

public class TestUsuario_DAO extends TestCase {

	private Usuario_DAO usuario_DAO = null;
	private static final String URL = "localhost:1527/C:\\Acme\\proyectos\\MW XField\\Source\\Working Directory\\lib\\DerbyDB";
	private AdmBaseDatos adm=null;
	
	/**
	 * The user name is the key used for load and delete; the second password and description
	 * replace the first ones in update.
	 */
	private static final String PASS_PRUEBA = "NoMbRe_1";
	private static final String USER_PRUEBA = "Nombre Apellido";
	public static final String DESCRIPCION_PRUEBA = "descripcion 1";
	
	private static final String PASS_2_PRUEBA = "passModificado";
	private static final String DESCRIPCION_2_PRUEBA = "descripcion Modificada";
	
	
	
	public TestUsuario_DAO(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		adm = new AdmBaseDatos(URL);
		assertTrue("Conexion a BD: ",adm.conectar());
		usuario_DAO = new Usuario_DAO();
	}

	protected void tearDown() throws Exception {
		usuario_DAO = null;
		adm.desconectar();
		adm = null;
		super.tearDown();
	}

	/**
	 * The order matters: load2 only passes after update has changed the row that save created, and
	 * delete removes it so the next run can save it again.
	 */
	public void testUsuarios(){
		System.out.println("*** TEST Usuarios DAO ***");
		save();
		load();
		loadAll();
		update();
		load2();
		delete();
	}
	
	public void save(){
		Connection con = adm.getConnection();
		Integer expectedReturn = 0;
		Integer actualReturn;
		
		usuario_DAO.setUser(USER_PRUEBA);
		usuario_DAO.setPass(PASS_PRUEBA);
		usuario_DAO.setDescripcion(DESCRIPCION_PRUEBA);

		actualReturn = usuario_DAO.save(con);
		assertEquals("return value", expectedReturn, actualReturn);
	}
	
	public void load(){
		Connection con = adm.getConnection();
		Object usuario = USER_PRUEBA;
		Integer expectedReturn = 0;
		Integer actualReturn;
		
		// Load fills the DAO's own fields from the row keyed by the user name, so the getters
		// below read the loaded values.
		actualReturn = usuario_DAO.load(con, usuario);
		assertEquals("testLoad",expectedReturn,actualReturn);
		assertEquals("User: ",USER_PRUEBA,usuario_DAO.getUser());
		assertEquals("Pass",PASS_PRUEBA,usuario_DAO.getPass());
		assertEquals("Descripcion",DESCRIPCION_PRUEBA,usuario_DAO.getDescripcion());
	}
	
	/**
	 * Prints element position 0 as user, 2 as pass and 1 as description; only a non-null result is
	 * asserted.
	 */
	public void loadAll(){
		Connection con = adm.getConnection();
		
			
		Vector<Usuario_DAO> actualReturn = usuario_DAO.loadAll(con);
		assertNotNull("testLoadAll",actualReturn);
		for(int i=0;i<actualReturn.size();i++) {
			Usuario_DAO usuario = actualReturn.get(i) ;
			System.out.println("User: "+ usuario.get(0));
			System.out.println("Pass: "+ usuario.get(2));
			System.out.println("Descripcion: "+ usuario.get(1));
			System.out.println();
		}
	}

	/**
	 * Keeps the same user name as key and replaces pass and description; load2 then reads them
	 * back.
	 */
	public void update(){
		Connection con = adm.getConnection();
		Integer expectedReturn = 0;
		Integer actualReturn;
		
		usuario_DAO.setUser(USER_PRUEBA);
		usuario_DAO.setPass(PASS_2_PRUEBA);
		usuario_DAO.setDescripcion(DESCRIPCION_2_PRUEBA);
		
		actualReturn = usuario_DAO.update(con);
		assertEquals("testUpdate",expectedReturn,actualReturn);
	}

	public void load2(){
		Connection con = adm.getConnection();
		Object usuario = USER_PRUEBA;
		Integer expectedReturn = 0;
		Integer actualReturn;
		
		actualReturn = usuario_DAO.load(con, usuario);
		assertEquals("testLoad2",expectedReturn,actualReturn);
		assertEquals("User: ",USER_PRUEBA,usuario_DAO.getUser());
		assertEquals("Pass",PASS_2_PRUEBA,usuario_DAO.getPass());
		assertEquals("Descripcion",DESCRIPCION_2_PRUEBA,usuario_DAO.getDescripcion());
	}
	/**
	 * Deletes the test user by name and expects 0.
	 */
	public void delete(){
		Connection con = adm.getConnection();
		Object usuario = USER_PRUEBA;
		Integer expectedReturn = 0;
		Integer actualReturn;
		
		actualReturn = usuario_DAO.delete(con, usuario);
		assertEquals("testDelete",expectedReturn,actualReturn);
	}

}
