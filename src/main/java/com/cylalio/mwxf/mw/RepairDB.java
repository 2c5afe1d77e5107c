/*
 * Brings the MW_XF schema reached through a JDBC Connection to its expected shape by creating each
 * table if it is absent, adding each column an older table lacks, and seeding default rows where a
 * table holds none. repair runs the per-table methods in an order that puts GRDS and USUARIOS
 * before the tables whose foreign keys reference them. Each DDL step is simply attempted; a
 * failure such as an existing table or column is printed to standard output and ignored, so the
 * same calls can be repeated on an up-to-date database without changing it. The methods share
 * nothing but the caller's Connection, and each reuses one PreparedStatement variable for its
 * successive steps.
 */
package com.cylalio.mwxf.mw;

import com.cylalio.commonmwxf.persistencia.Tablas;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class RepairDB {
    
    /**
     * Runs every table repair against the same connection; the order matters because foreign keys
     * can only be added once the referenced table exists.
     */
    static public void repair(Connection con) {
        repairBaseCONFIG(con);
        repairBaseGRDS(con);
        // GRDMB comes after GRDS because its foreign key on GRD_ID references GRDS.
        repairBaseGRDMB(con);
        repairBaseMODBUS(con);
        repairBaseUSUARIOS(con);
        // PERMISOS comes after both GRDS and USUARIOS, since its two foreign keys reference those
        // tables.
        repairBasePERMISOS(con);
        repairBaseSLAVE(con);
        repairBaseSQLT(con);
    }
    
    /** repair BASE CONFIG */
    static public void repairBaseCONFIG(Connection con) {
        //Creem les estructures de les taules
        PreparedStatement create = null;
        /** Creem Taula CONFIG */
        try (Statement stmt = con.createStatement()) {
            // Selecting from the table and then asking for TIPO throws when the table is missing
            // or lacks its key column, which sends control to the catch below.
            String query = "SELECT * FROM MW_XF."+Tablas.CONFIG;
            ResultSet result = stmt.executeQuery(query);            
            result.findColumn("TIPO");
            stmt.close();
        } catch (Exception ex) {
            //Sino existeix la taula preparem l'esborrat
            try {
                create = con.prepareStatement("DROP TABLE MW_XF." + Tablas.CONFIG);
                create.close();
            } catch (Exception exDT) {                
            }
        }
        /** Creating the tables (first time) */
        // Create Table CONFIG
        try {
            // On a fresh database this creates all four columns, so each ALTER below fails as a
            // duplicate and its flag stays false; on an existing table this CREATE fails instead,
            // and any column the table lacks is added by its own ALTER.
            create = con.prepareStatement("CREATE TABLE MW_XF."+Tablas.CONFIG+
                    " (TIPO INTEGER NOT NULL PRIMARY KEY, "+
                    "PUERTO INTEGER NOT NULL DEFAULT 0, "+
                    "ESTADO INTEGER NOT NULL DEFAULT 0, "+
                    "DESCRIPCION VARCHAR(35))");
            // A failed CREATE, as when the table already exists, is only printed; the method goes
            // on with the column steps.
            create.execute();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        try {
            // The close sits in its own try so an error while closing does not skip the remaining
            // steps.
            create.close();
        } catch (SQLException SQLEx) {}
        
        // flagPuerto becomes true only when PUERTO had to be added to an existing table; every
        // existing row then holds the ALTER default 41000, and the loop below rewrites it with the
        // port for its TIPO.
        boolean flagPuerto = false;
        try {
            create = con.prepareStatement("ALTER TABLE MW_XF."+Tablas.CONFIG+
                    " ADD PUERTO INTEGER NOT NULL DEFAULT 41000");
            create.execute();
            flagPuerto = true;
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        try {
            create.close();
        } catch (SQLException SQLEx) {}
        
        // flagEstado works like flagPuerto: true only when ESTADO was just added, so existing rows
        // hold 0 until the loop sets the value for their TIPO.
        boolean flagEstado = false;
        try {
            create = con.prepareStatement("ALTER TABLE MW_XF."+Tablas.CONFIG+
                    " ADD ESTADO INTEGER NOT NULL DEFAULT 0");
            create.execute();
            flagEstado = true;
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        try {
            create.close();
        } catch (SQLException SQLEx) {}
        
        // DESCRIPCION needs no flag because no row value is repaired for it; existing rows keep
        // NULL.
        try {
            create = con.prepareStatement("ALTER TABLE MW_XF."+Tablas.CONFIG+
                    " ADD DESCRIPCION VARCHAR(35)");
            create.execute();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        try {
            create.close();
        } catch (SQLException SQLEx) {}
        
        // TIPO runs over 1 to 4; each value ends this loop either with its existing row repaired
        // or with a new row inserted.
        for(int i=1;i<=4;i++){
            boolean existe = false;
            String params = "";
            try{
                // A fresh statement per TIPO keeps one query's result set apart from the UPDATE
                // and INSERT statements prepared inside the loop.
                Statement stmt = con.createStatement();
                String query = "SELECT * FROM MW_XF."+Tablas.CONFIG+
                        " WHERE TIPO = "+i;
                ResultSet result = stmt.executeQuery(query);
                while (result.next()) {
                    existe = true;
                    //Repair PORT
                    try{
                        //Simulate exception
                        if(flagPuerto){throw new Exception("");}
                        // With flagPuerto false this read succeeds when PUERTO is present and
                        // nothing is updated; with flagPuerto true the thrown exception forces the
                        // update, so a just-added column gets the right port.
                        result.getInt("PUERTO");
                    }catch(Exception X){
                        //Repair PUERTO
                        switch(i){
                            // Ports by TIPO: 1 and 2 get 41000, 3 gets 40000 and 4 gets 502; the
                            // loop only produces 1 to 4, so every case sets params.
                            case 1: params = "PUERTO=41000";break;
                            case 2: params = "PUERTO=41000";break;
                            case 3: params = "PUERTO=40000";break;
                            case 4: params = "PUERTO=502";break;
                        }
                        try {
                            // The UPDATE runs on its own prepared statement while the result set
                            // of stmt is still being read.
                            create = con.prepareStatement("UPDATE MW_XF."+Tablas.CONFIG+
                                    " SET "+params+
                                    " WHERE TIPO = "+i);
                            create.execute();
                        } catch (Exception ex) {
                            System.out.println(ex.getMessage());
                        }
                        try {
                            create.close();
                        } catch (SQLException SQLEx) {}
                    }
                    //Repair ESTADO
                    try{
                        //Simulate exception
                        if(flagEstado){throw new Exception("");}
                        result.getInt("ESTADO");
                    }catch(Exception X){
                        //Repair
                        if(i==1){
                            // Only TIPO 1 gets ESTADO 2; every other TIPO gets 0, the same values
                            // the INSERT below uses.
                            params = "ESTADO=2 ";
                        }else{
                            params = "ESTADO=0 ";
                        }
                        try {
                            create = con.prepareStatement("UPDATE MW_XF."+Tablas.CONFIG+
                                    " SET "+params+
                                    " WHERE TIPO = "+i);                            
                            create.execute();
                        } catch (Exception ex) {
                            System.out.println(ex.getMessage());
                        }
                        try {
                            create.close();
                        } catch (SQLException SQLEx) {}
                    }                    
                }                
                try {
                    stmt.close();
                } catch (SQLException SQLEx) {}
                // existe is still false when the SELECT returned no row for this TIPO, so the row
                // is created with its default port and state.
                if(! existe){
                    //Doesn't exists. We insert de config at repair
                    try{
                        switch(i){
                            // Each params string is the PUERTO,ESTADO pair; for TIPO 3 the
                            // statement becomes INSERT INTO MW_XF.CONFIG-table
                            // (TIPO,PUERTO,ESTADO) VALUES (3,40000,0), leaving DESCRIPCION NULL.
                            case 1: params = "41000,2";break;
                            case 2: params = "41000,0";break;
                            case 3: params = "40000,0";break;
                            case 4: params = "502,0";break;
                        }
                        create = con.prepareStatement("INSERT INTO MW_XF."+Tablas.CONFIG+
                                " (TIPO,PUERTO,ESTADO) VALUES ("+
                                i+","+params+")");
                        create.execute();
                    } catch (Exception ex) {
                        System.out.println(ex.getMessage());
                    }
                    try {
                        create.close();
                    } catch (SQLException SQLEx) {}
                }
            }catch (SQLException ExSQL) {
                // A SQLException for one TIPO is written to standard error and the loop goes on
                // with the next TIPO.
                System.err.println("Error, load configMW: "+ExSQL.getMessage());
            }
        }// END For i
    }//repairBaseCONFIG
    
    /**
     * Ensures GRDS, keyed by GRD_ID, and adds each later column one ALTER at a time;
     * repairBaseGRDMB and repairBasePERMISOS depend on it for their foreign keys.
     */
    static public void repairBaseGRDS(Connection con) {
        //Creem les estructures de les taules
        PreparedStatement create = null;
        /** Creem Taula GRDS */
        try (Statement stmt = con.createStatement()) {
            String query = "SELECT * FROM MW_XF."+Tablas.GRDS;
            ResultSet result = stmt.executeQuery(query);
            // The probe fails when GRDS is missing or lacks GRD_ID.
            result.findColumn("GRD_ID");
            stmt.close();
        } catch (Exception ex)  {
            try{
                create = con.prepareStatement("DROP TABLE MW_XF." + Tablas.GRDS);
                create.close();
            } catch (Exception exDT){                
            }
        }
        /** Creating the table GRDS (first time) */
        try  {
            // This CREATE has no HABILITACION or ZONA_HORARIA, so on a fresh table those two
            // ALTERs at the end succeed while the other ALTERs fail as duplicates; either way both
            // columns exist afterwards.
            create = con.prepareStatement("CREATE TABLE MW_XF."
                    + Tablas.GRDS+" (GRD_ID INTEGER NOT NULL PRIMARY KEY, "
                    +"PASS VARCHAR(9), "
                    +"TELEFONO VARCHAR(25), "
                    +"DESCRIPCION VARCHAR(35), "
                    +"TIPO INTEGER NOT NULL DEFAULT -1)");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        }   
        try {
            create.close();
        } catch (SQLException e) {}        
        //Add PASS to existing
        try  {
            // Each column is added by a separate ALTER so that one already-present column, whose
            // ALTER fails, does not stop the others from being added.
            create = con.prepareStatement("ALTER TABLE MW_XF."
                    + Tablas.GRDS + " ADD PASS VARCHAR(9)");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        }  
        try {
            create.close();
        } catch (SQLException e) {}
        
        //Add TELEFONO to existing
        try  {
            create = con.prepareStatement("ALTER TABLE MW_XF."
                    + Tablas.GRDS + " ADD TELEFONO VARCHAR(25)");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        } 
        try {
            create.close();
        } catch (SQLException e) {}
        
        
        //Add DESCRIPCION to existing
        try  {
            create = con.prepareStatement("ALTER TABLE MW_XF."
                    + Tablas.GRDS + " ADD DESCRIPCION VARCHAR(35)");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        } 
        try {
            create.close();
        } catch (SQLException e) {}
        
        //Add TIPO to existing
        try  {
            // Existing rows receive TIPO -1, the same default a new row gets from the CREATE.
            create = con.prepareStatement("ALTER TABLE MW_XF."
                    + Tablas.GRDS + " ADD TIPO INTEGER NOT NULL DEFAULT -1");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        } 
        try {
            create.close();
        } catch (SQLException e) {}
        
        //Add HABILITACION (de la zona horaria) to existing
        try  {
            // Existing rows receive 0 (deshabilitada).
            create = con.prepareStatement("ALTER TABLE MW_XF."
                    + Tablas.GRDS + " ADD HABILITACION INTEGER NOT NULL DEFAULT 0");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        } 
        try {
            create.close();
        } catch (SQLException e) {}
        
        //Add ZONA_HORARIA to existing
        try  {
            // Existing rows receive ZONA_HORARIA 0 when the column is added.
            create = con.prepareStatement("ALTER TABLE MW_XF."
                    + Tablas.GRDS + " ADD ZONA_HORARIA INTEGER NOT NULL DEFAULT 0");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        } 
        try {
            create.close();
        } catch (SQLException e) {}
    }//repairBaseGRDS
    
    /**
     * Ensures GRDMB, one row per GRD keyed by GRD_ID, with TIMEOUT defaulting to 6000 and
     * PROTOCOLO to 'RTU'.
     */
    static public void repairBaseGRDMB(Connection con) {
        //Creem les estructures de les taules
        PreparedStatement create = null;
        //Creem Taula GRDMB
        try (Statement stmt = con.createStatement()) {
            String query = "SELECT * FROM MW_XF."+Tablas.GRD_MB;
            ResultSet result = stmt.executeQuery(query);
            // The probe fails when GRDMB is missing or lacks GRD_ID.
            result.findColumn("GRD_ID");
            stmt.close();
        } catch (Exception ex)  {
            try{
                create = con.prepareStatement("DROP TABLE MW_XF." + Tablas.GRD_MB);
                create.close();
            } catch (Exception exDT){}
        }        
        /** Creating the tables (first time) */        
        //Create Table GRDMB
        boolean creada = false;
        // creada records whether the table was made in this call; only then is the foreign key
        // added, so an existing table is not given a second constraint.
        try  {
            create = con.prepareStatement("CREATE TABLE MW_XF."
                + Tablas.GRD_MB + " (GRD_ID INTEGER NOT NULL PRIMARY KEY, "
                + "TIMEOUT INTEGER DEFAULT 6000, "
                + "PROTOCOLO VARCHAR(5) DEFAULT 'RTU')");
            create.execute();
            creada = true;
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        }   
        try {
            create.close();
        } catch (SQLException e) {}
        
        //Add Timeout to existing
        try {
            // On an existing table without TIMEOUT, rows receive 6000; on a table just created
            // this fails as a duplicate column.
            create = con.prepareStatement("ALTER TABLE MW_XF."
                    + Tablas.GRD_MB + " ADD TIMEOUT INTEGER DEFAULT 6000");
            create.execute();
        } catch (Exception ex){
            System.out.println(ex.getMessage());
        }        
        try {
            create.close();
        } catch (SQLException e){}
        
        //Add used protocol to existing
        try {
            create = con.prepareStatement("ALTER TABLE MW_XF."
                    + Tablas.GRD_MB + " ADD PROTOCOLO VARCHAR(5) DEFAULT 'RTU'");
            create.execute();
        } catch (Exception ex){
            System.out.println(ex.getMessage());
        }        
        try {
            create.close();
        } catch (SQLException e){
        }
        
        
        
        if(creada){
            //FK [TO GRDS]
            try  {
                // Deleting a GRDS row removes its GRDMB row, and changing a GRD_ID that a GRDMB
                // row points at is refused; the ALTER fails if GRDS does not exist, which is why
                // repair calls repairBaseGRDS first.
                create = con.prepareStatement("ALTER TABLE MW_XF."+Tablas.GRD_MB+
                        " ADD FOREIGN KEY (GRD_ID) REFERENCES "+
                        "MW_XF."+Tablas.GRDS+" (GRD_ID)"+
                        " ON DELETE CASCADE"+
                        " ON UPDATE RESTRICT");
                create.execute();
            } catch (Exception ex)  {
                System.out.println(ex.getMessage());
            }            
            try  {
                create.close();
            } catch (SQLException e) {}
        }        
    }//repairBaseGRDMB
    
    /**
     * Ensures the MODBUS settings table and seeds it with one row; there is no probe step, so an
     * existing table is kept and only missing columns are added.
     */
    static public void repairBaseMODBUS(Connection con) {
        //Creem les estructures de les taules
        PreparedStatement create = null;
        /** Creating the table MODBUS (first time) */
        //Create Table MODBUS
        try  {
            // The table has no key; it holds the single settings row seeded at the end of this
            // method.
            create = con.prepareStatement("CREATE TABLE MW_XF."
                    + Tablas.MODBUS + " (MASTER VARCHAR(12) DEFAULT 'TCP', "
                    + "OFFSET INTEGER DEFAULT 0, PUERTOS INTEGER DEFAULT 1)");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        }   
        try {
            create.close();
        } catch (SQLException e) {}
        
        //Add Master to existing
        try  {
            create = con.prepareStatement("ALTER TABLE MW_XF."
                    + Tablas.MODBUS + " ADD MASTER VARCHAR(12) DEFAULT 'TCP'");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        }
        try {
            create.close();
        } catch (SQLException e) {}
        
        //Add Offset to existing
        try  {
            create = con.prepareStatement("ALTER TABLE MW_XF."
                    + Tablas.MODBUS + " ADD OFFSET INTEGER DEFAULT 0");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        }
        try {
            create.close();
        } catch (SQLException e) {}
        
        //Add Puertos to existing
        try  {
            create = con.prepareStatement("ALTER TABLE MW_XF."
                    + Tablas.MODBUS + " ADD PUERTOS INTEGER DEFAULT 1");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        }
        try {
            create.close();
        } catch (SQLException e) {}
        
        // Inserts the settings row only when the table is empty: MASTER is set to 'TCP' and OFFSET
        // and PUERTOS take their defaults 0 and 1, so a second call finds the row and inserts
        // nothing. Errors in this block are dropped without printing.
        try {
            Statement stmt = con.createStatement();
            String query = "SELECT * FROM MW_XF."+Tablas.MODBUS;
            ResultSet result = stmt.executeQuery(query);
            if (!result.next()) {
                // Es la primera carga, lo insertamos
                try {
                    create = con.prepareStatement("INSERT INTO MW_XF."+Tablas.MODBUS+
                            " (MASTER) VALUES ('TCP')");
                    create.execute();
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                }
                try {
                    create.close();
                } catch (SQLException e) {}
            }//Fin if               
            stmt.close();
        } catch (Exception ex){}        
    }//repairBaseMODBUS
    
    /**
     * Unlike the other methods, the table is created only inside the probe's catch, so an existing
     * table with GRD_ID and USUARIO is left as it is and no column is ever added to it.
     */
    static public void repairBasePERMISOS(Connection con) {
        //Creem les estructures de les taules
        PreparedStatement create = null;
        // FOREIGN KEYS
        boolean fokGrd = false;
        // Both flags are set together, only when the CREATE below succeeds, so foreign keys are
        // attempted only on a table made in this call.
        boolean fokUsu = false;
        //Creem Taula PERMISOS
        try (Statement stmt = con.createStatement()) {
            String query = "SELECT * FROM MW_XF."+Tablas.PERMISOS;
            ResultSet result = stmt.executeQuery(query);
            // The probe passes only when both key columns can be found.
            result.findColumn("GRD_ID");
            result.findColumn("USUARIO");
            stmt.close();
        } catch (Exception ex) {
            try {
                create = con.prepareStatement("DROP TABLE MW_XF." + Tablas.PERMISOS);
                create.close();
            } catch (Exception exDT) {
            }
            //Create Table PERMISOS
            try  {
                // The composite key holds one row per pair of GRD and user; inserting the same
                // pair twice is rejected.
                create = con.prepareStatement("CREATE TABLE MW_XF."+Tablas.PERMISOS+
                    " (GRD_ID INTEGER NOT NULL"+
                    ", USUARIO VARCHAR(45) NOT NULL, "+
                    "PRIMARY KEY(GRD_ID, USUARIO)) ");
                create.execute();
                fokGrd = true;
                fokUsu = true;
            } catch (Exception exDT)  {
                System.out.println(exDT.getMessage());
            }
            try {
                create.close();
            } catch (SQLException e) {}
            //FK [TO GRDS]
            if(fokGrd){
                try  {
                    // Deleting a GRDS row removes every permission row for that GRD_ID.
                    create = con.prepareStatement("ALTER TABLE MW_XF."+Tablas.PERMISOS+
                            " ADD FOREIGN KEY (GRD_ID) REFERENCES "+
                            "MW_XF."+Tablas.GRDS+" (GRD_ID)"+
                            " ON DELETE CASCADE"+
                            " ON UPDATE RESTRICT");
                    create.execute();
                } catch (Exception exDT)  {
                    System.out.println(exDT.getMessage());
                }
                try  {
                    create.close();
                } catch (SQLException e) {}
            }
            //FK [TO USUARIOS]
            if(fokUsu){
                try  {
                    // References USUARIOS.USUARIO, declared VARCHAR(45) there as here; the ALTER
                    // needs USUARIOS to exist, which repair ensures by calling repairBaseUSUARIOS
                    // earlier.
                    create = con.prepareStatement("ALTER TABLE MW_XF."+Tablas.PERMISOS+
                            " ADD FOREIGN KEY (USUARIO) REFERENCES "+
                            "MW_XF."+Tablas.USUARIOS+" (USUARIO)"+
                            " ON DELETE CASCADE"+" ON UPDATE RESTRICT");
                    create.execute();
                } catch (Exception exDT)  {
                    System.out.println(exDT.getMessage());
                }
                try  {
                    create.close();
                } catch (SQLException e) {}            }
        }
    }//repairBasePERMISOS      
    
    /**
     * Ensures the SLAVE table; with no probe and no key, the CREATE fails on an existing table and
     * each column is then added only if missing.
     */
    static public void repairBaseSLAVE(Connection con) {
        //Creem les estructures de les taules
        PreparedStatement create = null;
        /** Creating the table SLAVE (first time) */
        //Create Table SLAVE
        try  {
            // Every column has a default, so a row inserted without values gets GRD_ID 1, SLAVE_ID
            // 1 and PORT 502.
            create = con.prepareStatement("CREATE TABLE MW_XF."
                    + Tablas.SLAVE + " (GRD_ID INTEGER NOT NULL DEFAULT 1, "+
                    "SLAVE_ID INTEGER NOT NULL DEFAULT 1, "+
                    "PORT INTEGER NOT NULL DEFAULT 502)");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        }   
        try {
            create.close();
        } catch (SQLException e) {}
        
        //Add GRD_ID to existing
        try  {
            create = con.prepareStatement("ALTER TABLE MW_XF."
                    + Tablas.SLAVE + " ADD GRD_ID INTEGER NOT NULL DEFAULT 1");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        }
        try {
            create.close();
        } catch (SQLException e) {}
        
        //Add SLAVE_ID to existing
        try  {
            create = con.prepareStatement("ALTER TABLE MW_XF."
                    + Tablas.SLAVE + " ADD SLAVE_ID INTEGER DEFAULT 1");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        }
        try {
            create.close();
        } catch (SQLException e) {}
        
        //Add PORT to existing
        try  {
            create = con.prepareStatement("ALTER TABLE MW_XF."
                    + Tablas.SLAVE + " ADD PORT INTEGER NOT NULL DEFAULT 502");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        }
        try {
            create.close();
        } catch (SQLException e) {}     
    }//repairBaseSLAVE
    
    /**
     * Ensures SQLT, a settings table keyed by ID, and seeds row 1 when it is empty.
     */
    static public void repairBaseSQLT(Connection con) {
        //Creem les estructures de les taules
        PreparedStatement create = null;
        //Creem Taula SQLT
        try (Statement stmt = con.createStatement()) {
            String query = "SELECT * FROM MW_XF."+Tablas.SQLT;
            ResultSet result = stmt.executeQuery(query);
            // The probe fails when SQLT is missing or lacks ID.
            result.findColumn("ID");
            stmt.close();
        } catch (Exception ex)  {
            try{
                create = con.prepareStatement("DROP TABLE MW_XF." + Tablas.SQLT);
                create.close();
            } catch (Exception exDT){
            }
        }        
        /** Creating the table SQLT (first time) */        
        /** Create Table SQLT **/
        try  {
            // Every column but ID carries a NOT NULL default, so the seed row inserted at the end
            // needs only its ID.
            create = con.prepareStatement("CREATE TABLE MW_XF."
                    + Tablas.SQLT + " (ID INTEGER NOT NULL PRIMARY KEY, "+
                    "IP VARCHAR(80) NOT NULL DEFAULT 'localhost', "+
                    "PUERTO INTEGER NOT NULL DEFAULT 3306, "+
                    "USUARIO VARCHAR(80) NOT NULL DEFAULT 'm2m', "+
                    "CONTRASENA VARCHAR(80) NOT NULL DEFAULT 'm2m', "+
                    "TIPO INTEGER NOT NULL DEFAULT 1, "+
                    "HAB INTEGER NOT NULL DEFAULT 0, "+
                    "NOMBRE VARCHAR(80) NOT NULL DEFAULT 'grdxf', "+
                    "IDIOMATBL INTEGER NOT NULL DEFAULT 1)");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        }   
        try {
            create.close();
        } catch (SQLException e) {}
        
        //Add IP to existing
        try  {
            // Adding a NOT NULL column to a table that has rows relies on the default; existing
            // rows receive 'localhost', and the other ALTERs below fill their columns the same
            // way.
            create = con.prepareStatement("ALTER TABLE MW_XF."
                    + Tablas.SQLT + " ADD IP VARCHAR(80) NOT NULL DEFAULT 'localhost'");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        }
        try {
            create.close();
        } catch (SQLException e) {}
        
        //Add PUERTO to existing
        try  {
            create = con.prepareStatement("ALTER TABLE MW_XF."
                    + Tablas.SQLT + " ADD PUERTO INTEGER NOT NULL DEFAULT 3306");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        }
        try {
            create.close();
        } catch (SQLException e) {}
        
        //Add USUARIO to existing
        try  {
            create = con.prepareStatement("ALTER TABLE MW_XF."
                    + Tablas.SQLT + " ADD USUARIO VARCHAR(80) NOT NULL DEFAULT 'm2m'");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        }
        try {
            create.close();
        } catch (SQLException e) {}
        
        //Add CONTRASENA to existing
        try  {
            create = con.prepareStatement("ALTER TABLE MW_XF."
                    + Tablas.SQLT + " ADD CONTRASENA VARCHAR(80) NOT NULL DEFAULT 'm2m'");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        }
        try {
            create.close();
        } catch (SQLException e) {}
        
        //Add TIPO to existing
        try  {
            create = con.prepareStatement("ALTER TABLE MW_XF."
                    + Tablas.SQLT + " ADD TIPO INTEGER NOT NULL DEFAULT 1");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        }
        try {
            create.close();
        } catch (SQLException e) {}
        
        //Add HAB to existing
        try  {
            create = con.prepareStatement("ALTER TABLE MW_XF."
                    + Tablas.SQLT + " ADD HAB INTEGER NOT NULL DEFAULT 0");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        }
        try {
            create.close();
        } catch (SQLException e) {}
        
        //Add NOMBRE to existing
        try  {
            create = con.prepareStatement("ALTER TABLE MW_XF."
                    + Tablas.SQLT + " ADD NOMBRE VARCHAR(80) NOT NULL DEFAULT 'grdxf'");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        }
        try {
            create.close();
        } catch (SQLException e) {}
        
        //Add IDIOMATBL to existing
        try  {
            create = con.prepareStatement("ALTER TABLE MW_XF."
                    + Tablas.SQLT + " ADD IDIOMATBL INTEGER NOT NULL DEFAULT 1");
            create.execute();
        } catch (Exception ex)  {
            System.out.println(ex.getMessage());
        }
        try {
            create.close();
        } catch (SQLException e) {}
        try {
            create.close();
        } catch (SQLException e) {}
        
        // Inserts row ID 1 only when the table is empty; all other columns take the defaults
        // declared above, and a second call inserts nothing. Errors in this block are dropped
        // without printing.
        try {
            Statement stmt = con.createStatement();
            String query = "SELECT * FROM MW_XF."+Tablas.SQLT;
            ResultSet result = stmt.executeQuery(query);
            if (!result.next()) {
                // Es la primera carga, lo insertamos
                try {
                    create = con.prepareStatement("INSERT INTO MW_XF."+Tablas.SQLT+
                            " (ID) VALUES (1)");
                    create.execute();
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                }
                try {
                    create.close();
                } catch (SQLException e) {}
            }//Fin if               
            stmt.close();
        } catch (Exception ex){}
    }//repairBaseSQLT
    
    /**
     * Ensures USUARIOS, keyed by USUARIO; repair runs it before repairBasePERMISOS so the foreign
     * key from PERMISOS.USUARIO can be created.
     */
    static public void repairBaseUSUARIOS(Connection con) {
        //Creem les estructures de les taules
        PreparedStatement create = null;
        //Creem Taula USUARIOS
        try (Statement stmt = con.createStatement()) {
            String query = "SELECT * FROM MW_XF."+Tablas.USUARIOS;
            ResultSet result = stmt.executeQuery(query);
            // The probe fails when USUARIOS is missing or lacks USUARIO.
            result.findColumn("USUARIO");
            stmt.close();
        } catch (Exception ex){
            try{
                create = con.prepareStatement("DROP TABLE MW_XF." + Tablas.USUARIOS);
                create.close();
            } catch (Exception exDT) {
            }
        }
        /** Creating the table (first time) */
        // Create Table USUARIOS
        try {
            // USUARIO is up to 45 characters, the same width PERMISOS.USUARIO uses for its foreign
            // key.
            create = con.prepareStatement("CREATE TABLE MW_XF."+Tablas.USUARIOS+
                    " (USUARIO VARCHAR(45) NOT NULL PRIMARY KEY, "+
                    "PASS VARCHAR(45), DESCRIPCION VARCHAR(35))");
            create.execute();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        try {
            create.close();
        } catch (SQLException e) {}
        
        //Add PASS to existing
        try  {
            // On an existing table without PASS, rows receive NULL, since the column has no
            // default and allows nulls.
            create = con.prepareStatement("ALTER TABLE MW_XF."+Tablas.USUARIOS+" ADD PASS VARCHAR(45)");
            create.execute();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        try {
            create.close();
        } catch (SQLException e) {}
        
        //Add DESCRIPCION to existing
        try  {
            create = con.prepareStatement("ALTER TABLE MW_XF."+Tablas.USUARIOS+" ADD DESCRIPCION VARCHAR(35)");
            create.execute();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        try {
            create.close();
        } catch (SQLException e) {}
    }//repairBaseUSUARIOS
    
}//fin class repairDB
