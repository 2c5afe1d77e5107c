package com.cylalio.commonmwxf.persistencia.dao.test;

import com.cylalio.mwxf.dbserver.NetworkDataBaseServer;
import com.cylalio.mwxf.mw.RepairDB;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Comparator;
import java.util.stream.Stream;

import junit.extensions.TestSetup;
import junit.framework.Test;

/**
 * Corre TestSuiteDAO sobre las bases que nombran sus clases: creadas en target/ con el esquema de
 * RepairDB y servidas por Derby en 127.0.0.1:1527 y :1531 dentro de esta JVM.
 */
public class SuiteDAOTest {

	private static final String[] BASES = {
			"C:\\Empresa\\proyectos\\MW XField\\Source\\Working Directory\\lib\\DerbyDB",
			"C:\\Acme\\proyectos\\MW XField\\Source\\Working Directory\\lib\\DerbyDB"};

	public static Test suite() {
		return new TestSetup(TestSuiteDAO.suite()) {
			private NetworkDataBaseServer bd1527, bd1531;

			@Override
			protected void setUp() throws Exception {
				// Un nombre de estilo Windows no se reabre en otra JVM: se crean de nuevo en cada corrida
				File home = new File("target/bd-dao");
				if (home.exists()) {
					try (Stream<Path> p = Files.walk(home.toPath())) {
						p.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
					}
				}
				System.setProperty("derby.system.home", home.getAbsolutePath());
				for (String base : BASES) {
					Connection con = DriverManager.getConnection("jdbc:derby:" + base + ";create=true", "DB_USER", "DB_PASSWORD");
					RepairDB.repair(con);
					con.close();
				}
				bd1527 = new NetworkDataBaseServer(1527);
				bd1527.start();
				bd1531 = new NetworkDataBaseServer(1531);
				bd1531.start();
			}

			@Override
			protected void tearDown() {
				bd1531.stop();
				bd1527.stop();
			}
		};
	}
}
