package com.cylalio.mwxf.mw.compartido;

import com.cylalio.commonmwxf.persistencia.TipoXField;
import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.Grd_DAO;
import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.thoughtworks.xstream.XStream;

import java.io.OutputStream;
import java.util.Vector;

public class GRDsConfig {

    // NO SACAR DE ACA, NO SACAR DE ACA !!!
    private static final String NAME_XML = "GRDConf";

    Vector<Integer> grds = null;
    Vector<Integer> enable = null;
    Vector<String> descrip = null;

    private void cargarPermisos(String user, String pass) throws Exception {

        AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
        if (adm.conectar()) {
            // Obtengo todos los GRDs desde la BASE DE DATOS LOCAL
            Grd_DAO cGrd = new Grd_DAO();
            Vector<Grd_DAO> lGrds = cGrd.loadAll(adm.getConnection());

            // Recorro ese vector y guardo info en los vectores
            for (Grd_DAO val : lGrds) {
                if (this.grds == null) {
                    this.grds = new Vector<Integer>();
                    this.enable = new Vector<Integer>();
                    this.descrip = new Vector<String>();
                }
                this.grds.add(val.getGrdId());
                // Debo ver si no esta levantada la conexion
                if (SingletonMapaGrds.getInstancia().getTipoXF(val.getGrdId()) == TipoXField.XFIELD20) { // XF
                    this.enable.add(SingletonMapaGrds.getInstancia().isConnectedGRD(val.getGrdId()) ? 1 : 0);
                } else {
                    this.enable.add(0); // --> Para que algo se vea :)
                }
                this.descrip.add(val.getDescripcion());
            }
            adm.desconectar();
        }
    }

    public static void sendGRDsXML(OutputStream out, String user, String pass) throws Exception {
        GRDsConfig grdsConfig = new GRDsConfig();
        try {
            grdsConfig.cargarPermisos(user, pass);
            XStream xstream = new XStream();
            xstream.alias(NAME_XML, GRDsConfig.class);
            xstream.toXML(grdsConfig, out);
        } catch (Exception ex) {
            // Lanzo la exception asi se encarga un nivel arriba
            throw ex;
        }
    }
}
