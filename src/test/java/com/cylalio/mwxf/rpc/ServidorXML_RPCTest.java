/*
 * Starts an MW with GRD 7 and its servers, then calls each XML-RPC handler through a typed proxy.
 * The proxy posts to the root path with Basic auth and extensions enabled. One test per area: MW
 * control and settings, the external database, GRDs with Modbus and slaves, users and permissions,
 * credentials and monitoring. All tests share one MW, so credenciales puts the default credentials
 * back before it ends, and grdModbusYEsclavo deletes the GRD it added.
 */
package com.cylalio.mwxf.rpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cylalio.commonmwxf.interfacerpc.InterfaceAbmAutent;
import com.cylalio.commonmwxf.interfacerpc.InterfaceAbmBD;
import com.cylalio.commonmwxf.interfacerpc.InterfaceAbmGrd;
import com.cylalio.commonmwxf.interfacerpc.InterfaceAbmGrdMb;
import com.cylalio.commonmwxf.interfacerpc.InterfaceAbmPermiso;
import com.cylalio.commonmwxf.interfacerpc.InterfaceAbmSlave;
import com.cylalio.commonmwxf.interfacerpc.InterfaceAbmUsuarios;
import com.cylalio.commonmwxf.interfacerpc.InterfaceAdmCfgRemota;
import com.cylalio.commonmwxf.interfacerpc.InterfaceManejoMW;
import com.cylalio.commonmwxf.interfacerpc.InterfaceMonitoreo;
import com.cylalio.commonmwxf.interfacerpc.InterfaceMonitoreoBD;
import com.cylalio.commonmwxf.interfacerpc.InterfaceMonitoreoIOs;
import com.cylalio.commonmwxf.interfacerpc.InterfaceMonitoreoMB;
import com.cylalio.commonmwxf.interfacerpc.InterfaceMonitoreoTR;
import com.cylalio.commonmwxf.persistencia.IdiomaSQL;
import com.cylalio.commonmwxf.persistencia.TipoBD;
import com.cylalio.commonmwxf.persistencia.dao.ConfigMW_DAO;
import com.cylalio.commonmwxf.persistencia.dao.ConfigModbus_DAO;
import com.cylalio.commonmwxf.persistencia.dao.GrdMB_DAO;
import com.cylalio.commonmwxf.persistencia.dao.Grd_DAO;
import com.cylalio.commonmwxf.persistencia.dao.Sql_DAO;
import com.cylalio.commonmwxf.persistencia.protocolosmb.TipoProtocolosMasterMB;
import com.cylalio.commonmwxf.persistencia.protocolosmb.TipoProtocolosSlaveMB;
import com.cylalio.mwxf.GrdFalso;
import com.cylalio.mwxf.PruebaMW;
import com.cylalio.mwxf.mw.mbinterno.SingletonMapaMB;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.util.Vector;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.client.XmlRpcHttpTransportException;
import org.apache.xmlrpc.client.util.ClientFactory;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The XML-RPC handlers, started as MyWrapper starts them, called by an XML-RPC client
 * through their interfaces (Basic auth, extensions enabled).
 */
public class ServidorXML_RPCTest {

	@BeforeClass
	public static void iniciar() throws Exception {
		PruebaMW.iniciar("rpc", 26600);
		new AbmGrd().saveGrd(7, "secret", "", "grd 7", 0, false, 0);
		// Servers are running before any test, so startMW below finds them started.
		PruebaMW.iniciarServidores(10);
	}

	@SuppressWarnings("unchecked")
	private static <T> T cliente(Class<T> interfaz, String usuario, String contrasena) throws Exception {
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		config.setServerURL(new URL("http://127.0.0.1:" + PruebaMW.base + "/"));
		config.setEnabledForExtensions(true);
		config.setBasicUserName(usuario);
		config.setBasicPassword(contrasena);
		XmlRpcClient cliente = new XmlRpcClient();
		cliente.setConfig(config);
		return (T) new ClientFactory(cliente).newInstance(interfaz);
	}

	/**
	 * Uses the credentials PruebaMW.iniciar set up.
	 */
	private static <T> T cliente(Class<T> interfaz) throws Exception {
		return cliente(interfaz, PruebaMW.USUARIO, PruebaMW.CONTRASENA);
	}

	/** Control of the MW and its server and Modbus settings. */
	@Test
	public void manejoYConfiguracion() throws Exception {
		InterfaceManejoMW mw = cliente(InterfaceManejoMW.class);
		// With the servers already running, startMW returns -50.
		assertEquals(Integer.valueOf(-50), mw.startMW());
		assertEquals("4.4.1", mw.getVersionMW());

		// Type 3 with port 26650 is saved as the entry at index 1 of getConfigMW.
		assertEquals(Integer.valueOf(0), mw.setConfigMW(3, 26650));
		Vector<ConfigMW_DAO> config = mw.getConfigMW();
		assertEquals(3, config.get(1).getTipo());
		assertEquals(26650, config.get(1).getPuerto());
		// the mistake the handler checks for: no port
		assertEquals(Integer.valueOf(-1), mw.setConfigMW(3, null));

		// The arguments are the master protocol name, the offset and the port count, read back
		// below.
		assertEquals(Integer.valueOf(0), mw.setConfigModbus("RTU", 5, 3));
		ConfigModbus_DAO modbus = mw.getConfigModbus();
		assertEquals(TipoProtocolosMasterMB.RTU, modbus.getProtocoloMaster());
		assertEquals(Integer.valueOf(5), modbus.getOffset());
		assertEquals(Integer.valueOf(3), modbus.getCantidadPuertos());
	}

	/** The external database settings. */
	@Test
	public void baseExterna() throws Exception {
		InterfaceAbmBD bd = cliente(InterfaceAbmBD.class);
		assertEquals(Integer.valueOf(0), bd.saveSQL(TipoBD.SQL, "10.0.0.9", 1433, "u", "p", "datos", IdiomaSQL.INGLES, false));
		Sql_DAO sql = bd.load();
		assertEquals(TipoBD.SQL, sql.getTipo());
		assertEquals("10.0.0.9", sql.getIp());
		assertEquals(Integer.valueOf(1433), sql.getPuerto());
		assertEquals("u", sql.getUsuario());
		assertEquals("p", sql.getContrasena());
		assertEquals("datos", sql.getNombre());
		assertEquals(IdiomaSQL.INGLES, sql.getIdiomaSQL());
		assertEquals(false, sql.getHabilitacion());
	}

	/** A GRD added, read back, changed and deleted, its Modbus settings and a slave. */
	@Test
	public void grdModbusYEsclavo() throws Exception {
		InterfaceAbmGrd grd = cliente(InterfaceAbmGrd.class);
		// The seven-argument saveGrd returns an Integer; the boolean true is stored as 1.
		assertEquals(Integer.valueOf(0), grd.saveGrd(20, "clave20", "555", "grd 20", 1, true, 1));
		// loadGrdC includes the password after the id; loadGrd below does not.
		assertEquals("20,,clave20,,555,,grd 20,,1,,1,,1", grd.loadGrdC(20));
		// The two-argument form takes the ",,"-joined fields without the password and returns "0"
		// as a String.
		assertEquals("0", grd.saveGrd(20, "556,,grd veinte,,1,,0,,0"));
		assertEquals("20,,556,,grd veinte,,1,,0,,0", grd.loadGrd(20));
		// loadAll_BYTES returns a Java-serialized Vector; 2 entries are GRD 7 from iniciar and GRD
		// 20.
		Vector<Grd_DAO> todos = (Vector<Grd_DAO>) new ObjectInputStream(new ByteArrayInputStream(grd.loadAll_BYTES())).readObject();
		assertEquals(2, todos.size());

		InterfaceAbmGrdMb grdMb = cliente(InterfaceAbmGrdMb.class);
		// Sets GRD 20's Modbus timeout and slave protocol.
		assertEquals(Integer.valueOf(0), grdMb.update(20, 3000, "ASCII"));
		GrdMB_DAO mb = buscarMb(grdMb.loadAll(), 20);
		assertEquals(Integer.valueOf(3000), mb.getTimeout());
		assertEquals(TipoProtocolosSlaveMB.ASCII, mb.getProtocolo());

		InterfaceAbmSlave esclavo = cliente(InterfaceAbmSlave.class);
		// Maps slave 5 on port 502 to GRD 20; load(5, 502) returns that GRD id, or -1 when no
		// mapping exists.
		assertEquals(Integer.valueOf(0), esclavo.saveSlave(20, 5, 502));
		assertEquals(Integer.valueOf(20), esclavo.load(5, 502));
		assertEquals(1, esclavo.loadAllByGrd(20).size());
		// deleteSlave takes the slave and then the GRD id, in a different order from saveSlave.
		assertEquals(Integer.valueOf(0), esclavo.deleteSlave(5, 20));
		assertEquals(Integer.valueOf(-1), esclavo.load(5, 502));

		assertEquals(Integer.valueOf(0), grd.deleteGrd(20));
		// A deleted GRD loads as an empty string, and its Modbus row goes with it.
		assertEquals("", grd.loadGrd(20));
		assertEquals(null, buscarMb(grdMb.loadAll(), 20));
	}

	/**
	 * Linear search by GRD id; returns null when no entry matches.
	 */
	private static GrdMB_DAO buscarMb(Vector<GrdMB_DAO> todos, int grdId) {
		for (GrdMB_DAO mb : todos) {
			if (mb.getGrdId() == grdId) {
				return mb;
			}
		}
		return null;
	}

	/** A user and a permission. */
	@Test
	public void usuarioYPermiso() throws Exception {
		InterfaceAbmUsuarios usuarios = cliente(InterfaceAbmUsuarios.class);
		assertEquals(Integer.valueOf(0), usuarios.addUser("ana", "pw", "Ana"));
		assertEquals(Integer.valueOf(0), usuarios.updateUser("ana", "pw2", "Ana B"));
		// loadUser returns user, password and name joined by ",,".
		assertEquals("ana,,pw2,,Ana B", usuarios.loadUser("ana"));

		InterfaceAbmPermiso permisos = cliente(InterfaceAbmPermiso.class);
		assertEquals(Integer.valueOf(0), permisos.savePermiso(7, "ana"));
		// GRD ids are returned as text; with one permission it is just "7", and "" when there are
		// none.
		assertEquals("7", permisos.loadGrdsByUser("ana"));
		assertEquals("ana", permisos.loadUsersByGrd(7));
		assertEquals(Integer.valueOf(0), permisos.deletePermiso(7, "ana"));
		assertEquals("", permisos.loadGrdsByUser("ana"));

		assertEquals(Integer.valueOf(0), usuarios.delUser("ana"));
		assertEquals("", usuarios.loadUser("ana"));
	}

	/** The RPC credentials changed; the old ones are then refused with 401. */
	@Test
	public void credenciales() throws Exception {
		// setParametros returns 1, and the new credentials apply at once to the next request.
		assertEquals(Integer.valueOf(1), cliente(InterfaceAbmAutent.class).setParametros("otro", "nueva"));
		try {
			cliente(InterfaceManejoMW.class).getVersionMW();
			fail("old credentials accepted");
		} catch (XmlRpcHttpTransportException e) {
			assertEquals(401, e.getStatusCode());
		}
		InterfaceAbmAutent nuevo = cliente(InterfaceAbmAutent.class, "otro", "nueva");
		// Puts the default credentials back so other tests in this class, run in any order, still
		// authenticate.
		assertEquals(Integer.valueOf(1), nuevo.setParametros(PruebaMW.USUARIO, PruebaMW.CONTRASENA));
	}

	/** The monitoring handlers, with GRD 7 logged in. */
	@Test
	public void monitoreo() throws Exception {
		GrdFalso falso = new GrdFalso(PruebaMW.base + 2, "XFIELD2.0").login(7, 0xBEEF, "secret");
		InterfaceMonitoreo monitoreo = cliente(InterfaceMonitoreo.class);
		// Polls until the first monitored GRD shows as connected after the login.
		PruebaMW.esperar(() -> monitoreo.get().get(0).isConectado());
		assertTrue(monitoreo.getGrd().startsWith("7,,grd 7,,1"));

		// Input registers come in blocks of 16 per GRD, GRD 7 at block 6: register 3 is index 6 ×
		// 16 + 3 = 99.
		SingletonMapaMB.getInstancia().getINPUT_REGISTER().set(6 * 16 + 3, 1234);
		InterfaceMonitoreoIOs ios = cliente(InterfaceMonitoreoIOs.class);
		assertEquals(Integer.valueOf(1234), ios.get(7).get(3));
		// setOut(GRD 7, output 2, state 1) returns 1.
		assertEquals(Integer.valueOf(1), ios.setOut(7, 2, 1));
		// the write reaches the GRD as a REPORTE_DO message of XField 2.0
		assertArrayEquals(new byte[] {10, 2, 1}, falso.leer(TipoCanal.REPORTE_DO));

		assertNotNull(cliente(InterfaceMonitoreoTR.class).get(7));
		cliente(InterfaceMonitoreoMB.class).reset(7);
		assertNotNull(cliente(InterfaceMonitoreoBD.class).getEstados());
		// An unknown request id, 99 here, gives -1 progress.
		assertEquals(-1, cliente(InterfaceAdmCfgRemota.class).leerPorcentaje(99L));
		falso.cerrar();
	}
}
