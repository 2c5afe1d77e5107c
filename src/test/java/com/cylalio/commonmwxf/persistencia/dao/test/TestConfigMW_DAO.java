package com.cylalio.commonmwxf.persistencia.dao.test;

import com.cylalio.commonmwxf.persistencia.TipoServidor;
import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.ConfigMW_DAO;

import java.sql.Connection;

import junit.framework.TestCase;

/**
 * Test that reads the three server configs, overwrites them with fixed values, prints them and
 * then writes the first values back, so the database should end as it started.
 */
public class TestConfigMW_DAO extends TestCase {
		
	//Datos de configuracion para la conexion a la BD
	private AdmBaseDatos adm = null;
	
	
	private ConfigMW_DAO configMW_DAO = null;

	private static final String URL = "localhost:1527/C:\\Empresa\\proyectos\\MW XField\\Source\\Working Directory\\lib\\DerbyDB";    
	
	private static final int CONFIG_GRD = 1;
	private static final int CONFIG_PC = 2;

	
	
	public TestConfigMW_DAO(String name) {
		super(name);
	}

	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Creo objeto de acceso a la bd
		adm = new AdmBaseDatos(URL);
		// Conecto con la BD
		adm.conectar();
		
	}


	@Override
	protected void tearDown() throws Exception {
		configMW_DAO = null;
		adm.desconectar();
		adm = null;
		
		super.tearDown();
	}


	public void testConfigMW_DAO() {
		// Carga la config inicial
		System.out.println("*** TEST CONFIG MW ***");
		System.out.println("** Cargo config **");
		// load builds a new DAO on each call, so config1 to config3 keep the values read here even
		// after the later loads.
		ConfigMW_DAO config1 = load(TipoServidor.GRD);
		ConfigMW_DAO config2 = load(TipoServidor.TR);
		ConfigMW_DAO config3 = load(TipoServidor.XFIELD);
		
		// Modifica la config
		System.out.println("** Modifico **");
		update();		

		// Muestra las modificaciones
		System.out.println("** Muestro modificaciones **");
		load(TipoServidor.GRD);
		load(TipoServidor.TR);
		load(TipoServidor.XFIELD);
		
		
		// Deja la config como estaba
		System.out.println("** Vuelvo a config inicial **");
		// The restore runs only if every earlier assert passed; a failure above leaves the
		// modified rows in the database.
		update(config1);
		update(config2);
		update(config3);
	}
	
	public ConfigMW_DAO load(TipoServidor tipoServidor) {
		// Obtiene la conexion
		Connection con = adm.getConnection();
		
		//Parametros 
		Object tipo = tipoServidor;
		
		// Salida 
		Integer expectedReturn = 0;
		
		// A new instance per call is what lets testConfigMW_DAO keep each returned object as a
		// separate copy of its row.
		configMW_DAO = new ConfigMW_DAO();
		
		// Ejecuto el metodo DAO
		Integer actualReturn = configMW_DAO.load(con, tipo);
		
		// Veo si los datos son correctos
		assertEquals("load " + tipoServidor, expectedReturn, actualReturn);
		
		System.out.println("Num Servidor = " + configMW_DAO.getTipo());
		System.out.println("Estado = " + configMW_DAO.getEstado());
		System.out.println("Descripcion = " + configMW_DAO.getDescripcion());
		System.out.println("Puerto = " + configMW_DAO.getPuerto());
		
		return configMW_DAO;
	}
	
	
	public void update() {
		// Obtiene la conexion
		Connection con = adm.getConnection();
		
		
		// Salida del método
		Integer expectedReturn = 0;
		
		// One instance is reused for the three rows; the setTipo before each update picks which
		// row it writes, and the other three fields are set again every time.
		configMW_DAO = new ConfigMW_DAO();
		configMW_DAO.setTipo(TipoServidor.GRD);
		configMW_DAO.setEstado(10);
		configMW_DAO.setDescripcion("Servidor GRD Modificado");
		configMW_DAO.setPuerto(-10);
		
		// Salida del metodo
		Integer actualReturn = configMW_DAO.update(con);
		
		// Veo si los datos son correctos
		assertEquals("update 1", expectedReturn, actualReturn);
		
		configMW_DAO.setTipo(TipoServidor.TR);
		configMW_DAO.setEstado(15);
		configMW_DAO.setDescripcion("Servidor PC Modificado");
		configMW_DAO.setPuerto(-15);
		
		// Salida del metodo
		actualReturn = configMW_DAO.update(con);
		
		// Veo si los datos son correctos
		assertEquals("update 1", expectedReturn, actualReturn);
		
		configMW_DAO.setTipo(TipoServidor.XFIELD);
		configMW_DAO.setEstado(30);
		configMW_DAO.setDescripcion("Servidor XFIELD Modificado");
		configMW_DAO.setPuerto(-30);
		
		// Salida del metodo
		actualReturn = configMW_DAO.update(con);
		
		// Veo si los datos son correctos
		assertEquals("update 1", expectedReturn, actualReturn);		
	}
	
	/**
	 * Deja la config como estaba
	 *
	 */
	 public void update(ConfigMW_DAO config) {
		// Obtiene la conexion
		Connection con = adm.getConnection();

		// Salida del método
		Integer expectedReturn = 0;
		
		// Salida del metodo
		Integer actualReturn = config.update(con);
		
		// Veo si los datos son correctos
		assertEquals("update 1", expectedReturn, actualReturn);	
	}
	
}
