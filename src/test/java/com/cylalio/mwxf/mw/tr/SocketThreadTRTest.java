/*
 * Starts an MW with GRD 3 (type 0) and GRD 4 (type 1), both permitted to user juan, and all
 * servers. TR clients connect to base + 3 and send a login of user, password and GRD id ending in
 * a carriage return. relayYMonitoreo logs GRD 3 in on the XField port and moves bytes both ways
 * through the transparent channel while it checks the TR monitor. The other tests cover rejected
 * logins and the GRD listing, servers stopped before they bind, and the default external-database
 * state.
 */
package com.cylalio.mwxf.mw.tr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylalio.commonmwxf.persistencia.dao.MonitoreoTR_DAO;
import com.cylalio.commonmwxf.persistencia.dao.SqlMonitoreo_DAO;
import com.cylalio.mwxf.GrdFalso;
import com.cylalio.mwxf.PruebaMW;
import com.cylalio.mwxf.mw.server.Servidor;
import com.cylalio.mwxf.mw.server.ServidorCFG;
import com.cylalio.mwxf.mw.server.ServidorMB;
import com.cylalio.mwxf.mw.server.ServidorTR;
import com.cylalio.mwxf.mw.server.ServidorXField;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;
import com.cylalio.mwxf.rpc.AbmGrd;
import com.cylalio.mwxf.rpc.AbmPermiso;
import com.cylalio.mwxf.rpc.AbmUsuario;
import com.cylalio.mwxf.rpc.MonitoreoBD;
import com.cylalio.mwxf.rpc.MonitoreoTR;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The TR server relaying a client through a TR GRD's transparent channel, with the TR
 * monitor fed by both servers; the external-DB monitor, which needs the same
 * started servers.
 */
public class SocketThreadTRTest {

	@BeforeClass
	public static void iniciar() throws Exception {
		PruebaMW.iniciar("tr", 26200);
		// Type 0 is the TR type here: listadoGrds shows GRD 3 offered and GRD 4, saved with type
		// 1, left out.
		new AbmGrd().saveGrd(3, "secret", "", "grd 3", 0, false, 0);
		new AbmGrd().saveGrd(4, "secret", "", "grd 4", 1, false, 0);
		new AbmUsuario().addUser("juan", "pw", "usuario TR");
		// Both GRDs are permitted, so the refusal of GRD 4 comes from its type, not its
		// permission.
		new AbmPermiso().savePermiso(3, "juan");
		new AbmPermiso().savePermiso(4, "juan");
		PruebaMW.iniciarServidores(10);
	}

	private static Socket cliente(String login) throws Exception {
		Socket s = new Socket("127.0.0.1", PruebaMW.base + 3);
		// A 10 s read timeout makes a server that never answers or closes fail the test rather
		// than hang it.
		s.setSoTimeout(10000);
		s.getOutputStream().write(login.getBytes());
		return s;
	}

	private static byte[] leerHastaCierre(Socket s) throws Exception {
		ByteArrayOutputStream leido = new ByteArrayOutputStream();
		InputStream in = s.getInputStream();
		// Reads until read returns -1, which is when the server has closed its side.
		for (int b; (b = in.read()) >= 0;) {
			leido.write(b);
		}
		s.close();
		return leido.toByteArray();
	}

	@Test
	public void relayYMonitoreo() throws Exception {
		final MonitoreoTR monitoreo = new MonitoreoTR();
		GrdFalso grd = new GrdFalso(PruebaMW.base + 2, "XFIELD2.0").login(3, 0xBEEF, "secret");
		// The monitor must see the GRD before the client logs in, or the login has no GRD to relay
		// to.
		PruebaMW.esperar(() -> monitoreo.get(3).isConectadoGrd());
		Socket tr = cliente("juan,pw,3\r");
		PruebaMW.esperar(() -> "juan".equals(monitoreo.get(3).getUser()));
		assertEquals("127.0.0.1", monitoreo.get(3).getIpUser());

		tr.getOutputStream().write("hello".getBytes());
		// Bytes from the TR client reach the GRD unchanged on TRANSPARENTE_0.
		assertArrayEquals("hello".getBytes(), grd.leer(TipoCanal.TRANSPARENTE_0));
		grd.enviar(TipoCanal.TRANSPARENTE_0, "world!".getBytes());
		byte[] recibido = new byte[6];
		// readFully blocks until all 6 bytes arrive, however the stream splits them.
		new DataInputStream(tr.getInputStream()).readFully(recibido);
		assertArrayEquals("world!".getBytes(), recibido);
		// Counters are from the monitor's side: Tx counts the 6 bytes of "world!" sent to the
		// client, and Rx the 5 of "hello" received from it.
		PruebaMW.esperar(() -> monitoreo.get(3).getTx() == 6);
		assertEquals(5, monitoreo.get(3).getRx());

		// reset returns 0 and zeroes both counters.
		assertEquals(Integer.valueOf(0), monitoreo.reset(3));
		MonitoreoTR_DAO m = monitoreo.get(3);
		assertEquals(0, m.getRx());
		assertEquals(0, m.getTx());

		tr.close();
		// Closing the client clears the user; closing the GRD then clears the connected flag.
		PruebaMW.esperar(() -> monitoreo.get(3).getUser() == null);
		grd.cerrar();
		PruebaMW.esperar(() -> !monitoreo.get(3).isConectadoGrd());
	}

	/** Bad password, and a permitted GRD that is not of type TR: the server closes at once. */
	@Test
	public void loginRechazado() throws Exception {
		// A zero-length read means the server closed without sending anything.
		assertEquals(0, leerHastaCierre(cliente("juan,mal,3\r")).length);
		assertEquals(0, leerHastaCierre(cliente("juan,pw,4\r")).length);
	}

	@Test
	public void listadoGrds() throws Exception {
		// GRD id -99 asks for the list of usable GRDs instead of a relay; the server answers with
		// XML and then closes.
		String xml = new String(leerHastaCierre(cliente("juan,pw,-99\r")));
		assertTrue(xml, xml.startsWith("<cLoginConf>"));
		// Only the TR GRDs the user may use: GRD 4 (MB) is left out.
		assertTrue(xml, xml.contains("<int>3</int>") && xml.contains("<string>grd 3</string>") && !xml.contains("<int>4</int>"));
	}

	/** Servers stopped right after start, as SingletonMW_XF.stop may do: none binds its port later. */
	@Test
	public void paradosAntesDeEscuchar() throws Exception {
		// Uses ports base + 6 to base + 9, one per server type, so the servers started in iniciar
		// do not collide with these.
		int p = PruebaMW.base + 6;
		for (Servidor s : new Servidor[] {new ServidorTR(p), new ServidorXField(p + 1), new ServidorMB(p + 2), new ServidorCFG(p + 3)}) {
			s.start();
			s.stop();
		}
		// Gives any late bind a second to happen before the ports are checked.
		Thread.sleep(1000);
		for (int puerto = p; puerto <= p + 3; puerto++) {
			// new ServerSocket throws if the port is already bound, so binding and closing each
			// one shows no server is listening there.
			new ServerSocket(puerto).close();
		}
	}

	/** The external DB is disabled in the default SQLT row: the three threads say so. */
	@Test
	public void estadosBD() throws Exception {
		final MonitoreoBD monitoreo = new MonitoreoBD();
		// Waits until the monitor has a writes state at all before reading the whole snapshot.
		PruebaMW.esperar(() -> !monitoreo.getEstados().getBDescrituras().isEmpty());
		SqlMonitoreo_DAO estados = monitoreo.getEstados();
		// Without a saveSQL call the monitor reports localhost, port 3306 and database grdxf.
		assertEquals("localhost", estados.getBDIp());
		assertEquals("3306", estados.getBDpuerto());
		assertEquals("grdxf", estados.getBDnombre());
		assertEquals("Disabled", estados.getBDhistoricos());
		assertEquals("Disabled", estados.getBDreportes());
		assertEquals("Disabled", estados.getBDescrituras());
	}
}
