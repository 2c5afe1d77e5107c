package com.cylalio.mwxf;

import static org.junit.Assert.assertTrue;

import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.monitoreo.mb.SingletonMonitoreoMB;
import com.cylalio.mwxf.mw.monitoreo.tr.SingletonMonitoreoTR;
import com.cylalio.mwxf.mw.server.ServidorCFG;
import com.cylalio.mwxf.mw.server.ServidorMB;
import com.cylalio.mwxf.mw.server.ServidorTR;
import com.cylalio.mwxf.mw.server.ServidorXField;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.util.Comparator;
import java.util.concurrent.Callable;

/**
 * Test support: an application folder of its own under target/pruebas, the service started as
 * MyWrapper.start does (XML-RPC, Derby, RepairDB), and the servers that SingletonMW_XF.start
 * creates behind its licence check, started directly. Each test class runs in a JVM of its own.
 */
public class PruebaMW {

	public static final String USUARIO = "admin";
	public static final String CONTRASENA = "clave";

	/** Puertos: base RPC, base+1 Derby, base+2 XField, base+3 TR, base+4 MB, base+5 CFG. */
	public static int base;

	/**
	 * Crea la carpeta de aplicacion con Config/Puertos.txt (los puertos desde base, mas las
	 * lineas "CLAVE=valor" dadas), logging.properties y la base Derby vacia, y arranca el servicio.
	 */
	public static MyWrapper iniciar(String nombre, int puertoBase, String... claves) throws Exception {
		String carpeta = preparar(nombre, puertoBase, claves);
		MyWrapper wrapper = new MyWrapper();
		if (wrapper.start(new String[] {carpeta}) != null) {
			throw new IllegalStateException("el servicio no arranco");
		}
		return wrapper;
	}

	/** Crea la carpeta de aplicacion sin arrancar el servicio; devuelve el args[0] de MyWrapper.start. */
	public static String preparar(String nombre, int puertoBase, String... claves) throws Exception {
		base = puertoBase;
		String carpeta = "target" + File.separator + "pruebas" + File.separator + nombre;
		File ap = new File(carpeta).getAbsoluteFile();
		// una carpeta nueva, para que una segunda corrida no encuentre las filas de la primera
		if (ap.exists()) {
			Files.walk(ap.toPath()).sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		}
		new File(ap, "Config").mkdirs();
		StringBuilder puertos = new StringBuilder("PUERTO_RPC=" + base + "\nPUERTO_BASE_DATOS=" + (base + 1)
				+ "\nPORT_CFG=" + (base + 5) + "\nUSUARIO=" + USUARIO + "\nCONTRASENA=" + CONTRASENA + "\n");
		for (String clave : claves) {
			puertos.append(clave).append('\n');
		}
		escribir(new File(ap, "Config" + File.separator + "Puertos.txt"), puertos.toString());
		escribir(new File(ap, "logging.properties"), "Name=MW_XF_%g.log\nHandler=FILEHANDLER\nLevel=FINEST\n");
		DriverManager.getConnection("jdbc:derby:" + ap + File.separator + "DerbyDB;create=true", "DB_USER", "DB_PASSWORD").close();
		return carpeta;
	}

	/**
	 * Los servidores detras de la licencia, como los arranca SingletonMW_XF.start; como arrancan en
	 * sus hilos, espera a que los puertos XField, TR, MB y CFG acepten conexiones.
	 */
	public static void iniciarServidores(int cantPuertos) throws Exception {
		SingletonConfigMW.getInstancia().cargarConfiguracion();
		SingletonMapaGrds mapaGrd = SingletonMapaGrds.getInstancia();
		mapaGrd.vaciar();
		mapaGrd.inicializar(cantPuertos);
		new ServidorXField(base + 2).start();
		new ServidorTR(base + 3).start();
		new ServidorMB(base + 4).start();
		new ServidorCFG(base + 5).start();
		SingletonMonitoreoTR.getInstancia().inicializar();
		SingletonMonitoreoMB.getInstancia().inicializar();
		for (int puerto = base + 2; puerto <= base + 5; puerto++) {
			esperarPuerto(puerto);
		}
	}

	/**
	 * Espera a que el puerto acepte una conexion, que se cierra sin enviar nada: los servidores
	 * XField, TR, MB y CFG dan esa conexion por terminada al leer el fin del flujo.
	 */
	public static void esperarPuerto(int puerto) throws Exception {
		esperar(() -> {
			try {
				new Socket("127.0.0.1", puerto).close();
				return true;
			} catch (IOException e) {
				return false;
			}
		});
	}

	/** Espera hasta 15 s a que la condicion se cumpla; si no, falla. */
	public static void esperar(Callable<Boolean> condicion) throws Exception {
		assertTrue("tiempo agotado", esperar(condicion, true));
	}

	/** Lee el valor cada 20 ms hasta que sea el esperado o pasen 15 s; retorna el ultimo leido. */
	public static <T> T esperar(Callable<T> valor, T esperado) throws Exception {
		long fin = System.currentTimeMillis() + 15000;
		T v;
		while (!esperado.equals(v = valor.call()) && System.currentTimeMillis() < fin) {
			Thread.sleep(20);
		}
		return v;
	}

	private static void escribir(File archivo, String texto) throws IOException {
		FileWriter w = new FileWriter(archivo);
		w.write(texto);
		w.close();
	}
}
