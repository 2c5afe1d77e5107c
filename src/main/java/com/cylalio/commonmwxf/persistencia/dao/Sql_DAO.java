package com.cylalio.commonmwxf.persistencia.dao;

import com.cylalio.commonmwxf.persistencia.IdiomaSQL;
import com.cylalio.commonmwxf.persistencia.Tablas;
import com.cylalio.commonmwxf.persistencia.TipoBD;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Data Access Object
 */
public class Sql_DAO implements Interface_DAO, Serializable {

    //ATRIBUTOS
    private String usuario;
    private String contrasena;
    private String ip;
    private Integer puerto;
    private boolean habilitacion;
    private TipoBD tipo;
    private String nombre;
    private IdiomaSQL idioma;
    
    /**
     * Constructor vacío. OJO! La clase debe ser serializable.
     */
    public Sql_DAO() {
        this.setUsuario("");
        this.setContrasena("");
        this.setIp("");
        this.setPuerto(1);
        this.setHabilitacion(false);
        this.setTipo(TipoBD.MySQL);
        this.setNombre("");
        this.setIdiomaSQL(IdiomaSQL.INGLES);
    }
    
    /**
     * Constructor persistente
     */
    public Sql_DAO(TipoBD tipo, String ip, Integer puerto, String usuario, 
        String contrasena, String nombre, IdiomaSQL idioma, boolean habilitacion) {
            this.setUsuario(usuario);
            this.setContrasena(contrasena);
            this.setPuerto(puerto);
            this.setIp(ip);
            this.setHabilitacion(habilitacion);
            this.setTipo(tipo);
            this.setNombre(nombre);
            this.setIdiomaSQL(idioma);
    }
    
    /**
     * No se utiliza este método
     * @param con
     * @param origen
     * @param destino
     * @return
     */
    public Integer load(Connection con, Object origen, Object destino) {
        return(null);
    }
    
    /**
     * Graba el estado actual del objeto a la base de datos
     * @param con
     * @return 0 si todo OK o -1 si hubo errores
     */
    public Integer save(Connection con) {
        try (PreparedStatement update = con.prepareStatement("UPDATE MW_XF." + Tablas.SQLT + " SET IP=?," +
                    "PUERTO=?,USUARIO=?,CONTRASENA=?,HAB=?,TIPO=?,NOMBRE=?,IDIOMATBL=? " +
                    "WHERE ID=1")) {
            update.setString(1, this.getIp());
            update.setInt(2, this.getPuerto());
            update.setString(3, this.getUsuario());
            update.setString(4, this.getContrasena());
            if(this.getHabilitacion())
                update.setInt(5, 1);
            else
                update.setInt(5, 0);
            update.setInt(6, this.tipo.getNumTipo());
            update.setString(7, this.getNombre());
            update.setInt(8, this.getIdiomaSQL().getValor());
            update.execute();
            update.close();
        } catch (SQLException e) {
            System.err.println("Error (save): " + e.getMessage());
            return(-1);
        }
        return(0);
    }
    
    /**
     * Carga la información de la base de datos en un objeto Sql_DAO
     * @param con conexion de la Base de Datos
     * @return la información cargada o null si hubo problemas con la base
     */
    public static Sql_DAO load(Connection con) {
        Sql_DAO info = null;
        try (PreparedStatement select = con.prepareStatement("SELECT * FROM MW_XF." + Tablas.SQLT)) {
            ResultSet rs = select.executeQuery();
            while(rs.next()) {
                info = new Sql_DAO();
                info.setUsuario(rs.getString("USUARIO"));
                info.setContrasena(rs.getString("CONTRASENA"));
                info.setIp(rs.getString("IP"));
                info.setPuerto(rs.getInt("PUERTO"));
                if(rs.getInt("HAB") == 1) 
                    info.setHabilitacion(true);
                else
                    info.setHabilitacion(false);
                info.setTipo(TipoBD.getTipo(rs.getInt("TIPO")));
                info.setNombre(rs.getString("NOMBRE"));
                info.setIdiomaSQL(IdiomaSQL.getIdiomaSQL(rs.getInt("IDIOMATBL")));
            }
            select.close();
            if(rs != null)
                rs.close();
        } catch (SQLException e) {
            System.err.println("Error (load): " + e.getMessage());
            return(null);
        }
        return(info);
    }
    
    /**
     * No se utiliza este método
     * @param con
     * @return
     */
    public Integer update(Connection con) {
        return(null);
    }
    
    /**
     * No se utiliza este método
     * @param con
     * @param id
     * @return
     */
    public Integer delete(Connection con, Object id) {
        return(null);
    }

    /**
     * No se utiliza este método
     * @param colIndex columna del parametro
     * @return null
     */
    public Object get(int colIndex) {
        return(null);
    }
    
    /**
     * Método que define el idioma SQL
     * @param idioma el nuevo idioma
     */
    public void setIdiomaSQL(IdiomaSQL idioma) {
        if(idioma != null)
            this.idioma = idioma;
    }
    
     /**
     * Método que obtiene el idioma SQL
     * @return el idioma actual
     */
    public IdiomaSQL getIdiomaSQL() {
        return(this.idioma);
    }
    
    /**
     * Método que obtiene el parametro Usuario
     * @return String que contiene al usuario
     */
    public String getUsuario() {
        return(this.usuario);
    }
    
    /**
     * Método que obtiene el parametro Contraseña
     * @return String que contiene a la contraseña
     */
    public String getContrasena() {
        return(this.contrasena);
    }
    
    /**
     * Método que obtiene el parametro IP
     * @return String que contiene a la IP
     */
    public String getIp() {
        return(this.ip);
    }
    
    /**
     * Método que obtiene el puerto
     * @return entero que contiene al puerto
     */
    public Integer getPuerto() {
        return(this.puerto);
    }
    
    /**
     * Método que obtiene la habilitación
     * @return valor bolleano que contiene a la habilitación
     */
    public boolean getHabilitacion() {
        return(this.habilitacion);
    }
    
    /**
     * Método que obtiene el nombre del motor
     * @return String que contiene al nombre del motor
     */
    public String getNombre() {
        return(this.nombre);
    }
    
    /**
     * Método que define el usuario
     * @param usuario el nuevo usuario
     */
    public void setUsuario(String usuario) {
        if(usuario != null && usuario.length() < 20)
            this.usuario = usuario;
    }
    
    /**
     * Método que define la contraseña del usuario
     * @param contrasena la nueva contraseña
     */
    public void setContrasena(String contrasena) {
        if(contrasena != null && contrasena.length() < 20)
            this.contrasena = contrasena;
    }
    
    /**
     * Método que define la IP de la BD
     * @param ip la nueva IP
     */
    public void setIp(String ip) {
        if(ip != null)
            this.ip = ip;
    }
    
    /**
     * Método que define la habilitación de la BD
     * @param habilitacion habilitación verdadero o falso
     */
    public void setHabilitacion(boolean habilitacion) {
        this.habilitacion = habilitacion;
    }
    
    /**
     * Método que define el puerto de la BD
     * @param puerto el nuevo puerto que contiene la BD
     */
    public void setPuerto(Integer puerto) {
        if(puerto != null && puerto >= 0 && puerto < 65536)
            this.puerto = puerto;
    }

    /**
     * No se utiliza este método
     * @param con
     * @param tipo
     * @return
     */
    public Integer load(Connection con, Object tipo) {
        return(null);
    }
    
    /**
     * Método que obtiene el tipo de la BD
     * @return TipoBD que contiene al tipo de BD
     */
    public TipoBD getTipo() {
        return(this.tipo);
    }
    
    /**
     * Método que define el tipo de BD
     * @param tipo
     */
    public void setTipo(TipoBD tipo) {
        if(tipo != null)
            this.tipo = tipo;
    }

    /**
     * Método que define el nombre del motor
     * @param nombre el nuevo nombre
     */
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * No se utiliza este método
     * @param con
     * @param origen
     * @param destino
     * @return
     */
    public Integer delete(Connection con, Object origen, Object destino) {
        return(null);
    }
}
