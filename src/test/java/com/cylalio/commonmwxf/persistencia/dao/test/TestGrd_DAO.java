package com.cylalio.commonmwxf.persistencia.dao.test;

import com.cylalio.commonmwxf.persistencia.TipoGrds;
import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.Grd_DAO;

import java.sql.Connection;
import java.util.Vector;

import junit.framework.TestCase;

/**
 * Prueba de la clase <code>GRD_DAO</code>
 */
public class TestGrd_DAO extends TestCase {
	/**
	 * Shared by save, get, load, update and load2 in that order. Each step depends on the row with
	 * id 100 and on the fields the previous step left in this instance.
	 */
	private Grd_DAO grd_DAO = null;

	private static final String URL = "localhost:1527/C:\\Empresa\\proyectos\\MW XField\\Source\\Working Directory\\lib\\DerbyDB";    

	// Datos de configuracion para la conexion a la BD
	private AdmBaseDatos adm = null;

	/**
	 * Metodo constructor.
	 * 
	 * @param name
	 */
	public TestGrd_DAO(String name) {
		super(name);
	}

	/**
	 * Pongo todo a null
	 * 
	 */
	@Override
	protected void tearDown() throws Exception {
		grd_DAO = null;

		adm.desconectar();
		adm = null;

		super.tearDown();
	}

	/**
	 * Inicializo la situacion.
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Creo objeto de acceso a la bd
		adm = new AdmBaseDatos(URL);
		// Conecto con la BD
		assertTrue("Conexion a BD: ",adm.conectar());

		// Obtengo un objeto de la clase Grd_DAO
		grd_DAO = new Grd_DAO();
	}

	/**
	 * Prueba especifica para la clase <code>GRD_DAO</code>
	 */
	public void testGRD_DAO() {
		// Borro los registros con id 100 (por las dudas estaban)
		delete();

		// Inserta un registro
		this.save();

		// Prueba la lectura de campos
		this.get();

		// Carga el registro insertado
		this.load();

		// Carga todos los registros
		this.loadAll();

		// Changes every field of row 100: pass, telefono, descripcion, and tipo from MB to TR.
		// This lets load2 show that each one was written.
		this.update();

		// Carga el registro modificado
		this.load2();

		// Borro los registros con id 100 (por las dudas estaban)
		delete();

	}

	/**
	 * Prueba de al metodo save.
	 * 
	 */
	public void save() {

		// Obtiene la conexion
		Connection con = adm.getConnection();

		// Salida del método
		Integer expectedReturn = 0;

		// Id 100 is the only row this test writes. testGRD_DAO deletes it before and after.
		grd_DAO.setGrdId(100);
		// Empty password. load checks that it comes back as "", so a null read back would fail.
		grd_DAO.setPass("");
		grd_DAO.setTelefono("15-1111-1111");
		grd_DAO.setDescripcion("GRD 100");
		grd_DAO.setTipo(TipoGrds.MB);

		// Ejecuto el metodo DAO
		Integer actualReturn = grd_DAO.save(con);

		// Veo si los datos son correctos
		assertEquals("save", expectedReturn, actualReturn);
	}

	/**
	 * Testeo el metodo para obtener el valor campo de un registro de la tabla
	 * GRDxxx.
	 *  
	 */
	public void get() {

		// Salida del metodo
		Object expectedReturn1 = 100;
		// Salida del metodo
		String expectedReturn4 = "";
		// Entrada al metodo: no tiene
		// Salida del metodo
		String expectedReturn2 = "15-1111-1111";
		// Salida del metodo
		String expectedReturn3 = "GRD 100";
		// Salida del metodo
		TipoGrds expectedReturn5 = TipoGrds.MB;

		// get() reads in-memory fields and takes no connection. The fields are set again so this
		// check does not depend on what save left.
		this.grd_DAO.setGrdId(100);
		this.grd_DAO.setPass("");
		this.grd_DAO.setTelefono("15-1111-1111");
		this.grd_DAO.setDescripcion("GRD 100");
		this.grd_DAO.setTipo(TipoGrds.MB);

		// Posiciones de campo: 0 id, 1 telefono, 2 descripcion, 3 tipo, 4 pass
		Object actualReturn = this.grd_DAO.get(0);
		// assertEquals compares with equals, so get(0) must return an Integer 100. A Long or a
		// String with the same value would fail.
		assertEquals("testGet", expectedReturn1, actualReturn);

		actualReturn = this.grd_DAO.get(1);
		assertEquals("testGet", expectedReturn2, actualReturn);

		actualReturn = this.grd_DAO.get(2);
		assertEquals("return value testGet", expectedReturn3, actualReturn);

		// Index order does not follow the setter order: 3 is tipo and 4 is pass.
		actualReturn = this.grd_DAO.get(4);
		assertEquals("return value testGet", expectedReturn4, actualReturn);

		actualReturn = this.grd_DAO.get(3);
		assertEquals("return value testGet", expectedReturn5, actualReturn);

	}

	/**
	 * Testeo el metodo <code>load</code>
	 * 
	 */
	public void load() {
		// Obtiene la conexion
		Connection con = adm.getConnection();

		// Entrada al metodo
		Object grd_id = 100;

		// Salida del metodo
		Integer expectedReturn = 0;

		// Ejecuto el metodo DAO
		Integer actualReturn = grd_DAO.load(con, grd_id);

		// Veo si los datos son correctos
		assertEquals("testLoad", expectedReturn, actualReturn);

		assertEquals("grd", 100, grd_DAO.getGrdId());
		assertEquals("Pass", "", grd_DAO.getPass());
		assertEquals("Telefono", "15-1111-1111", grd_DAO.getTelefono());
		assertEquals("Descripcion", "GRD 100", grd_DAO.getDescripcion());
		assertEquals("Tipo", TipoGrds.MB, grd_DAO.getTipo());
	}

	/**
	 * Prueba de al metodo <code>loadAll</code>
	 *  
	 */
	public void loadAll() {

		// Obtengo la conexion
		Connection con = adm.getConnection();

		// Salida del método (no hay)
		// Obtiene un vector de objetos Grd_Dao

		// Ejecuto el metodo DAO
		Vector<Grd_DAO> actualReturn = Grd_DAO.loadAll(con);

		// Veo si los datos son correctos
		assertNotNull("testLoadAll: ", actualReturn);
		// Obtengo los datos de cada objeto
		for (int i = 0; i < actualReturn.size(); i++) {

			// loadAll is only checked for non-null. The rows are printed and nothing else is
			// checked, so an empty list also passes.
			Grd_DAO grd = actualReturn.get(i);

			System.out.println("GRD: " + grd.getGrdId());
			System.out.println("Pass: " + grd.getPass());
			System.out.println("Telefono: " + grd.getTelefono());
			System.out.println("Descripcion: " + grd.getDescripcion());
			System.out.println("Tipo: " + grd.getTipo());
			System.out.println();

		}
	}

	/**
	 * Prueba de al metodo <code>update</code>.
	 *  
	 */
	public void update() {
		// Obtiene la conexion
		Connection con = adm.getConnection();

		// Salida del método
		Integer expectedReturn = 0;

		grd_DAO.setGrdId(100);
		grd_DAO.setPass("clave");
		grd_DAO.setTelefono("15-2222-2222");
		grd_DAO.setDescripcion("GRD 100 modificado");
		grd_DAO.setTipo(TipoGrds.TR);

		// Salida del metodo
		Integer actualReturn = grd_DAO.update(con);
		assertEquals("return value", expectedReturn, actualReturn);
	}

	/**
	 * Testeo el metodo <code>load</code> después de modificar un valor
	 */
	public void load2() {

		// Obtiene la conexion
		Connection con = adm.getConnection();

		// Entrada al metodo
		Object grd_id = 100;

		// Salida del metodo
		Integer expectedReturn = 0;

		// Ejecuto el metodo DAO
		Integer actualReturn = grd_DAO.load(con, grd_id);

		// Veo si los datos son correctos
		assertEquals("testLoad2", expectedReturn, actualReturn);

		// Every expected value differs from the ones load() checked, so any field that update did
		// not write fails here.
		assertEquals("grd", 100, grd_DAO.getGrdId());
		assertEquals("Pass", "clave", grd_DAO.getPass());
		assertEquals("Telefono", "15-2222-2222", grd_DAO.getTelefono());
		assertEquals("Descripcion", "GRD 100 modificado", grd_DAO.getDescripcion());
		assertEquals("Tipo", TipoGrds.TR, grd_DAO.getTipo());
	}

	/**
	 * Prueba de al metodo <code>delete</code>.
	 *  
	 */
	public void delete() {
		// Obtiene la conexion
		Connection con = adm.getConnection();

		// Entrada al metodo
		Object id = 100;

		// Salida del método
		Integer expectedReturn = 0;

		// The opening delete is asserted the same way as the final one, so the test needs 0 from
		// deleting id 100 whether or not that row exists yet.
		Integer actualReturn = grd_DAO.delete(con, id);

		// Veo si el resultado es el esperado
		assertEquals("return value", expectedReturn, actualReturn);

	}

}
