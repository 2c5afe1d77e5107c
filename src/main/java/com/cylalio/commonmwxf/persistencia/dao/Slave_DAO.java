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
public class Slave_DAO implements Interface_DAO, Serializable {

    //ATRIBUTOS
    public static int COLUMN_NUMBER_SLAVE = 0;
    public static int COLUMN_NUMBER_GRD = 1;
    public static int COLUMN_NUMBER_PORT = 2;
    
    /**
     * Identificador del Slave
     */
    private Integer slaveId = null;
    
    /**
     * Id de la grd a la que dará estado el slaveId
     */
    private Integer grd = null;
    
    /**
     * Puerto por donde se va a conecatr el PLC al ip definido por la GRD
     */
    private Integer port = null;
    
    /**
     * Constructor vacío. OJO! La clase debe ser serializable.
     */
    public Slave_DAO() {}

    /**
     * Constructor persistente
     * @param slaveId id del slave
     * @param grd id de la grd
     */
    public Slave_DAO(int slaveId, int grd) {  
        setSlaveId(slaveId);
        setGrd(grd);
        setPort(0);     
    }
    
    public Slave_DAO(int slaveId, int grd, int port) {
        setSlaveId(slaveId);
        setGrd(grd);
        setPort(port);     
    }
   
    /**
     * Carga el slave con el puerto dado 
     * @param con conexion a la BD
     * @param slave id del slave
     * @param port el puerto
     * @return 0 si OK, -1 si error
     */
    public Integer load(Connection con, Object slave, Object port) {
        PreparedStatement select = null;
        ResultSet rs = null;
        try {
            select = con.prepareStatement("SELECT SLAVE_ID, GRD_ID, PORT " +
                    "FROM MW_XF." + Tablas.SLAVE + " WHERE SLAVE_ID = ? AND PORT = ? ORDER BY GRD_ID");
            select.setInt(1, (Integer)slave);
            select.setInt(2, (Integer)port); 
            rs = select.executeQuery();
            while (rs.next()) {
                setSlaveId(rs.getInt(1));
                setGrd(rs.getInt(2));  
                setPort(rs.getInt(3));  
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
     * Carga todos los slave de la brd
     * @param con
     * @return un vector con los slave
     */
    public static Vector<Slave_DAO> loadAll(Connection con) {
        Vector<Slave_DAO> vector = new Vector<Slave_DAO>();
        Statement select = null;
        ResultSet rs = null;
        try {
            select = con.createStatement();
            rs = select.executeQuery("SELECT SLAVE_ID, GRD_ID, PORT " +
                    "FROM MW_XF." + Tablas.SLAVE + " ORDER BY GRD_ID");
            while (rs.next()) {
                Slave_DAO slaveDAO = new Slave_DAO();
                slaveDAO.setSlaveId(rs.getInt(1));
                slaveDAO.setGrd(rs.getInt(2));
                slaveDAO.setPort(rs.getInt(3));
                vector.add(slaveDAO);
            }
            if (rs != null) {
                rs.close();
            }
            select.close();
        } catch (SQLException e) {
            System.err.println("Error (load All): " + e.getMessage());
            return (null);
        }
        return (vector);
    }

    /**
     * Carga todos los slaves de una determinada GRD
     * @param con
     * @param grd
     * @return
     */
    public static Vector<Slave_DAO> loadAll(Connection con, Integer grd) {
        Vector<Slave_DAO> vector = null;
        Statement select = null;
        ResultSet rs = null;
        try {
            select = con.createStatement();
            rs = select.executeQuery("SELECT SLAVE_ID, GRD_ID, PORT " +
                    "FROM MW_XF." + Tablas.SLAVE + " WHERE GRD_ID = " + String.valueOf(grd) + " ORDER BY GRD_ID");
            vector = new Vector<Slave_DAO>();
            while (rs.next()) {
                Slave_DAO slaveDAO = new Slave_DAO();
                slaveDAO.setSlaveId(rs.getInt(1));
                slaveDAO.setGrd(rs.getInt(2));
                slaveDAO.setPort(rs.getInt(3));
                vector.add(slaveDAO);
            }
            if (rs != null) {
                rs.close();
            }
            select.close();
        } catch (SQLException e) {
            System.err.println("Error (load GRD): " + e.getMessage());
        }
        return (vector);
    }

    /**
     * Graba el estado actual del objeto a la base de datos
     * @param con conexion a la BD
     * @return 0 si anduvo OK o -1 si hubo errores
     */
    public Integer save(Connection con) {
        try {
            PreparedStatement insert = con.prepareStatement("INSERT INTO MW_XF." + Tablas.SLAVE + " (SLAVE_ID, " +
                    "GRD_ID, PORT) " +
                    "VALUES (?,?,?)");
            insert.setInt(1, getSlaveId());
            insert.setInt(2, getGrd());
            insert.setInt(3, getPort());
            insert.execute();
            insert.close();
        } catch (Exception e) {
            System.err.println("Error (save): " + e.getMessage());
            return (-1);
        }
        return (0);
    }

    /**
     * No tiene sentido actualizar un Slave y su GRD. Solo se agrega y se borra.
     * @param con
     * @return nunca retorna, siempre lanza UnsupportedOperationException
     */
    public Integer update(Connection con) {
        throw new UnsupportedOperationException("No tiene sentido actualizar un Slave y su GRD. Solo se agrega y se borra.");
    }

    /**
     * Borra un solo Slave
     * @param con la conexion a la BD
     * @param slaveId el slave Id
     * @param grd el GRD Id
     * @return 0 si anduvo OK o -1 si hubo errores
     */
    public Integer delete(Connection con, Object slaveId, Object grd) {
        Statement stmt = null;
        try{
            String query = "DELETE FROM MW_XF." + Tablas.SLAVE + " WHERE SLAVE_ID = " + String.valueOf((Integer)slaveId) + " AND GRD_ID = " + grd; 
            stmt = con.createStatement();
            stmt.execute(query);
            stmt.close();
        } catch (SQLException ex) {
            System.err.println("Error (update): " + ex.getMessage());
            return (-1);
        }
        return (0);
    }

    /**
     *  Retorna el parametro basado en el indice.
     * @param nroColumna la columna basada en 0
     * @return el objeto Integer del parametro que quiere
     */
    public Object get(int nroColumna) {
        switch (nroColumna){
            case 0:
                        return (getGrd());
            case 1:
                        return (getSlaveId());
            case 2:
                        return (getPort());
            default:
                        return (null);
            }     
    }
    
    /**
     * 
     * @return el id de la grd asociada con el Slave
     */
    public Integer getGrd() {
        return grd;
    }
    
    /**
     * 
     * @return el id el Slave.
     */
    public Integer getSlaveId() {
        return slaveId;
    }

    /**
     * 
     * @return el port del PLC que esta en ese Slaveid al grdId, OJO usado para el adm
     */
    public Integer getPort() {
        return port;
    }
    
    /**
     * Crea un objeto GRD con el id de la GRD asociada al slave
     * @param con conexion a la BD
     * @return un objeto Grd_DAO asociado a esta GRD
     */
    public Grd_DAO getGrdDAO(Connection con) {
        Grd_DAO grdDAO = new Grd_DAO();
        if(grdDAO.load(con, this.getGrd()) == 0)
            return (grdDAO);
        return (null);
    }
    
    /**
     * Define en id de la grd
     * @param grd el id de la grd
     */
    public void setGrd(Integer grd) {
        this.grd = grd;
    }
    
    /**
     * Define el slave id
     * @param slaveId el id del slave
     */
    public void setSlaveId(Integer slaveId) {
        this.slaveId = slaveId;
    }

    /**
     * Define el puerto
     * @param port
     */
    public void setPort(Integer port) {
        this.port = port;
    }

    /**
     * No tiene sentido
     * @param con conexion a la BD
     * @param tipo
     * @return null
     */
    public Integer load(Connection con, Object tipo) {
        return(null);
    }

    /**
     * No tiene sentido; siempre lanza ArithmeticException
     * @param con conexion a la BD
     * @param id
     * @return nunca retorna
     */
    public Integer delete(Connection con, Object id) {
        int a = 0/0;
       return(null);
    }
    
}
