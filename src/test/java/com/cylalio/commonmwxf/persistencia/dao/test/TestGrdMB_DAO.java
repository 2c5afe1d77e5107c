package com.cylalio.commonmwxf.persistencia.dao.test;

import com.cylalio.commonmwxf.persistencia.TipoGrds;
import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.GrdMB_DAO;
import com.cylalio.commonmwxf.persistencia.dao.Grd_DAO;
import com.cylalio.commonmwxf.persistencia.protocolosmb.TipoProtocolosSlaveMB;

import java.sql.Connection;

import junit.framework.TestCase;

/**
 * Tests GrdMB_DAO rows for three GRD ids. The matching GRD rows are saved with Grd_DAO first and
 * deleted again at the end.
 */
public class TestGrdMB_DAO extends TestCase {

	private static final String URL = "localhost:1531/C:\\Empresa\\proyectos\\MW XField\\Source\\Working Directory\\lib\\DerbyDB";    

	//Datos de configuracion para la conexion a la BD
	private AdmBaseDatos adm = null;

	private GrdMB_DAO grdMB_DAO = null;
	
	// Datos GRD 1
	private static final int GRD_ID_1 = 110;
	private static final String PASS_1 = "clave 1"; 
	private static final String TELEFONO_1 = "15-1111-1111";
	private String DESCRIPCION_1 = "GRD 1";
	
	// Datos GRD 2
	private static final int GRD_ID_2 = 120;
	private static final String PASS_2 = "clave 2"; 
	private static final String TELEFONO_2 = "15-2222-2222";
	private String DESCRIPCION_2 = "GRD 2";

	// Datos GRD 3
	private static final int GRD_ID_3 = 130;
	private static final String PASS_3 = "clave 3"; 
	private static final String TELEFONO_3 = "15-3333-3333";
	private String DESCRIPCION_3 = "GRD 3";
	
	// Datos de timeout y protocolo
	private static final Integer TIMEOUT_1 = 6000;
	private static final TipoProtocolosSlaveMB PROTOCOLO_1 = TipoProtocolosSlaveMB.RTU;
	private static final Integer TIMEOUT_2 = 7000;
	private static final TipoProtocolosSlaveMB PROTOCOLO_2 = TipoProtocolosSlaveMB.ASCII;
	private static final Integer TIMEOUT_3 = 8000;
	private static final TipoProtocolosSlaveMB PROTOCOLO_3 = TipoProtocolosSlaveMB.RTU;
	private static final Integer TIMEOUT_4 = 9000;
	private static final TipoProtocolosSlaveMB PROTOCOLO_4 = TipoProtocolosSlaveMB.ASCII;
	


	public TestGrdMB_DAO(String name) {
		super(name);
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();

		adm = new AdmBaseDatos(URL);                      
		assertTrue("Conexion a BD: ",adm.conectar());

		grdMB_DAO = new GrdMB_DAO();
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#tearDown()
	 */
	@Override
	protected void tearDown() throws Exception {
		grdMB_DAO = null;

		adm.desconectar();

		super.tearDown();
	}

	/**
	 * The first descargarGRDs clears rows left by an earlier run that stopped halfway, so the
	 * saves start from empty ids. Its results are not checked, so ids that are already missing do
	 * not fail the test.
	 */
	public void test()
	{
		// Descarga los GRD (por las dudas)
		descargarGRDs();
		
		// Carga los GRD
		cargarGRDs();		

		// Solo lo crea
		save();

		// Carga un dato
		load();
		
		// Actualiza los datos
		update();
		load2();
		
		// Elimino uno de los GRD
		delete();
		load3();		
		
		// Descarga los GRD (por las dudas)
		descargarGRDs();
	}

	/**
	 * Carga los GRDs para poder insertar datos
	 * 
	 */
	private void cargarGRDs() {
		// Obtiene la conexion
		Connection con = adm.getConnection();
		
		// One Grd_DAO is reused, and every field is set again before each save so nothing carries
		// over between rows. The save results are not asserted.
		Grd_DAO grd_DAO = new Grd_DAO();
		
		// Guarda los GRD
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
		grd_DAO.setTipo(TipoGrds.MB);
		grd_DAO.save(con);

		grd_DAO.setGrdId(GRD_ID_3);
		grd_DAO.setPass(PASS_3);
		grd_DAO.setTelefono(TELEFONO_3);
		grd_DAO.setDescripcion(DESCRIPCION_3);
		grd_DAO.setTipo(TipoGrds.MB);
		grd_DAO.save(con);
	}

	
	/**
	 * Elimina los GRDs de la prueba
	 * 
	 */
	private void descargarGRDs() {
		// Obtiene la conexion
		Connection con = adm.getConnection();
		
		Grd_DAO grd_DAO = new Grd_DAO();
		
		// Elimina los GRD
		grd_DAO.delete(con, GRD_ID_1);
		grd_DAO.delete(con, GRD_ID_2);
		grd_DAO.delete(con, GRD_ID_3);
		
	}
	

	
	/**
	 * Each row gets a new GrdMB_DAO built from id, timeout and protocol. After this, grdMB_DAO
	 * still holds the values of GRD_ID_3.
	 */
	public void save() {
		// Obtiene la conexion
		Connection con = adm.getConnection();

		// Salida del método
		Integer expectedReturn = 0;

		// Inicializar el objeto
		grdMB_DAO = new GrdMB_DAO(GRD_ID_1, TIMEOUT_1, PROTOCOLO_1);

		// Invoco el metodo
		Integer actualReturn = grdMB_DAO.save(con);

		// Veo si los datos son correctos
		assertEquals("return value", expectedReturn,actualReturn);

		// Inicializar el objeto
		grdMB_DAO = new GrdMB_DAO(GRD_ID_2, TIMEOUT_2, PROTOCOLO_2);

		// Invoco el metodo
		actualReturn = grdMB_DAO.save(con);

		// Veo si los datos son correctos
		assertEquals("return value", expectedReturn,actualReturn);

		// Inicializar el objeto
		grdMB_DAO = new GrdMB_DAO(GRD_ID_3, TIMEOUT_3, PROTOCOLO_3);

		// Invoco el metodo
		actualReturn = grdMB_DAO.save(con);

		// Veo si los datos son correctos
		assertEquals("return value", expectedReturn,actualReturn);
	}

	public void load() {
		// Obtiene la conexion
		Connection con = adm.getConnection();

		// Salida del método
		Integer expectedReturn = 0;

		Integer grdId = GRD_ID_1;
		// Invoco el metodo
		Integer actualReturn = grdMB_DAO.load(con, grdId);

		// Veo si los datos son correctos
		assertEquals("return value", expectedReturn,actualReturn);

		// Passing with GRD_ID_1 shows that load replaced the GRD_ID_3 values left on the instance
		// by save().
		assertEquals("return value", grdMB_DAO.getProtocolo(), PROTOCOLO_1);
		assertEquals("return value", grdMB_DAO.getTimeout(), TIMEOUT_1);
		
		
		grdId = GRD_ID_2;
		// Invoco el metodo
		actualReturn = grdMB_DAO.load(con, grdId);

		// Veo si los datos son correctos
		assertEquals("return value", expectedReturn,actualReturn);

		assertEquals("return value", grdMB_DAO.getProtocolo(), PROTOCOLO_2);
		assertEquals("return value", grdMB_DAO.getTimeout(), TIMEOUT_2);
		
		grdId = GRD_ID_3;
		// Invoco el metodo
		actualReturn = grdMB_DAO.load(con, grdId);

		// Veo si los datos son correctos
		assertEquals("return value", expectedReturn,actualReturn);

		assertEquals("return value", grdMB_DAO.getProtocolo(), PROTOCOLO_3);
		assertEquals("return value", grdMB_DAO.getTimeout(), TIMEOUT_3);
		
	}

	/**
	 * Only GRD_ID_2 is changed, to 9000 and ASCII, and load2 checks it. GRD_ID_1 and GRD_ID_3 keep
	 * their saved values.
	 */
	public void update() {
		// Obtiene la conexion
		Connection con = adm.getConnection();

		// Salida del método
		Integer expectedReturn = 0;

		// Inicializar el objeto
		grdMB_DAO = new GrdMB_DAO(GRD_ID_2, TIMEOUT_4, PROTOCOLO_4);

		// Invoco el metodo
		Integer actualReturn = grdMB_DAO.update(con);

		// Veo si los datos son correctos
		assertEquals("return value", expectedReturn,actualReturn);
	}
	
	public void load2() {
		// Obtiene la conexion
		Connection con = adm.getConnection();

		// Salida del método
		Integer expectedReturn = 0;

		Integer grdId = GRD_ID_2;
		// Invoco el metodo
		Integer actualReturn = grdMB_DAO.load(con, grdId);

		// Veo si los datos son correctos
		assertEquals("return value", expectedReturn,actualReturn);

		assertEquals("return value", grdMB_DAO.getProtocolo(), PROTOCOLO_4);
		assertEquals("return value", grdMB_DAO.getTimeout(), TIMEOUT_4);
	}

	
	/**
	 * Removes the GrdMB data for GRD_ID_1 only. Its GRD row stays until the final descargarGRDs.
	 */
	public void delete() {
		// Obtiene la conexion
		Connection con = adm.getConnection();

		Integer id = GRD_ID_1;
		// Salida del método
		Integer expectedReturn = 0;

		// Invoco el metodo
		Integer actualReturn = grdMB_DAO.delete(con, id);

		// Veo si los datos son correctos
		assertEquals("return value", expectedReturn,actualReturn);
	}

	/**
	 * A new object is used so the grdId checked below comes only from this load, not from the
	 * GRD_ID_2 left by load2.
	 */
	public void load3() {
		// Obtiene la conexion
		Connection con = adm.getConnection();

		// Salida del método
		Integer expectedReturn = 0;
		
		// For an id with no row, load is still expected to return 0 and to leave grdId at -1.
		Integer expectedGrdId = -1;

		Integer grdId = GRD_ID_1;
		// Obtener un objeto nuevo
		grdMB_DAO = new GrdMB_DAO();
		// Invoco el metodo
		Integer actualReturn = grdMB_DAO.load(con, grdId);

		// Veo si los datos son correctos
		assertEquals("return value", expectedReturn,actualReturn);
		assertEquals("return value", expectedGrdId,grdMB_DAO.getGrdId());
		
	}

}
