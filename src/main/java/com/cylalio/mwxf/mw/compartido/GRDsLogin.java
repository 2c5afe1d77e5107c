/*
 * Checks a user name and password against the local database and, on success, collects the ids and
 * descriptions of the GRDs that user has permission for. sendGRDsXML builds a new instance and
 * lets cargarPermisos fill its fields. It then writes the whole object to the stream as XML
 * through XStream, under the alias cLoginConf. A bad user or password is reported through the
 * result field, while database failures are thrown to the caller.
 */
package com.cylalio.mwxf.mw.compartido;

import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.Grd_DAO;
import com.cylalio.commonmwxf.persistencia.dao.Permiso_DAO;
import com.cylalio.commonmwxf.persistencia.dao.Usuario_DAO;
import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.thoughtworks.xstream.XStream;

import java.io.OutputStream;
import java.util.Vector;

public class GRDsLogin {

    // Constantes para que el cliente compare
    public static final Integer RESULT_OK = 0;
    /**
     * Written into result when no user row is found (-1) or when the password does not match (-2).
     */
    public static final Integer RESULT_USER_INVALID = -1;
    public static final Integer RESULT_PASS_INVALID = -2;

    // NO SACAR DE ACA, NO SACAR DE ACA !!!
    private static final String NAME_XML = "cLoginConf";

    /**
     * These instance fields are non-static, so XStream writes each of them as an element of the
     * XML sent to the client.
     */
    String user = null;
    String pass = null;
    Vector<Integer> grds = null;
    Vector<String> descrip = null;
    Integer selectedIndex = 0;

    /**
     * Stays RESULT_OK unless a check fails, so a successful login needs no explicit assignment.
     */
    Integer result = RESULT_OK;


    private void cargarPermisos(String user, String pass) throws Exception{
        this.user = user;
        this.pass = pass;

        AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());

        Vector<Permiso_DAO> permisos = null;

        if(adm.conectar()){
            Usuario_DAO xUser = new Usuario_DAO();
            xUser.load(adm.getConnection(), user);
            // Si hay datos
            if(xUser.getUser() != null){
                // El pass ingresado se compara con el guardado
                if((pass.compareTo(xUser.getPass()) == 0)){
                    // Permissions are read only after the password matched: compareTo returns 0
                    // only for equal strings, so the check is case-sensitive.
                    permisos = Permiso_DAO.loadAllGrdIds(adm.getConnection(),this.user);
                    if(permisos == null){
                        throw new Exception(Main.getFecha()+",x,GENERAL: Can't retrieve GRDs permissions, unknown error");
                    }
                    // Cargo los GRDs que tiene el usuario con sus permisos de regitros
                    this.grds = new Vector<Integer>();
                    this.descrip = new Vector<String>();
                    for(Permiso_DAO val: permisos){
                        Grd_DAO cGrd = new Grd_DAO();
                        // A null answer from load means the GRD named in a permission could not be
                        // read, and then the whole login fails instead of returning a partial
                        // list.
                        Integer resp = cGrd.load(adm.getConnection(), val.getGrdId());
                        if(resp != null){
                            this.grds.add(cGrd.getGrdId());
                            this.descrip.add(cGrd.getDescripcion());
                        }else
                            throw new Exception(Main.getFecha()+",x,GENERAL: Can't retrieve GRDs permissions, unknown error");
                    }
                }
                else // Pass es invalido
                    this.result = RESULT_PASS_INVALID;
            }else // Usuario no encontrado
                this.result = RESULT_USER_INVALID;
            adm.desconectar();
        }else // Cannot connect to DB
            throw new Exception(Main.getFecha()+",x,DBDERBY: Error while connecting to the database");
    }


    /**
     * The object is serialized even when result holds an error code, so the client gets XML for
     * bad credentials; only an exception stops the output.
     */
    public static void sendGRDsXML(OutputStream out, String user, String pass) throws Exception{
        GRDsLogin login = new GRDsLogin();
        try {
            login.cargarPermisos(user, pass);
            XStream xstream = new XStream();
            xstream.alias(NAME_XML, GRDsLogin.class);
            xstream.toXML(login, out);
        }catch(Exception ex){
           throw ex;
        }
    }
}
