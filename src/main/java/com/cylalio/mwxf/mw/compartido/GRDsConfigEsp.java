package com.cylalio.mwxf.mw.compartido;

import com.cylalio.commonmwxf.persistencia.TipoXField;
import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.Grd_DAO;
import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.thoughtworks.xstream.XStream;

import java.io.OutputStream;
import java.util.Vector;

public class GRDsConfigEsp {

	// NO SACAR DE ACA, NO SACAR DE ACA !!!
	private static final String NAME_XML = "GRDConf";

	Vector<Integer> grds = null;
	Vector<Integer> enable = null;
	Vector<String> descrip = null;

	private void cargarPermisos(String user, String pass, Vector<Integer> ids) throws Exception {

		AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
		if (adm.conectar()) {
			// Obtengo todos los GRDs desde la BASE DE DATOS LOCAL
			Grd_DAO cGrd = new Grd_DAO();
			Vector<Grd_DAO> lGrds = cGrd.loadAll(adm.getConnection());

			// Recorro ese vector y guardo info de los GRDs pedidos
			for (Grd_DAO val : lGrds) {
				boolean pedido = false;
				for (Integer idCheck : ids) {
					if (idCheck.intValue() == val.getGrdId()) {
						pedido = true;
						break;
					}
				}

				if (pedido) {
					if (this.grds == null) {
						this.grds = new Vector<Integer>();
						this.enable = new Vector<Integer>();
						this.descrip = new Vector<String>();
					}
					this.grds.add(val.getGrdId());

					if (SingletonMapaGrds.getInstancia().getTipoXF(val.getGrdId()) == TipoXField.XFIELD20) { // XF
						this.enable.add(SingletonMapaGrds.getInstancia().isConnectedGRD(val.getGrdId()) ? 1 : 0);
					} else {
						this.enable.add(0); // --> Para que algo se vea :)
					}
					this.descrip.add(val.getDescripcion());
				}
			}
			adm.desconectar();
		}
	}

	public static void sendGRDsXML(OutputStream out, String user, String pass, Vector<Integer> ids) throws Exception {
		GRDsConfigEsp grdsConfig = new GRDsConfigEsp();
		try {
			grdsConfig.cargarPermisos(user, pass, ids);
			XStream xstream = new XStream();
			xstream.alias(NAME_XML, GRDsConfigEsp.class);
			xstream.toXML(grdsConfig, out);
		} catch (Exception ex) {
			// Lanzo la exception asi se encarga un nivel arriba
			throw ex;
		}
	}
}
