/*
 * Builds and runs SQL Server statements for one database, whose name is also used as the schema,
 * and for three tables in it: a history log, a report table with one row per GRD id, and a queue
 * of pending writes. crearEsquemaGRDXF must run first so the database and schema exist and the
 * connection is switched into them. The crear* methods then create each table only if it is
 * missing. Callers pass values as untyped Vectors whose positions each method reads by fixed
 * index. The report updates stamp the date column either with a time computed here or with the
 * server clock, depending on a global configuration flag.
 */
package com.cylalio.mwxf.mw.modelosBD.bases;

import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.modelosBD.ParametrosBase;
import com.cylalio.mwxf.mw.modelosBD.QueryFormat;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

// Wrapper de instrucciones SQL para SQL Server
public class SQLformat extends QueryFormat {

    /**
     * Used both as the database name and as the schema name that qualifies all three tables.
     */
    private String nombre = "";
    private String tablaRep = "";
    private String tablaHist = "";
    private String tablaEsc = "";

    /**
     * Stores names only; nothing touches the database until a method receives a Connection.
     */
    public SQLformat(String nombreBase, String tablaRep, String tablaHist, String tablaEsc) {
        super();
        this.nombre = nombreBase;
        this.tablaRep = tablaRep;
        this.tablaHist = tablaHist;
        this.tablaEsc = tablaEsc;
    }

    public Connection crearEsquemaGRDXF(Connection con, String url, String user, String pass)
	    throws SQLException {
	
	PreparedStatement create = null;

	// CREATE DATABASE sits inside EXECUTE so that it runs in its own batch and only when DB_ID
	// finds no database of that name.
	create = con.prepareStatement("IF DB_ID('" + nombre + "') IS NULL EXECUTE('CREATE DATABASE ["
		+ nombre + "]')");
	create.execute();
	create.close();
	// Switches the connection's current database, so the schema created next lands in the new
	// database and not the login's default one.
	create = con.prepareStatement("USE [" + nombre + "];");
	create.execute();
	create.close();
	// CREATE SCHEMA must be the first statement in its batch, so it is also wrapped in EXECUTE
	// behind the SCHEMA_ID check.
	create = con.prepareStatement("IF SCHEMA_ID('" + nombre + "') IS NULL EXECUTE('CREATE SCHEMA ["
		+ nombre + "]');");
	create.execute();
	create.close();

	// The connection returned is the same object that was passed in, now pointing at the new
	// database.
	return con;
    }

    // INSTRUCCIONES HISTORICOS ---------------------------------------------
    public void crearTablaHistorial(Connection con) throws SQLException {
	PreparedStatement create = null;

	// Creates the table only when OBJECT_ID finds none. The id column is filled by IDENTITY
	// starting at 1, and only the last column accepts NULL.
	create = con
		.prepareStatement("IF OBJECT_ID('"+ nombre + "."+tablaHist+"') IS NULL CREATE TABLE [" + nombre + "].[" + tablaHist + "] ("
			+ "[" + ParametrosBase.HISTORICOS_PARAMETRO__ID_HISTORIAL + "] INTEGER NOT NULL IDENTITY(1,1),"
			+ "[" + ParametrosBase.HISTORICOS_PARAMETRO__GRD_ID + "] INTEGER NOT NULL,"
			+ "[" + ParametrosBase.HISTORICOS_PARAMETRO__TIPO_REGISTRO + "] INTEGER NOT NULL,"
			+ "[" + ParametrosBase.HISTORICOS_PARAMETRO__TIMESTAMP + "] DATETIME NOT NULL,"
			+ "[" + ParametrosBase.HISTORICOS_PARAMETRO__DIRECCION + "] INTEGER NOT NULL,"
			+ "[" + ParametrosBase.HISTORICOS_PARAMETRO__VALOR + "] INTEGER NOT NULL,"
			+ "[" + ParametrosBase.HISTORICOS_PARAMETRO__TIPO_HISTORICO + "] INTEGER,"
			+ "PRIMARY KEY (" + "[" + ParametrosBase.HISTORICOS_PARAMETRO__ID_HISTORIAL + "]));");
	create.execute();
	create.close();
    }

    public void insertarHistorico(Connection con, Vector parametros) throws SQLException {
	// Expected layout of parametros: 0 GRD id (Integer), 1 record type (Byte), 2 timestamp text
	// placed between quotes in the SQL, 3 address (Integer), 4 value (Integer), 5 history type
	// (Integer or null). The id column is left out so IDENTITY assigns it. Index 2 is not bound,
	// so the four placeholders map to indices 0, 1, 3, 4, and 5 after that.
	PreparedStatement insert = con.prepareStatement("INSERT INTO " + "[" + nombre + "].[" + tablaHist + "] ("
		+ "[" + ParametrosBase.HISTORICOS_PARAMETRO__GRD_ID + "]," + "["+ ParametrosBase.HISTORICOS_PARAMETRO__TIPO_REGISTRO + "],"
		+ "[" + ParametrosBase.HISTORICOS_PARAMETRO__TIMESTAMP + "]," + "["
		+ ParametrosBase.HISTORICOS_PARAMETRO__DIRECCION + "]," + "["
		+ ParametrosBase.HISTORICOS_PARAMETRO__VALOR + "]," + "["
		+ ParametrosBase.HISTORICOS_PARAMETRO__TIPO_HISTORICO + "]"
		+ ") VALUES (?,?,'" + parametros.get(2) + "',?,?,?);");
	insert.setInt(1, (Integer) parametros.get(0));
	// The Byte is unboxed and widened to int; passing any other boxed type at index 1 throws
	// ClassCastException.
	insert.setInt(2, (Byte) parametros.get(1));
	insert.setInt(3, (Integer) parametros.get(3));
	insert.setInt(4, (Integer) parametros.get(4));
	// A null history type is bound as SQL NULL rather than unboxed, which would throw
	// NullPointerException.
	if (parametros.get(5) == null)
	    insert.setNull(5, Types.INTEGER);
	else
	    insert.setInt(5, (Integer) parametros.get(5));
	insert.execute();
	insert.close();
    }

    public Vector leerUltimoHistorico(Connection con) throws SQLException {
	return null;

    }

    /**
     * Reports whether a history row newer than id_menor matches parametros, which uses the same
     * layout as insertarHistorico. Only rows whose id is strictly greater than id_menor are
     * checked.
     */
    public boolean existeHistorico(Connection con, Vector parametros,
	    Integer id_menor) throws SQLException {
	ResultSet result = null;
	PreparedStatement select = null;

	// When index 5 is null the history-type column is left out of the WHERE, so rows with any
	// history type, NULL or not, count as a match.
	if (parametros.get(5) == null) {
	    select = con.prepareStatement("SELECT * FROM " + "[" + nombre + "].[" + tablaHist + "] WHERE "
		    + ParametrosBase.HISTORICOS_PARAMETRO__ID_HISTORIAL + ">? AND "
		    + ParametrosBase.HISTORICOS_PARAMETRO__GRD_ID + "=? AND "
		    + ParametrosBase.HISTORICOS_PARAMETRO__TIPO_REGISTRO + "=? AND "
		    + ParametrosBase.HISTORICOS_PARAMETRO__TIMESTAMP + "='" + parametros.get(2) + "' AND "
		    + ParametrosBase.HISTORICOS_PARAMETRO__DIRECCION + "=? AND "
		    + ParametrosBase.HISTORICOS_PARAMETRO__VALOR + "=? ;");
	    // id_menor is auto-unboxed here, so passing null throws NullPointerException before the
	    // query runs.
	    select.setInt(1, id_menor);
	    select.setInt(2, (Integer) parametros.get(0));
	    select.setInt(3, (Byte) parametros.get(1));
	    select.setInt(4, (Integer) parametros.get(3));
	    select.setInt(5, (Integer) parametros.get(4));
	} else {
	    select = con.prepareStatement("SELECT * FROM " + "[" + nombre + "].[" + tablaHist + "] WHERE "
		    + ParametrosBase.HISTORICOS_PARAMETRO__ID_HISTORIAL + ">? AND "
		    + ParametrosBase.HISTORICOS_PARAMETRO__GRD_ID + "=? AND "
		    + ParametrosBase.HISTORICOS_PARAMETRO__TIPO_REGISTRO + "=? AND "
		    + ParametrosBase.HISTORICOS_PARAMETRO__TIMESTAMP + "='" + parametros.get(2) + "' AND "
		    + ParametrosBase.HISTORICOS_PARAMETRO__DIRECCION + "=? AND "
		    + ParametrosBase.HISTORICOS_PARAMETRO__VALOR + "=? AND "
		    + ParametrosBase.HISTORICOS_PARAMETRO__TIPO_HISTORICO + "=? ;");
	    select.setInt(1, id_menor);
	    select.setInt(2, (Integer) parametros.get(0));
	    select.setInt(3, (Byte) parametros.get(1));
	    select.setInt(4, (Integer) parametros.get(3));
	    select.setInt(5, (Integer) parametros.get(4));
	    select.setInt(6, (Integer) parametros.get(5));
	}

	result = select.executeQuery();
	// Only the first row matters; closing the statement also releases the ResultSet.
	if (result.next()) {
	    select.close();
	    return true;
	}
	select.close();
	return false;
    }

    // INSTRUCCIONES REPORTES ------------------------------------------------
    public void eliminarTablaReportes(Connection con) throws SQLException {
	// The existence check matches the table name in any schema of the current database, while the
	// DROP targets it under nombre.
	PreparedStatement drop = con.prepareStatement("IF EXISTS "
		+ "(SELECT table_name FROM INFORMATION_SCHEMA.TABLES WHERE table_name = '"+tablaRep+"') DROP TABLE " + nombre
			+ "." + tablaRep + ";");
	drop.execute();
	drop.close();
    }

    public void crearTablaReportes(Connection con) throws SQLException {
	PreparedStatement create = null;
	// Builds one CREATE TABLE text: GRD id and state, then four groups of 200 generated columns,
	// then the date. That is 803 columns in total, e.g. i1..i200 BIT, o1..o200 BIT, an1..an200
	// INTEGER, p1..p200 INTEGER.
	String comando = "IF OBJECT_ID('" + nombre + "."
		+ tablaRep + "') IS NULL CREATE TABLE [" + nombre + "].["
		+ tablaRep + "] (" + "["
		+ ParametrosBase.REPORTES_PARAMETRO__GRD_ID + "] INTEGER NOT NULL DEFAULT 0," + "["
		+ ParametrosBase.REPORTES_PARAMETRO__ESTADO
		+ "] INTEGER NOT NULL DEFAULT 0,";

	// Each generated column ends with a comma, which is valid because the date column and the
	// PRIMARY KEY clause always follow.
	for (int i = 0; i < 200; i++)
	    comando += "[i" + (i + 1) + "] BIT NOT NULL DEFAULT 0,";

	for (int i = 0; i < 200; i++)
	    comando += "[o" + (i + 1) + "] BIT NOT NULL DEFAULT 0,";

	for (int i = 0; i < 200; i++)
	    comando += "[an" + (i + 1) + "] INTEGER NOT NULL DEFAULT 0,";

	for (int i = 0; i < 200; i++)
	    comando += "[p" + (i + 1) + "] INTEGER NOT NULL DEFAULT 0,";

	comando += "[" + ParametrosBase.REPORTES_PARAMETRO__FECHA
		+ "] DATETIME DEFAULT NULL,"
		+ "PRIMARY KEY (" + "["
		+ ParametrosBase.REPORTES_PARAMETRO__GRD_ID + "]));";

	create = con.prepareStatement(comando);
	create.execute();
	create.close();
    }

    /**
     * Deleting first resets an existing row to all defaults and avoids a primary-key violation,
     * because GRD id is the key. Only index 0 of parametros, the GRD id, is read.
     */
    public void agregarGRDenReportes(Connection con, Vector parametros)
	    throws SQLException {
	PreparedStatement insert = null;

	borrarGRDenReportes(con, parametros);

	insert = con.prepareStatement("INSERT INTO [" + nombre + "].[" + tablaRep + "] ("
		+ "[" + ParametrosBase.REPORTES_PARAMETRO__GRD_ID
		+ "]) VALUES (?);");
	insert.setInt(1, (Integer) parametros.get(0));
	insert.execute();
	insert.close();
    }

    public void borrarGRDenReportes(Connection con, Vector parametros)
	    throws SQLException {
	PreparedStatement delete = con.prepareStatement("DELETE FROM [" + nombre + "].[" + tablaRep
		+ "] WHERE " + "["
		+ ParametrosBase.REPORTES_PARAMETRO__GRD_ID
		+ "]=?;");
	delete.setInt(1, (Integer) parametros.get(0));
	delete.execute();
	delete.close();
    }

    /**
     * parametros layout: 0 new state value, 1 GRD id that selects the row. The date becomes either
     * the local-clock text built below or the server's GETDATE().
     */
    public void actualizarConexionEnReportes(Connection con, Vector parametros)
	    throws SQLException {
	PreparedStatement update = null;
	long actual=(new Date()).getTime();
	// The pattern ends in a literal ".0", so e.g. 14:05:09 becomes "... 14:05:09.0" with the
	// fraction always zero.
	SimpleDateFormat sdfEnvio = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
	// Formats in a fixed offset without daylight saving, such as "GMT-03:00", built by getGMT.
	sdfEnvio.setTimeZone(TimeZone.getTimeZone("GMT" + getGMT()));
	String reNow = sdfEnvio.format(actual);

	// When the configuration flag is set, the computed standard-time text is written; otherwise
	// the server's own clock is used.
	if (SingletonConfigMW.getInstancia().leerCorregirHorarioReportes()) {
	    update = con.prepareStatement("UPDATE [" + nombre + "].[" + tablaRep + "] SET "
			    + "["
			    + ParametrosBase.REPORTES_PARAMETRO__ESTADO
			    + "]=?,"
			    + "["
			    + ParametrosBase.REPORTES_PARAMETRO__FECHA
			    + "]='"
			    + reNow
			    + "' WHERE "
			    + "["
			    + ParametrosBase.REPORTES_PARAMETRO__GRD_ID
			    + "]=?;");
	    } else {
	    update = con
		    .prepareStatement("UPDATE ["+nombre+"].["+tablaRep+"] SET "
			    + "["
			    + ParametrosBase.REPORTES_PARAMETRO__ESTADO
			    + "]=?,"
			    + "["
			    + ParametrosBase.REPORTES_PARAMETRO__FECHA
			    + "]=GETDATE()"
			    + " WHERE "
			    + "["
			    + ParametrosBase.REPORTES_PARAMETRO__GRD_ID
			    + "]=?;");
	}
	update.setInt(1, (Integer) parametros.get(0));
	update.setInt(2, (Integer) parametros.get(1));
	update.execute();
	update.close();
    }

    /**
     * parametros holds 201 Integers: indices 0..199 are new values for columns i1..i200, where -1
     * means leave that column unchanged, and index 200 is the GRD id.
     */
    public void actualizarEntradasEnReportes(Connection con, Vector parametros)
	    throws SQLException {
	PreparedStatement update = null;
	Vector<Integer> indice = new Vector<Integer>();
	String comando="UPDATE ["+nombre+"].["+tablaRep+"] SET ";
	// Example: index 4 = 1, index 9 = 0, all others -1, index 200 = 7 gives "SET
	// [i5]=?,[i10]=?,[fecha]... WHERE [id]=?" with bindings 1, 0, 7. If every entry is -1, only
	// the date is updated.
	for (int i = 0; i < 200; i++)
	    if ((Integer) parametros.get(i) != -1)  {
		comando += "[i" + (i + 1) + "]" + "=?,";
		indice.add((Integer) parametros.get(i));
	    }
	// The GRD id is added last because the WHERE placeholder comes after all the SET placeholders.
	indice.add((Integer) parametros.get(200));
	long actual=(new Date()).getTime();
	SimpleDateFormat sdfEnvio = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
	sdfEnvio.setTimeZone(TimeZone.getTimeZone("GMT" + getGMT()));
	String reNow = sdfEnvio.format(actual);

	// The trailing comma left by the loop is absorbed here because the date assignment is always
	// appended.
	if (SingletonConfigMW.getInstancia().leerCorregirHorarioReportes()) {
	    update = con.prepareStatement(comando+"["
			    + ParametrosBase.REPORTES_PARAMETRO__FECHA
			    + "]='"
			    + reNow
			    + "' WHERE "
			    + "["
			    + ParametrosBase.REPORTES_PARAMETRO__GRD_ID
			    + "]=?;");
	    } else {
	    update = con.prepareStatement(comando+"["
			    + ParametrosBase.REPORTES_PARAMETRO__FECHA
			    + "]=GETDATE()"
			    + " WHERE "
			    + "["
			    + ParametrosBase.REPORTES_PARAMETRO__GRD_ID
			    + "]=?;");
	}
	// Parameter positions start at 1 and follow indice in order, which matches the order in which
	// the columns were appended.
	for (int i=0;i<indice.size();i++)
	    update.setInt(i+1, indice.get(i));
	update.execute();
	update.close();
    }

    /**
     * Same scheme as actualizarEntradasEnReportes, applied to columns o1..o200; -1 skips a column
     * and index 200 is the GRD id.
     */
    public void actualizarSalidasEnReportes(Connection con, Vector parametros)
	    throws SQLException {
	PreparedStatement update = null;
	Vector<Integer> indice = new Vector<Integer>();
	String comando="UPDATE ["+nombre+"].["+tablaRep+"] SET ";
	for (int i = 0; i < 200; i++)
	    if ((Integer) parametros.get(i) != -1)  {
		comando += "[o" + (i + 1) + "]"  + "=?,";
		indice.add((Integer) parametros.get(i));
	    }
	indice.add((Integer) parametros.get(200));
	long actual=(new Date()).getTime();
	SimpleDateFormat sdfEnvio = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
	sdfEnvio.setTimeZone(TimeZone.getTimeZone("GMT" + getGMT()));
	String reNow = sdfEnvio.format(actual);

	if (SingletonConfigMW.getInstancia().leerCorregirHorarioReportes()) {
	    update = con.prepareStatement(comando+"["
			    + ParametrosBase.REPORTES_PARAMETRO__FECHA
			    + "]='"
			    + reNow
			    + "' WHERE "
			    + "["
			    + ParametrosBase.REPORTES_PARAMETRO__GRD_ID
			    + "]=?;");
	    } else {
	    update = con.prepareStatement(comando+"["
			    + ParametrosBase.REPORTES_PARAMETRO__FECHA
			    + "]=GETDATE()"
			    + " WHERE "
			    + "["
			    + ParametrosBase.REPORTES_PARAMETRO__GRD_ID
			    + "]=?;");
	}
	for (int i=0;i<indice.size();i++)
	    update.setInt(i+1, indice.get(i));
	update.execute();
	update.close();
    }

    /**
     * Same scheme, applied to the INTEGER columns an1..an200; a real value of -1 cannot be
     * written, because -1 means skip.
     */
    public void actualizarAnalogicasEnReportes(Connection con,
	    Vector parametros) throws SQLException {
	PreparedStatement update = null;
	Vector<Integer> indice = new Vector<Integer>();
	String comando="UPDATE ["+nombre+"].["+tablaRep+"] SET ";
	for (int i = 0; i < 200; i++)
	    if ((Integer) parametros.get(i) != -1)  {
		comando += "[an" + (i + 1) + "]" +  "=?,";
		indice.add((Integer) parametros.get(i));
	    }
	indice.add((Integer) parametros.get(200));
	long actual=(new Date()).getTime();
	SimpleDateFormat sdfEnvio = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
	sdfEnvio.setTimeZone(TimeZone.getTimeZone("GMT" + getGMT()));
	String reNow = sdfEnvio.format(actual);

	if (SingletonConfigMW.getInstancia().leerCorregirHorarioReportes()) {
	    update = con.prepareStatement(comando+"["
			    + ParametrosBase.REPORTES_PARAMETRO__FECHA
			    + "]='"
			    + reNow
			    + "' WHERE "
			    + "["
			    + ParametrosBase.REPORTES_PARAMETRO__GRD_ID
			    + "]=?;");
	    } else {
	    update = con.prepareStatement(comando+"["
			    + ParametrosBase.REPORTES_PARAMETRO__FECHA
			    + "]=GETDATE()"
			    + " WHERE "
			    + "["
			    + ParametrosBase.REPORTES_PARAMETRO__GRD_ID
			    + "]=?;");
	}
	for (int i=0;i<indice.size();i++)
	    update.setInt(i+1, indice.get(i));
	update.execute();
	update.close();
    }

    /**
     * Same scheme, applied to the INTEGER columns p1..p200, with index 200 as the GRD id.
     */
    public void actualizarPulsosEnReportes(Connection con, Vector parametros)
	    throws SQLException {
	PreparedStatement update = null;
	Vector<Integer> indice = new Vector<Integer>();
	String comando="UPDATE ["+nombre+"].["+tablaRep+"] SET ";
	for (int i = 0; i < 200; i++)
	    if ((Integer) parametros.get(i) != -1)  {
		comando += "[p" + (i + 1) + "]" + "=?,";
		indice.add((Integer) parametros.get(i));
	    }
	indice.add((Integer) parametros.get(200));
	long actual=(new Date()).getTime();
	SimpleDateFormat sdfEnvio = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
	sdfEnvio.setTimeZone(TimeZone.getTimeZone("GMT" + getGMT()));
	String reNow = sdfEnvio.format(actual);

	if (SingletonConfigMW.getInstancia().leerCorregirHorarioReportes()) {
	    update = con.prepareStatement(comando+"["
			    + ParametrosBase.REPORTES_PARAMETRO__FECHA
			    + "]='"
			    + reNow
			    + "' WHERE "
			    + "["
			    + ParametrosBase.REPORTES_PARAMETRO__GRD_ID
			    + "]=?;");
	    } else {
	    update = con.prepareStatement(comando+"["
			    + ParametrosBase.REPORTES_PARAMETRO__FECHA
			    + "]=GETDATE()"
			    + " WHERE "
			    + "["
			    + ParametrosBase.REPORTES_PARAMETRO__GRD_ID
			    + "]=?;");
	}
	for (int i=0;i<indice.size();i++)
	    update.setInt(i+1, indice.get(i));
	update.execute();
	update.close();
    }

    // INSTRUCCIONES ESCRITURAS -----------------------------------------------
    public void crearTablaEscrituras(Connection con) throws SQLException {
	PreparedStatement create = null;

	// Write queue: the id is assigned by IDENTITY, GRD id may be NULL, the state is a BIT, and the
	// date defaults to 0, which SQL Server reads as its base datetime.
	create = con.prepareStatement("IF OBJECT_ID('"+ nombre + "."+tablaEsc+"') IS NULL CREATE TABLE [" + nombre + "].[" + tablaEsc + "]"
		+ "(" + "["
		+ ParametrosBase.ESCRITURA_PARAMETRO__NUM_ESCRITURA
		+ "] INTEGER NOT NULL IDENTITY(1,1)," + "["
		+ ParametrosBase.ESCRITURA_PARAMETRO__GRD_ID
		+ "] INTEGER NULL DEFAULT NULL," + "["
		+ ParametrosBase.ESCRITURA_PARAMETRO__SALIDA
		+ "] INTEGER NOT NULL DEFAULT 0," + "["
		+ ParametrosBase.ESCRITURA_PARAMETRO__ESTADO
		+ "] BIT NOT NULL DEFAULT 0," + "["
		+ ParametrosBase.ESCRITURA_PARAMETRO__FECHA
		+ "] DATETIME NOT NULL DEFAULT 0,"
		+ "PRIMARY KEY (" + "["
		+ ParametrosBase.ESCRITURA_PARAMETRO__NUM_ESCRITURA + "]));");
	create.execute();
	create.close();
    }

    /**
     * Returns one queued row as [write id, GRD id, output, state], or null when the table is
     * empty.
     */
    public Vector<Integer> leerRegistroEnEscrituras(Connection con)
	    throws SQLException {
	ResultSet result = null;
	PreparedStatement select = null;

	select = con.prepareStatement("SELECT TOP(1)* FROM ["+ nombre + "].["+tablaEsc+"];");
	result = select.executeQuery();
	if (result.next()) {
	    Vector<Integer> datos = new Vector<Integer>();
	    // getInt returns 0 for a NULL GRD id, so a NULL and a 0 look the same to the caller. The
	    // BIT state comes back as 0 or 1.
	    datos.add(result
		    .getInt(ParametrosBase.ESCRITURA_PARAMETRO__NUM_ESCRITURA));
	    datos.add(result.getInt(ParametrosBase.ESCRITURA_PARAMETRO__GRD_ID));
	    datos.add(result.getInt(ParametrosBase.ESCRITURA_PARAMETRO__SALIDA));
	    datos.add(result.getInt(ParametrosBase.ESCRITURA_PARAMETRO__ESTADO));
	    select.close();
	    return datos;
	}
	select.close();
	return null;
    }

    /**
     * Only parametros index 0, the write id, is read; it is placed in the SQL text, not bound as a
     * parameter.
     */
    public void borrarRegistroEnEscrituras(Connection con, Vector parametros)
	    throws SQLException {
	PreparedStatement delete = null;

	delete = con
		.prepareStatement("DELETE FROM ["+ nombre + "].[" + tablaEsc + "] WHERE " + "["
			+ ParametrosBase.ESCRITURA_PARAMETRO__NUM_ESCRITURA
			+ "] = " + (Integer) parametros.get(0) + ";");
	delete.execute();
	delete.close();
    }

    /**
     * Runs a one-row query and discards the result; the only signal is an SQLException if the
     * table or connection cannot be reached.
     */
    public void verificarConexionHistoricos(Connection con) throws SQLException {
	PreparedStatement select = con.prepareStatement("SELECT TOP(1)* FROM ["+ nombre + "].["+tablaHist+"];");
	select.executeQuery();
	select.close();
    }

    public void verificarConexionReportes(Connection con) throws SQLException {
	PreparedStatement select = con.prepareStatement("SELECT TOP(1)* FROM ["+ nombre + "].["+tablaRep+"];");
	select.executeQuery();
	select.close();
    }

    public void verificarConexionEscrituras(Connection con) throws SQLException {
	PreparedStatement select = con.prepareStatement("SELECT TOP(1)* FROM ["+ nombre + "].["+tablaEsc+"];");
	select.executeQuery();
	select.close();
    }
    
    // Devuelve el desfase horario local sin horario de verano, con formato "+hh:mm"
    private String getGMT(){
		Date ahora = new Date();
		Calendar calendario= Calendar.getInstance();
		// Pattern "Z" yields the current offset as sign plus four digits, including any
		// daylight-saving shift then in force.
		SimpleDateFormat format = new SimpleDateFormat ("Z"); 
		String zona = format.format(ahora);
		int offset = 0;
		int mult = 1;
		
		// The sign is saved separately and the text after it is parsed as hh (first two digits)
		// and mm (last two).
		if (zona.startsWith("-")) mult = -1;
		zona = zona.substring(1);
		// Subtracts the current DST offset in minutes; e.g. "+0200" during a one-hour DST gives
		// 120 - 60 = 60, so "+01:00".
		offset = (Integer.parseInt(zona.substring(0,2)) * 60 + Integer.parseInt(zona.substring(2,4)))*mult - calendario.get(Calendar.DST_OFFSET)/60000;
		// Multiplying by mult again makes the magnitude positive, so horas and minutos are never
		// negative and the sign comes only from mult.
		offset *= mult;
		int horas = offset/60;
		int minutos = offset % 60;
		String rta= "+";
		if (mult <0) rta="-";
		if (horas < 10) rta+="0";
		rta+=horas+":";
		if (minutos < 10) rta+="0";
		rta+=minutos;
		
		return rta;
	}
    
}
