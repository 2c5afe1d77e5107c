package com.cylalio.commonmwxf.persistencia.dao;

import com.cylalio.commonmwxf.persistencia.Tablas;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Data Access Object
 */
public class Permiso_DAO implements Interface_DAO, Serializable {

    //ATRIBUTOS
    /**
     * Representa el nombre de usuario que disfrutará de los permisos administrados
     */
    private String usuario = null;

    /**
     * Representa el numero de GRD a las que el usuario puede ver actualmente.
     */
    private int grdId = -1;

    /**
     * Constructor vacío. OJO! La clase debe ser serializable.
     */
    public Permiso_DAO() {}

    /**
     * Construye un DAO cargando el usuario y permiso
     * @param usuario el usuario
     * @param grdId el id de la grd que se dará acceso al usuario
     */
    public Permiso_DAO(String usuario, int grdId) {
        setUsuario(usuario);
        setGrdId(grdId);
    }
    
    /**
     * Carga todos los permisos de todos los usuarios de la brd de acuerdo a un grdId
     * @param con la conexion a la brd
     * @param grdId el id de la grd
     * @return un vector con Permisos que tiene el grdId o null si hubo error con el SQL.
     */
    public static Vector<Permiso_DAO> loadAllUsuarios(Connection con,
                                                      Integer grdId) {
        PreparedStatement select = null;
        ResultSet rs = null;
        Vector<Permiso_DAO> vectorDAO = new Vector<Permiso_DAO>(1, 1);
        Permiso_DAO permiso;
        try {
            String stored = //
                    "SELECT per.USUARIO, per.GRD_ID " + //
                    "FROM MW_XF." + Tablas.PERMISOS + " per, MW_XF." + Tablas.GRDS + " grd " + //
                    " WHERE (per.GRD_ID = ?) AND (per.GRD_ID = grd.GRD_ID) AND " + //
                    "(grd.TIPO = 0)";
            select = con.prepareStatement(stored);
            select.setInt(1, grdId);
            rs = select.executeQuery();
            while (rs.next()) {
                permiso = new Permiso_DAO();
                permiso.setUsuario(rs.getString(1));
                permiso.setGrdId(rs.getInt(2));
                vectorDAO.add(permiso);
            }
            select.close();
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException e) {
            System.err.println("Error (load): " + e.getMessage());
            return (null);
        }
        return (vectorDAO);
    }

    /**
     * Carga todos los permisos de todos los grd de la brd de acuerdo a un usuario
     * @param con la conexion a la brd
     * @param usuario el usuario
     * @return un vector con Permisos que tiene el usuario o null si hubo error con el SQL.
     */
    public static Vector<Permiso_DAO> loadAllGrdIds(Connection con,
                                                    String usuario) {
        PreparedStatement select = null;
        ResultSet rs = null;
        Vector<Permiso_DAO> vectorDAO = new Vector<Permiso_DAO>(1, 1);
        Permiso_DAO permiso;
        try {
            String stored = //
                    "SELECT per.USUARIO, per.GRD_ID " + //
                    "FROM MW_XF." + Tablas.PERMISOS + " per, MW_XF." + Tablas.GRDS + " grd " + //
                    " WHERE (per.USUARIO = ?) AND (per.GRD_ID = grd.GRD_ID) AND " + //
                    "(grd.TIPO = 0)";
            select = con.prepareStatement(stored);
            select.setString(1, usuario);
            rs = select.executeQuery();
            while (rs.next()) {
                permiso = new Permiso_DAO();
                permiso.setUsuario(rs.getString(1));
                permiso.setGrdId(rs.getInt(2));
                vectorDAO.add(permiso);
            }
            select.close();
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException e) {
            System.err.println("Error (load): " + e.getMessage());
            return (null);
        } catch (Exception ex) {
            System.err.println("Error GRAVISIMO (load): " + ex.getMessage());
            return (null);
        }
        return (vectorDAO);
    }

    /**
     * Carga todos los permisos de la brd y de todos en un vector
     * @param con la conexion a la brd
     * @return un vector con Permisos o null si hubo error con el SQL.
     */
    public static Vector<Permiso_DAO> loadAll(Connection con) {
        Statement select = null;
        ResultSet rs = null;
        Vector<Permiso_DAO> vectorDAO = new Vector<Permiso_DAO>(1, 1);
        Permiso_DAO permiso;
        try {
            select = con.createStatement();
            rs = select.executeQuery("SELECT USUARIO, GRD_ID FROM MW_XF." + Tablas.PERMISOS);
            while (rs.next()) {
                permiso = new Permiso_DAO();
                permiso.setUsuario(rs.getString(1));
                permiso.setGrdId(rs.getInt(2));
                vectorDAO.add(permiso);
            }
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException e) {
            System.err.println("Error (load All): " + e.getMessage());
            return (null);
        }
        return (vectorDAO);
    }

    /**
     * No tiene sentido. Siempre se agregan o borran Permisos.
     * @param con
     * @param tipo
     * @return
     */
    public Integer load(Connection con, Object tipo) {
        throw new UnsupportedOperationException("No tiene sentido. Solo se agrega y se borra.");
    }

    /**
     * Graba el estado actual del objeto a la base de datos
     * @param con la conexion a la BD
     * @return 0 si anduvo OK o -1 si hubo errores
     */
    public Integer save(Connection con) {
        try {
            PreparedStatement insert = null;
            String store = "INSERT INTO MW_XF." + Tablas.PERMISOS + " (USUARIO, GRD_ID)" + //
                    " VALUES (?,?)";
            insert = con.prepareStatement(store);
            insert.setString(1, getUsuario());
            insert.setInt(2, getGrdId());
            insert.execute();
            insert.close();
        } catch (SQLException e) {
            System.err.println("Error (save): " + e.getMessage());
            return (-1);
        }
        return (0);
    }

    /**
     * No tiene sentido actualizar un Permiso. Solo se agrega y se borra.
     * @param con
     * @return
     */
    public Integer update(Connection con) {
        throw new UnsupportedOperationException("No tiene sentido actualizar un Permiso. Solo se agrega y se borra.");
    }

    /**
     * No tiene sentido. Usar delete(Connection).
     * @param con
     * @param id
     * @return
     */
    public Integer delete(Connection con, Object id) {
        throw new UnsupportedOperationException("Usar el delete a secas.");
    }

    /**
     * Borra el permiso del usuario sobre la GRD de este objeto
     * @param con la conexion a la BD
     * @return 0 si anduvo OK o -1 si hubo errores
     */
    public Integer delete(Connection con) {
        PreparedStatement delete = null;
        try {
            delete = con.prepareStatement("DELETE FROM MW_XF." + Tablas.PERMISOS + " " + //
                    "WHERE (GRD_ID = ?) AND (USUARIO = ?)");
            delete.setInt(1, this.getGrdId());
            delete.setString(2, getUsuario());
            delete.execute();
            delete.close();
        } catch (SQLException ex) {
            System.err.println("Error (update): " + ex.getMessage());
            return (-1);
        }
        return (0);
    }

    /**
     *  Retorna el parametro basado en el indice. Sirve para la tabla de permisos
     * @param colIndex la columna basada en 0
     * @return el objeto del parametro que quiere
     */
    public Object get(int colIndex) {
        switch (colIndex) {
            case 0: // Columna de usuarios de grd
                return (getUsuario());
            case 1: // Columna de Id de GRD
                return (getGrdId());
            default:
                return (null);
        }
    }

    //GETTERS Y SETTERS
    /**
     * @return the grdId
     */
    public int getGrdId() {
        return grdId;
    }

    /**
     * @return a String object with the usuario
     */
    public String getUsuario() {
        return usuario;
    }

    /**
     * @param grdId the grdId to set
     */
    public void setGrdId(int grdId) {
        this.grdId = grdId;
    }

    /**
     * @param usuario a String object of the usuario to asoociate with this Permiso_DAO
     */
    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    /**
     * Valida un usuario y su contraseña contra un grdId
     * @param con conexion de la BD
     * @param user usuario
     * @param pass contraseña
     * @param grdId el id a encontrar
     * @return true si los 3 parámetros soncorrectos en la BD
     */
    public static boolean validarUserPassId(Connection con,
                                            String user,
                                            String pass,
                                            int grdId) {
        PreparedStatement validar = null;
        int cantValidos = -1;
        try {
            String s = //
                    "SELECT COUNT(*) " + //
                    "FROM MW_XF." + Tablas.PERMISOS + " p, MW_XF." + Tablas.USUARIOS + " u " + //
                    "WHERE (p.USUARIO = u.USUARIO) AND (p.GRD_ID = ?) AND " + //
                    "(p.USUARIO = ?) AND (u.PASS = ?)";
            validar = con.prepareStatement(s);
            validar.setInt(1, grdId);
            validar.setString(2, user);
            validar.setString(3, pass);
            ResultSet rs = validar.executeQuery();
            while (rs.next()) {
                cantValidos = rs.getInt(1);
            }
            validar.close();
        } catch (SQLException ex) {
            System.err.println("Error (update): " + ex.getMessage());
            return (false);
        }
        return (cantValidos == 1);
    }

    /**
     * No se utiliza este método
     * @param con
     * @param id
     * @param grd
     * @return
     */
    public Integer delete(Connection con, Object id, Object grd) {
        return (null);
    }

    /**
     * No se utiliza este método
     * @param con
     * @param tipo
     * @param port
     * @return
     */
    public Integer load(Connection con, Object tipo, Object port) {
        return (null);
    }
}
