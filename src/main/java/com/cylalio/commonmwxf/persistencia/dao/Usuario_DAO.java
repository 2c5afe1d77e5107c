package com.cylalio.commonmwxf.persistencia.dao;

import com.cylalio.commonmwxf.persistencia.Tablas;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Data Access Object
 */
public class Usuario_DAO implements Interface_DAO, Serializable {

    public final static int COLUMN_NUMBER_USER = 0;
    public final static int COLUMN_NUMBER_DESCRIPCION = 1;
    public final static int COLUMN_NUMBER_PASS = 2;
    //ATRIBUTOS
    /**
     * Representa el nombre de usuario
     */
    private String user = null;

    /**
     * Representa la descripcion del usuario
     */
    private String descripcion = null;

    /**
     * Representa la password que usa el usuario para entrar al sistema
     */
    private String pass = null;

    /**
     * Constructor vacío. Necesario para clases serializables.
     */
    public Usuario_DAO() {
        user = null;
        pass = null;
    }

    /**
     * Constructor persistente
     *
     * @param user nombre de usuario
     * @param pass password
     * @param descripcion
     */
    public Usuario_DAO(String user, String pass, String descripcion) {
        this.user = user;
        this.pass = pass;
        this.descripcion = descripcion;
    }

    /**
     * Graba el estado actual del objeto a la base de datos
     *
     * @param con
     * @return 0 si todo anduvo ok y -1 si hubo error con el SQL
     */
    public Integer save(Connection con) {
        try {
            PreparedStatement insert = con.prepareStatement("INSERT INTO MW_XF." + Tablas.USUARIOS + " " + "(USUARIO, PASS, DESCRIPCION) " + "VALUES (?,?,?)");
            insert.setString(1, this.getUser());
            insert.setString(2, this.getPass());
            insert.setString(3, this.getDescripcion());
            insert.execute();
            insert.close();
        } catch (SQLException e) {
            System.err.println("Error (save): " + e.getMessage());
            return (-1);
        }
        return (0);
    }

    //LOGICA DE PERSISTENCIA
    /**
     * Carga el usuario de la base de datos en un objeto Usuario_DAO
     *
     * @param con conexion de la Base de Datos
     * @param usuario el usuario del cual se quiere la informacion
     * @return 0 todo OK, -1 si hubo error en el SQL
     */
    public Integer load(Connection con, Object usuario) {
        try {
            PreparedStatement select = null;
            ResultSet rs = null;
            select = con.prepareStatement("SELECT * FROM MW_XF." + Tablas.USUARIOS + " WHERE USUARIO = ?");
            select.setString(1, (String) usuario);
            rs = select.executeQuery();
            while (rs.next()) {
                this.setUser(rs.getString(1));
                this.setPass(rs.getString(2));
                this.setDescripcion(rs.getString(3));
            }
            select.close();
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException e) {
            System.err.println("Error (load): " + e.getMessage());
            return (-1);
        }
        return (0);
    }

    /**
     * Carga todas las informaciones de la base de datos
     *
     * @param con conexion de la Base de Datos
     * @return vector con todas las informaciones o null si hubo problemas con
     * el SQL
     */
    public static Vector<Usuario_DAO> loadAll(Connection con) {
        Vector<Usuario_DAO> vector = new Vector<Usuario_DAO>();
        try {
            PreparedStatement select = null;
            ResultSet rs = null;
            select = con.prepareStatement("SELECT * FROM MW_XF." + Tablas.USUARIOS);
            rs = select.executeQuery();
            while (rs.next()) {
                Usuario_DAO usuario = new Usuario_DAO(rs.getString(1), rs.getString(2), rs.getString(3));
                vector.add(usuario);
            }
            select.close();
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException e) {
            System.err.println("Error (load): " + e.getMessage());
            return (null);
        }
        return (vector);
    }

    /**
     * Actualiza la información del usuario
     *
     * @param con la conexion a la BD
     * @return 0 todo OK, -1 si hubo error
     */
    public Integer update(Connection con) {
        try {
            PreparedStatement update = con.prepareStatement("UPDATE MW_XF." + Tablas.USUARIOS + " SET PASS = ?, DESCRIPCION = ? WHERE USUARIO = ?");
            update.setString(1, this.getPass());
            update.setString(2, this.getDescripcion());
            update.setString(3, this.getUser());
            update.execute();
            update.close();
        } catch (SQLException e) {
            System.err.println("Error (save): " + e.getMessage());
            return (-1);
        }
        return (0);
    }

    /**
     * Borra al usuario de la base de datos
     *
     * @param con la conexion con el sql
     * @param usuario el usuario a borrar
     * @return 0 si todo OK y -1 si hubo errores de SQL
     */
    public Integer delete(Connection con, Object usuario) {
        try {
            String del = "DELETE FROM MW_XF." + Tablas.USUARIOS + " WHERE USUARIO = ?";
            PreparedStatement delete = con.prepareStatement(del);
            delete.setString(1, (String) usuario);
            delete.execute();
            delete.close();
        } catch (SQLException e) {
            System.err.println("Error (delete GRD): " + e.getMessage());
            return (-1);
        } catch (Exception e) {
            System.err.println("Error GRAVISIMO (delete GRD): " + e.getMessage());
        }
        return (0);
    }

    /**
     * Retorna el parametro basado en el indice.
     *
     * @param colIndex la columna basada en 0
     * @return el objeto String del parametro que quiere
     */
    public Object get(int colIndex) {
        switch (colIndex) {
            case COLUMN_NUMBER_USER: // Columna de usuario
                return (getUser());
            case COLUMN_NUMBER_DESCRIPCION: // Columna de descripcion
                return (getDescripcion());
            case COLUMN_NUMBER_PASS: // Columna de pass
                return (getPass());
            default:
                return (null);
        }
    }
    //Getters y Setters

    /**
     * Obtiene la clave del usuario
     *
     * @return la clave del usuario de tipo String
     */
    public String getPass() {
        return (this.pass);
    }

    /***
     * Obtiene el nombre del usuario del usuario
     * @return el nombre del usuario de tipo String
     */
    public String getUser() {
        return (this.user);
    }

    /**
     * Obtiene la descripción del usuario
     * @return la descripción del usuario
     */
    public String getDescripcion() {
        return (this.descripcion);
    }

    /**
     * Define la clave del usuario
     * @param pass clave del usuario
     */
    public void setPass(String pass) {
        this.pass = pass;
    }

    /**
     * Define el nombre del usuario
     * @param user nombre de usuario
     */
    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Define la descripción del usuario
     * @param descripcion la descripción del usuario
     */
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * No tiene sentido
     * @param con
     * @param id
     * @param grd
     * @return
     */
    public Integer delete(Connection con, Object id, Object grd) {
        return (null);
    }

    /**
     * No tiene sentido
     * @param con
     * @param tipo
     * @param port
     * @return
     */
    public Integer load(Connection con, Object tipo, Object port) {
        return (null);
    }
}
