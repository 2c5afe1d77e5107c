/*
 * Starts the service on ports from 26300 with CFG credentials, saves GRDs 7 and 8, and starts the
 * servers directly. Tests then log in to the CFG port as a client, and sometimes connect a
 * GrdFalso to the XField port. Together they check relaying, session shutdown, queue cleanup and
 * database connections.
 */
package com.cylalio.mwxf.mw.cfgxml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylalio.mwxf.GrdFalso;
import com.cylalio.mwxf.PruebaMW;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.RespuestaXField;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.SingletonMapaRespuestasXF;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.SingletonMapaRtaXFCfg;
import com.cylalio.mwxf.mw.server.ServidorCFG;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;
import com.cylalio.mwxf.rpc.AbmGrd;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileWriter;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The CFG server, started directly behind the licence check.
 */
public class ThreadCfgTest {

	@BeforeClass
	public static void iniciar() throws Exception {
		// USER_CFG and PASS_CFG go into Puertos.txt and are the credentials that sesion sends as
		// "cfg,cfgpass".
		PruebaMW.iniciar("cfg", 26300, "USER_CFG=cfg", "PASS_CFG=cfgpass");
		// Both GRDs get the key "secret", which conectarGrd expects the MW to send back at login.
		new AbmGrd().saveGrd(7, "secret", "", "grd 7", 0, false, 0);
		new AbmGrd().saveGrd(8, "secret", "", "grd 8", 0, false, 0);
		PruebaMW.iniciarServidores(10);
	}

	/** Login "user,pass\r", lista de GRDs en XML (retornada), y el id de la GRD si se da. */
	private static Socket sesion(int puerto, String grdId, StringBuilder lista) throws Exception {
		Socket cfg = new Socket("127.0.0.1", puerto);
		cfg.setSoTimeout(5000);
		cfg.getOutputStream().write("cfg,cfgpass\r".getBytes());
		DataInputStream in = new DataInputStream(cfg.getInputStream());
		// The list is read one byte at a time until the closing tag arrives. Each byte becomes a
		// char, so only ASCII text survives. If the server closes first, readUnsignedByte throws
		// EOFException; if it stalls, the 5 s timeout ends the read.
		while (!lista.toString().endsWith("</GRDConf>")) {
			lista.append((char) in.readUnsignedByte());
		}
		if (grdId != null) {
			cfg.getOutputStream().write((grdId + "\r").getBytes());
		}
		return cfg;
	}

	private static GrdFalso conectarGrd(int grdId, String saludo) throws Exception {
		GrdFalso grd = new GrdFalso(PruebaMW.base + 2, saludo).login(grdId, 0xBEEF, "secret");
		// login returns as soon as CONEC is sent, so the test waits until the MW has marked the
		// GRD as connected.
		PruebaMW.esperar(() -> SingletonMapaGrds.getInstancia().isConnectedGRD(grdId));
		return grd;
	}

	@Test
	public void relayXmlConGrd20() throws Exception {
		GrdFalso grd = conectarGrd(7, "XFIELD2.0");
		StringBuilder lista = new StringBuilder();
		Socket cfg = sesion(PruebaMW.base + 5, "7", lista);
		assertTrue(lista.toString(), lista.indexOf("grd 7") > 0 && lista.indexOf("grd 8") > 0);

		// The frame is start FF, channel 0x11, length 00 02, data AA BB, and LRC 02. The LRC is
		// 0x11^0x00^0x02^0xAA^0xBB, which is 0x13^0x11 = 0x02.
		cfg.getOutputStream().write(new byte[] {(byte) 0xFF, 0x11, 0x00, 0x02, (byte) 0xAA, (byte) 0xBB, 0x02});
		// The client's channel byte reaches the GRD as the first data byte on the XML channel.
		assertArrayEquals(new byte[] {0x11, (byte) 0xAA, (byte) 0xBB}, grd.leer(TipoCanal.XML));
		grd.enviar(TipoCanal.XML, new byte[] {0x22, 'o', 'k'});
		byte[] trama = new byte[7];
		new DataInputStream(cfg.getInputStream()).readFully(trama);
		// In reverse, the GRD's first data byte 0x22 becomes the channel byte, and the LRC covers
		// 0x22, the length 00 02 and "ok".
		assertArrayEquals(new byte[] {(byte) 0xFF, 0x22, 0x00, 0x02, 'o', 'k', 0x22 ^ 0x02 ^ 'o' ^ 'k'}, trama);
		cfg.close();
		grd.cerrar();
	}

	/** Una GRD XField 1.0 no tiene canal XML: la sesion pasa texto XSERIE sin tramas (formato10). */
	@Test
	public void grd10PorFormato10() throws Exception {
		GrdFalso grd = conectarGrd(8, "XFIELD1.0");
		Socket cfg = sesion(PruebaMW.base + 5, "8", new StringBuilder());

		// Raw bytes with no start, length or LRC reach the GRD unchanged on XSERIE, and its 4-byte
		// answer comes back unchanged.
		cfg.getOutputStream().write("IU".getBytes());
		assertArrayEquals("IU".getBytes(), grd.leer(TipoCanal.XSERIE));
		grd.enviar(TipoCanal.XSERIE, "IU1x".getBytes());
		byte[] rta = new byte[4];
		new DataInputStream(cfg.getInputStream()).readFully(rta);
		assertEquals("IU1x", new String(rta));
		cfg.close();
		grd.cerrar();
	}

	/** Al detener el servidor CFG se cierran sus sesiones (no las de TR). */
	@Test
	public void detenerCierraSesiones() throws Exception {
		// A separate server on base+6 is stopped, so the shared server on base+5 stays up for the
		// other tests.
		ServidorCFG servidor = new ServidorCFG(PruebaMW.base + 6);
		servidor.start();
		PruebaMW.esperarPuerto(PruebaMW.base + 6);
		Socket cfg = sesion(PruebaMW.base + 6, null, new StringBuilder());
		servidor.stop();
		assertEquals(-1, cfg.getInputStream().read());
	}

	/** Al terminar una sesion se borra la cola CFG de su GRD, no la de un cliente TR. */
	@Test
	public void finDeSesionBorraColaCfg() throws Exception {
		SingletonMapaRtaXFCfg.getInstancia().setMensaje(99, new RespuestaXField(new byte[] {0x22, 1}));
		SingletonMapaRespuestasXF.getInstancia().setMensaje(99, new RespuestaXField(new byte[] {1}));
		Socket cfg = sesion(PruebaMW.base + 5, "99", new StringBuilder());
		// The session gets no id.
		assertEquals(-1, cfg.getInputStream().read()); // 99 no es una GRD: fin de la sesion
		// esperar polls until the CFG queue reports no messages and returns the last value, so the
		// assertion fails if 15 s pass first.
		assertTrue("cola CFG", !PruebaMW.esperar(() -> SingletonMapaRtaXFCfg.getInstancia().isHayMensajes(99), false));
		assertTrue("cola TR", SingletonMapaRespuestasXF.getInstancia().isHayMensajes(99));
	}

	/** Cada lista de GRDs (GRDsConfig, y GRDsConfigEsp con Users.ini) cierra su conexion a la base. */
	@Test
	public void listaDeGrdsCierraConexion() throws Exception {
		// A connection of the test's own, counted in antes, reads Derby's transaction table.
		Connection base = DriverManager.getConnection("jdbc:derby:" + new File("target/pruebas/cfg/DerbyDB").getAbsolutePath(), "DB_USER", "DB_PASSWORD");
		Callable<Integer> conexiones = () -> {
			ResultSet r = base.createStatement().executeQuery("SELECT COUNT(*) FROM SYSCS_DIAG.TRANSACTION_TABLE WHERE TYPE = 'UserTransaction'");
			r.next();
			return r.getInt(1);
		};
		int antes = conexiones.call();
		sesion(PruebaMW.base + 5, null, new StringBuilder()).close();
		File usuarios = new File("target/pruebas/cfg/Users.ini");
		FileWriter w = new FileWriter(usuarios);
		w.write("[cfg]\nPASS=cfgpass\nIDS=7\n");
		w.close();
		try {
			sesion(PruebaMW.base + 5, null, new StringBuilder()).close();
		} finally {
			// Users.ini is deleted even on failure, so later sessions use GRDsConfig again.
			usuarios.delete();
		}
		// Sessions may close their connections after the socket is closed, so the count is polled
		// down to its earlier value.
		PruebaMW.esperar(() -> conexiones.call() <= antes);
		base.close();
	}
}
