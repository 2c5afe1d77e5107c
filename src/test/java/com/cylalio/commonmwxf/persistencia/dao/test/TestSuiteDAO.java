/*
 * Collects the DAO test classes into one JUnit 3 suite, in the listed order, so a runner calling
 * `suite()` runs them one after another.
 */
package com.cylalio.commonmwxf.persistencia.dao.test;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestSuiteDAO extends TestCase {

	public TestSuiteDAO(String s) {
		super(s);
	}
	
	public static Test suite(){
		TestSuite suite = new TestSuite();
		
		suite.addTestSuite(TestGrd_DAO.class);
		suite.addTestSuite(TestUsuario_DAO.class);
		suite.addTestSuite(TestPermisos_DAO.class);
		suite.addTestSuite(TestConfigMW_DAO.class);
		suite.addTestSuite(TestConfigModbus_DAO.class);
		suite.addTestSuite(TestSlave_DAO.class);
		suite.addTestSuite(TestGrdMB_DAO.class);
		
		return suite;
	}

}
