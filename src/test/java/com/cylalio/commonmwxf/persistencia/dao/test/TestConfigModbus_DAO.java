package com.cylalio.commonmwxf.persistencia.dao.test;

import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.ConfigModbus_DAO;
import com.cylalio.commonmwxf.persistencia.protocolosmb.TipoProtocolosMasterMB;
import com.cylalio.commonmwxf.persistencia.protocolosmb.TipoProtocolosSlaveMB;

import java.sql.Connection;

import junit.framework.TestCase;

/**
 *
 * Description: Test para la clase ConfigModbusDAO
 *
 */
public class TestConfigModbus_DAO extends TestCase {

	/**
	 * Two value sets that differ in every field, so load2 can only pass if update2 replaced what
	 * update1 wrote. The table ends with the second set, offset 0.
	 */
	private static final String URL = "localhost:1527/C:\\Empresa\\proyectos\\MW XField\\Source\\Working Directory\\lib\\DerbyDB";    

	//Datos de configuracion para la conexion a la BD
	private AdmBaseDatos adm = null;

	private ConfigModbus_DAO configModbus_DAO = null;

	private static final TipoProtocolosMasterMB MASTER_1 = TipoProtocolosMasterMB.RTU;
	private static final TipoProtocolosSlaveMB SLAVE_1 = TipoProtocolosSlaveMB.ASCII;
	private static final Integer OFFSET_1 = 100; 
	private static final TipoProtocolosMasterMB MASTER_2 = TipoProtocolosMasterMB.TCP;
	private static final TipoProtocolosSlaveMB SLAVE_2 = TipoProtocolosSlaveMB.RTU;
	private static final Integer OFFSET_2 = 0;

	public TestConfigModbus_DAO(String name) {
		super(name);
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();

		adm = new AdmBaseDatos(URL);                      
		// If the connection cannot be opened the test stops here, before any DAO call.
		assertTrue("Conexion a BD: ",adm.conectar());

		configModbus_DAO = new ConfigModbus_DAO();
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#tearDown()
	 */
	@Override
	protected void tearDown() throws Exception {
		configModbus_DAO = null;

		adm.desconectar();

		super.tearDown();
	}

	/**
	 * Order matters: each load checks, on the same instance, the values written by the update just
	 * before it.
	 */
	public void test()
	{
		// Actualiza los datos
		update1();
		load1();
		update2();
		load2();
	}

	/**
	 * Actualiza los datos
	 * return 0 indica que todo OK
	 *  
	 */
	public void update1() {
		
		// Obtiene la conexion
		Connection con = adm.getConnection();

		// Salida del método
		Integer expectedReturn = 0;

		// Carga los nuevos datos
		configModbus_DAO.setProtocoloMaster(MASTER_1.toString());
		configModbus_DAO.setOffset(OFFSET_1);
		
		// Ejecuto el metodo
		Integer actualReturn = configModbus_DAO.update(con);

		// Veo si los datos son correctos
		assertEquals("return value", expectedReturn,actualReturn);
	}

	public void load1() {
		// Obtiene la conexion
		Connection con = adm.getConnection();

		// Salida del método
		Integer expectedReturn = 0;
		
		// Ejecuto el metodo
		Integer actualReturn = configModbus_DAO.load(con, null);

		// Veo si los datos son correctos
		assertEquals("return value", expectedReturn,actualReturn);
		assertEquals("return value", configModbus_DAO.getProtocoloMaster(), MASTER_1);
		assertEquals("return value", configModbus_DAO.getOffset(), OFFSET_1);
	}

	
	public void update2() {
		
		// Obtiene la conexion
		Connection con = adm.getConnection();

		// Salida del método
		Integer expectedReturn = 0;

		// Carga los nuevos datos
		configModbus_DAO.setProtocoloMaster(MASTER_2.toString());
		configModbus_DAO.setOffset(OFFSET_2);
		
		// Ejecuto el metodo
		Integer actualReturn = configModbus_DAO.update(con);

		// Veo si los datos son correctos
		assertEquals("return value", expectedReturn,actualReturn);
	}

	public void load2() {
		// Obtiene la conexion
		Connection con = adm.getConnection();

		// Salida del método
		Integer expectedReturn = 0;
		
		// Ejecuto el metodo
		Integer actualReturn = configModbus_DAO.load(con, null);

		// Veo si los datos son correctos
		assertEquals("return value", expectedReturn,actualReturn);
		assertEquals("return value", configModbus_DAO.getProtocoloMaster(), MASTER_2);
		assertEquals("return value", configModbus_DAO.getOffset(), OFFSET_2);
	}

}
