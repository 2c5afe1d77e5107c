/*
 * Builds and runs MySQL statements for one schema and three tables: a history table that receives
 * appended readings, a reports table holding one row per GRD id with 200 columns each of i, o, an
 * and p values, and a writes table read one row at a time and then deleted by its number. Most
 * methods take a caller-supplied Connection, prepare one statement, execute it and close it; none
 * commits or closes the connection. Schema and table names come from the constructor and are
 * spliced into the SQL text, while values arrive in positional Vectors whose layout each method
 * fixes. The schema and tables must exist, via the create methods, before the insert, update and
 * select methods can find them.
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

public class MySQLformat extends QueryFormat {
	/**
	 * Schema name; every statement qualifies its table as `nombre`.`table`, so all methods work
	 * inside the schema that crearEsquemaGRDXF creates.
	 */
	private String nombre="";
	/**
	 * Table names for reports, history and writes, set once by the constructor and never changed
	 * afterwards.
	 */
	private String tablaRep="";
	private String tablaHist="";
	private String tablaEsc="";
	
	
	public MySQLformat(String nombreBase,String tablaRep,String tablaHist, String tablaEsc){
		nombre=nombreBase;
		this.tablaRep=tablaRep;
		this.tablaHist=tablaHist;
		this.tablaEsc=tablaEsc;
	}
	
	/**
	 * Creates the schema if it is absent and returns the same Connection it was given.
	 */
	@Override
	public Connection crearEsquemaGRDXF(Connection con, String url, String user, String pass)throws SQLException {
		PreparedStatement create = con.prepareStatement("CREATE SCHEMA IF NOT EXISTS `"+nombre+"`;");
		create.execute();
		
		create.close();
		return con;
	}
	
	@Override
	public void crearTablaHistorial(Connection con) throws SQLException {
		PreparedStatement create = null;
		String engine ="";
		// When the configuration asks for MyISAM, the engine clause goes after the closing
		// parenthesis; otherwise the server's default engine applies.
		if(SingletonConfigMW.getInstancia().leerMyISAM()) engine="ENGINE=MYISAM";
		// The id column auto-increments and the insertion-time column defaults to now(), so
		// insertarHistorico fills neither and the server supplies both.
		create = con.prepareStatement("CREATE TABLE IF NOT EXISTS `"+nombre+"`.`"+tablaHist+"` ("+
					"`"+ParametrosBase.HISTORICOS_PARAMETRO__ID_HISTORIAL+"` INTEGER UNSIGNED NOT NULL AUTO_INCREMENT,"+
					"`"+ParametrosBase.HISTORICOS_PARAMETRO__GRD_ID+"` INTEGER UNSIGNED NOT NULL,"+
					"`"+ParametrosBase.HISTORICOS_PARAMETRO__TIPO_REGISTRO+"` INTEGER UNSIGNED NOT NULL,"+
					"`"+ParametrosBase.HISTORICOS_PARAMETRO__TIMESTAMP+"` DATETIME NOT NULL,"+
					"`"+ParametrosBase.HISTORICOS_PARAMETRO__DIRECCION+"` INTEGER UNSIGNED NOT NULL,"+
					"`"+ParametrosBase.HISTORICOS_PARAMETRO__VALOR+"` INTEGER NOT NULL,"+
					"`"+ParametrosBase.HISTORICOS_PARAMETRO__TIPO_HISTORICO+"` INTEGER UNSIGNED,"+
					"`"+ParametrosBase.HISTORICOS_PARAMETRO__TIEMPO_INSERCION+"` TIMESTAMP DEFAULT now(),"+
					"PRIMARY KEY (`"+ParametrosBase.HISTORICOS_PARAMETRO__ID_HISTORIAL+"`)) "+engine+";");
		create.execute();
		create.close();
	}

	@Override
	public void insertarHistorico(Connection con, Vector parametros)throws SQLException {
		PreparedStatement insert=null;
		
		insert = con.prepareStatement("INSERT INTO `"+nombre+"`.`"+ tablaHist +
						"` (`"+ParametrosBase.HISTORICOS_PARAMETRO__GRD_ID+"`,`"+ParametrosBase.HISTORICOS_PARAMETRO__TIPO_REGISTRO+
						"`,`"+ParametrosBase.HISTORICOS_PARAMETRO__TIMESTAMP+"`,`"+ParametrosBase.HISTORICOS_PARAMETRO__DIRECCION+
						"`,`"+ParametrosBase.HISTORICOS_PARAMETRO__VALOR+"`,`"+ParametrosBase.HISTORICOS_PARAMETRO__TIPO_HISTORICO+
						"`) VALUES (?,?,?,?,?,?);");
		// Layout of parametros: 0 GRD_ID (Integer), 1 TIPO_REGISTRO (Byte, widened to int), 2
		// TIMESTAMP as any object whose String.valueOf text MySQL accepts as DATETIME, 3 DIRECCION
		// (Integer), 4 VALOR (Integer), 5 TIPO_HISTORICO (Integer or null). A slot of the wrong
		// type throws ClassCastException before anything executes.
		insert.setInt(1, (Integer)parametros.get(0));
		insert.setInt(2, (Byte)parametros.get(1));
		insert.setString(3, String.valueOf(parametros.get(2)));
		insert.setInt(4, (Integer)parametros.get(3));
		insert.setInt(5, (Integer)parametros.get(4));
		// A null slot 5 is stored as SQL NULL, because unboxing it for setInt would throw
		// NullPointerException.
		if(parametros.get(5)==null){
			insert.setNull(6, Types.INTEGER);
		}else{
			insert.setInt(6, (Integer)parametros.get(5));
		}
		
		insert.execute();
		insert.close();
	}
	
	@Override
	public Vector leerUltimoHistorico(Connection con)throws SQLException {
		return null;
	}
	
	/**
	 * Returns true if any row with id greater than id_menor has the same GRD_ID, TIPO_REGISTRO,
	 * TIMESTAMP, DIRECCION and VALOR as parametros, which uses the layout of insertarHistorico. A
	 * null id_menor throws NullPointerException when unboxed.
	 */
	@Override
	public boolean existeHistorico(Connection con,Vector parametros,Integer id_menor) throws SQLException {
		ResultSet result=null;
		PreparedStatement select=null;
		
		// With slot 5 null the TIPO_HISTORICO condition is dropped, since comparing a column to
		// NULL with = is never true; a null request therefore matches rows of any history type,
		// NULL included.
		if(parametros.get(5)==null){
			select = con.prepareStatement("SELECT * FROM `"+nombre+"`.`"+tablaHist+
					"` WHERE "+ParametrosBase.HISTORICOS_PARAMETRO__ID_HISTORIAL+">? AND "+
					ParametrosBase.HISTORICOS_PARAMETRO__GRD_ID+"=? AND "+
					ParametrosBase.HISTORICOS_PARAMETRO__TIPO_REGISTRO+"=? AND "+
					ParametrosBase.HISTORICOS_PARAMETRO__TIMESTAMP+"=? AND "+
					ParametrosBase.HISTORICOS_PARAMETRO__DIRECCION+"=? AND "+
					ParametrosBase.HISTORICOS_PARAMETRO__VALOR+"=? ;");
			select.setInt(1, id_menor);
			select.setInt(2, (Integer)parametros.get(0));
			select.setInt(3, (Byte)parametros.get(1));
			select.setString(4, String.valueOf(parametros.get(2)));
			select.setInt(5, (Integer)parametros.get(3));
			select.setInt(6, (Integer)parametros.get(4));
		}else{
			select = con.prepareStatement("SELECT * FROM `"+nombre+"`.`"+tablaHist+
					"` WHERE "+ParametrosBase.HISTORICOS_PARAMETRO__ID_HISTORIAL+">? AND "+
					ParametrosBase.HISTORICOS_PARAMETRO__GRD_ID+"=? AND "+
					ParametrosBase.HISTORICOS_PARAMETRO__TIPO_REGISTRO+"=? AND "+
					ParametrosBase.HISTORICOS_PARAMETRO__TIMESTAMP+"=? AND "+
					ParametrosBase.HISTORICOS_PARAMETRO__DIRECCION+"=? AND "+
					ParametrosBase.HISTORICOS_PARAMETRO__VALOR+"=? AND "+
					ParametrosBase.HISTORICOS_PARAMETRO__TIPO_HISTORICO+"=? ;");

			select.setInt(1, id_menor);
			select.setInt(2, (Integer)parametros.get(0));
			select.setInt(3, (Byte)parametros.get(1));
			select.setString(4, String.valueOf(parametros.get(2)));
			select.setInt(5, (Integer)parametros.get(3));
			select.setInt(6, (Integer)parametros.get(4));
			select.setInt(7, (Integer)parametros.get(5));	
		}
		// Only the existence of a first row matters; closing the statement also closes its
		// ResultSet, so both branches close before returning.
		result=select.executeQuery();
		if(result.next()){
			select.close();
			return true;
		}else{
			select.close();
			return false;
		}
	}

	
	/**
	 * Drops the table together with its data; crearTablaReportes must run again before any other
	 * reports method can succeed.
	 */
	@Override
	public void eliminarTablaReportes(Connection con) throws SQLException {
		PreparedStatement drop = null;
		drop = con.prepareStatement("DROP TABLE IF EXISTS `"+nombre+"`.`"+tablaRep+"`;");
		drop.execute();
		drop.close();
	}
	
	@Override
	public void crearTablaReportes(Connection con) throws SQLException {
		String comando="";
		PreparedStatement create = null;
		comando="CREATE TABLE IF NOT EXISTS `"+nombre+"`.`"+tablaRep+"` (" +
					"`"+ParametrosBase.REPORTES_PARAMETRO__GRD_ID+"` INTEGER UNSIGNED NOT NULL DEFAULT 0,"+
					"`"+ParametrosBase.REPORTES_PARAMETRO__ESTADO+"` INTEGER UNSIGNED NOT NULL DEFAULT 0,";
		// Four blocks of 200 columns follow: i1..i200 and o1..o200 as BOOLEAN, then an1..an200 and
		// p1..p200 as INTEGER, all defaulting to 0; with GRD_ID, ESTADO and FECHA the table has
		// 803 columns. The update methods address these names with the same 1-based numbering.
		for(int i=0;i<200;i++){
			comando=comando+"`i"+(i+1)+"` BOOLEAN NOT NULL DEFAULT 0,";
		}
		for(int i=0;i<200;i++){
			comando=comando+"`o"+(i+1)+"` BOOLEAN NOT NULL DEFAULT 0,";
		}
		for(int i=0;i<200;i++){
			comando=comando+"`an"+(i+1)+"` INTEGER NOT NULL DEFAULT 0,";
		}
		for(int i=0;i<200;i++){
			comando=comando+"`p"+(i+1)+"` INTEGER NOT NULL DEFAULT 0,";
		}
		// FECHA starts NULL and is set only by the update methods; GRD_ID is the primary key, so
		// each id has at most one row.
		comando=comando+"`"+ParametrosBase.REPORTES_PARAMETRO__FECHA+"` DATETIME DEFAULT NULL,"+
				"PRIMARY KEY (`"+ParametrosBase.REPORTES_PARAMETRO__GRD_ID+"`));";
		create = con.prepareStatement(comando);
		create.execute();
		create.close();
	}
	
	@Override
	public void agregarGRDenReportes(Connection con, Vector parametros)throws SQLException {
		PreparedStatement replace = null;

		// REPLACE on the primary key deletes any existing row for this id and inserts a fresh one,
		// so adding an id again resets ESTADO and all 800 value columns to 0 and FECHA to NULL.
		replace = con.prepareStatement("REPLACE INTO `"+nombre+"`.`"+tablaRep+
				"` (`"+ParametrosBase.REPORTES_PARAMETRO__GRD_ID+"`) VALUES (?);");
		replace.setInt(1, (Integer)parametros.get(0));
		replace.execute();
		replace.close();
	}
	@Override
	public void borrarGRDenReportes(Connection con, Vector parametros)throws SQLException {
		PreparedStatement delete = null;

		// Removes the row whose GRD_ID equals slot 0; an id with no row changes nothing and raises
		// no error.
		delete = con.prepareStatement("DELETE FROM `"+nombre+"`.`"+tablaRep+
						"` WHERE `"+ParametrosBase.REPORTES_PARAMETRO__GRD_ID+"`=?;");
		delete.setInt(1, (Integer)parametros.get(0));
		delete.execute();
		delete.close();
	}
	
	@Override
	public void actualizarConexionEnReportes(Connection con, Vector parametros)throws SQLException {

		PreparedStatement update = null;
		// parametros holds the new ESTADO in slot 0 and the GRD id in slot 1.
		long actual = new Date().getTime();
		SimpleDateFormat sdfEnvio;
		String reNow;
		// The digit 0 is not a pattern letter, so the seconds are followed by a literal ".0". The
		// zone is the standard offset from getGMT, so while daylight saving is active the text is
		// one DST step behind the local wall clock.
		sdfEnvio = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
		 sdfEnvio.setTimeZone(TimeZone.getTimeZone("GMT"+getGMT()));
		 reNow = sdfEnvio.format(actual);
		// With the option on, the formatted text is written into the SQL as a quoted literal;
		// otherwise the server's NOW(), in the server's own time zone, fills FECHA.
		if(SingletonConfigMW.getInstancia().leerCorregirHorarioReportes()){
			update = con.prepareStatement("UPDATE `"+nombre+"`.`"+tablaRep+
					"` SET `"+ParametrosBase.REPORTES_PARAMETRO__ESTADO+
					"`=?,`"+ParametrosBase.REPORTES_PARAMETRO__FECHA+
					"`='"+reNow+
					"' WHERE `"+ParametrosBase.REPORTES_PARAMETRO__GRD_ID+"`=?;");
		}else{
			update = con.prepareStatement("UPDATE `"+nombre+"`.`"+tablaRep+
					"` SET `"+ParametrosBase.REPORTES_PARAMETRO__ESTADO+
					"`=?,`"+ParametrosBase.REPORTES_PARAMETRO__FECHA+
					"`=NOW() WHERE `"+ParametrosBase.REPORTES_PARAMETRO__GRD_ID+"`=?;");
		}
		update.setInt(1, (Integer)parametros.get(0));
		update.setInt(2, (Integer)parametros.get(1));
		update.execute();
		update.close();
	}
	
	@Override
	public void actualizarEntradasEnReportes(Connection con,Vector parametros) throws SQLException {
		PreparedStatement update = null;
		// indice collects bind values in placeholder order: one for each column kept by the loop,
		// then the GRD id for the WHERE clause.
		Vector<Integer> indice = new Vector<Integer>();
		String comando="UPDATE `"+nombre+"`.`"+tablaRep+"` SET ";
		// parametros needs at least 201 slots: 0..199 feed i1..i200, where -1 leaves that column
		// unchanged, and slot 200 is the GRD id. Example: slot 0 = 1, slot 2 = 0, every other
		// value slot -1 and slot 200 = 7 give SET `i1`=?,`i3`=?,FECHA... WHERE GRD_ID=?, bound to
		// 1, 0, 7. A null slot throws NullPointerException when unboxed for the comparison.
		for(int i=0;i<200;i++){
			if((Integer)parametros.get(i)!=-1){
				comando=comando+"`i"+(i+1)+"`"+"=?,";
				indice.add((Integer)parametros.get(i));
			}
		}
		indice.add((Integer)parametros.get(200));
		long actual = new Date().getTime();
		SimpleDateFormat sdfEnvio;
		String reNow;
		sdfEnvio = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
		 sdfEnvio.setTimeZone(TimeZone.getTimeZone("GMT"+getGMT()));
		 reNow = sdfEnvio.format(actual);
		if(SingletonConfigMW.getInstancia().leerCorregirHorarioReportes()){
			// Each SET fragment ends in a comma, which the FECHA assignment that always follows
			// closes; if every slot is -1, only FECHA changes.
			update = con.prepareStatement(comando+"`"+ParametrosBase.REPORTES_PARAMETRO__FECHA+"`='"+reNow+"' WHERE `"+ParametrosBase.REPORTES_PARAMETRO__GRD_ID+"`=?;");
		}else{
			update = con.prepareStatement(comando+"`"+ParametrosBase.REPORTES_PARAMETRO__FECHA+"`=NOW() WHERE `"+ParametrosBase.REPORTES_PARAMETRO__GRD_ID+"`=?;");
		}
		// Parameters bind from index 1 in the order indice was filled, which matches the
		// placeholders from left to right.
		for(int i=0;i<indice.size();i++){
			update.setInt(i+1,indice.get(i));
		}			
		update.execute();
		update.close();	
	}
	
	/**
	 * Same scheme as actualizarEntradasEnReportes, applied to o1..o200: slots 0..199 with -1
	 * meaning skip, slot 200 the GRD id, and FECHA set the same way.
	 */
	@Override
	public void actualizarSalidasEnReportes(Connection con,Vector parametros) throws SQLException {
		PreparedStatement update = null;
		Vector<Integer> indice = new Vector<Integer>();
		String comando="UPDATE `"+nombre+"`.`"+tablaRep+"` SET ";
		for(int i=0;i<200;i++){
			if((Integer)parametros.get(i)!=-1){
				comando=comando+"`o"+(i+1)+"`"+"=?,";
				indice.add((Integer)parametros.get(i));
			}
		}
		indice.add((Integer)parametros.get(200));
		long actual = new Date().getTime();
		SimpleDateFormat sdfEnvio;
		String reNow;
		sdfEnvio = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
		 sdfEnvio.setTimeZone(TimeZone.getTimeZone("GMT"+getGMT()));
		 reNow = sdfEnvio.format(actual);
		if(SingletonConfigMW.getInstancia().leerCorregirHorarioReportes()){
			update = con.prepareStatement(comando+"`"+ParametrosBase.REPORTES_PARAMETRO__FECHA+"`='"+reNow+"' WHERE `"+ParametrosBase.REPORTES_PARAMETRO__GRD_ID+"`=?;");
		}else{
			update = con.prepareStatement(comando+"`"+ParametrosBase.REPORTES_PARAMETRO__FECHA+"`=NOW() WHERE `"+ParametrosBase.REPORTES_PARAMETRO__GRD_ID+"`=?;");
		}
		for(int i=0;i<indice.size();i++){
			update.setInt(i+1,indice.get(i));
		}			
		update.execute();
		update.close();	
	}
	
	/**
	 * Same scheme for an1..an200; because -1 means skip, a value of -1 can never be written to
	 * these INTEGER columns through this method.
	 */
	@Override
	public void actualizarAnalogicasEnReportes(Connection con,Vector parametros) throws SQLException {
		PreparedStatement update = null;
		Vector<Integer> indice = new Vector<Integer>();
		String comando="UPDATE `"+nombre+"`.`"+tablaRep+"` SET ";
		for(int i=0;i<200;i++){
			if((Integer)parametros.get(i)!=-1){
				comando=comando+"`an"+(i+1)+"`"+"=?,";
				indice.add((Integer)parametros.get(i));
			}
		}
		indice.add((Integer)parametros.get(200));
		long actual = new Date().getTime();
		SimpleDateFormat sdfEnvio;
		String reNow;
		sdfEnvio = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
		 sdfEnvio.setTimeZone(TimeZone.getTimeZone("GMT"+getGMT()));
		 reNow = sdfEnvio.format(actual);
		if(SingletonConfigMW.getInstancia().leerCorregirHorarioReportes()){
			update = con.prepareStatement(comando+"`"+ParametrosBase.REPORTES_PARAMETRO__FECHA+"`='"+reNow+"' WHERE `"+ParametrosBase.REPORTES_PARAMETRO__GRD_ID+"`=?;");
		}else{
			update = con.prepareStatement(comando+"`"+ParametrosBase.REPORTES_PARAMETRO__FECHA+"`=NOW() WHERE `"+ParametrosBase.REPORTES_PARAMETRO__GRD_ID+"`=?;");
		}
		for(int i=0;i<indice.size();i++){
			update.setInt(i+1,indice.get(i));
		}			
		update.execute();
		update.close();	
	}
	
	/**
	 * Same scheme for p1..p200, with the same -1 sentinel and slot 200 holding the GRD id.
	 */
	@Override
	public void actualizarPulsosEnReportes(Connection con,Vector parametros) throws SQLException {
		PreparedStatement update = null;
		Vector<Integer> indice = new Vector<Integer>();
		String comando="UPDATE `"+nombre+"`.`"+tablaRep+"` SET ";
		for(int i=0;i<200;i++){
			if((Integer)parametros.get(i)!=-1){
				comando=comando+"`p"+(i+1)+"`"+"=?,";
				indice.add((Integer)parametros.get(i));
			}
		}
		indice.add((Integer)parametros.get(200));
		long actual = new Date().getTime();
		SimpleDateFormat sdfEnvio;
		String reNow;
		sdfEnvio = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
		 sdfEnvio.setTimeZone(TimeZone.getTimeZone("GMT"+getGMT()));
		 reNow = sdfEnvio.format(actual);
		if(SingletonConfigMW.getInstancia().leerCorregirHorarioReportes()){
			update = con.prepareStatement(comando+"`"+ParametrosBase.REPORTES_PARAMETRO__FECHA+"`='"+reNow+"' WHERE `"+ParametrosBase.REPORTES_PARAMETRO__GRD_ID+"`=?;");
		}else{
			update = con.prepareStatement(comando+"`"+ParametrosBase.REPORTES_PARAMETRO__FECHA+"`=NOW() WHERE `"+ParametrosBase.REPORTES_PARAMETRO__GRD_ID+"`=?;");
		}
		for(int i=0;i<indice.size();i++){
			update.setInt(i+1,indice.get(i));
		}			
		update.execute();
		update.close();	
	}
	
	/**
	 * NUM_ESCRITURA auto-increments, giving each queued write the unique number that
	 * borrarRegistroEnEscrituras deletes by; GRD_ID may be NULL, and SALIDA and ESTADO default to
	 * 0.
	 */
	@Override
	public void crearTablaEscrituras(Connection con) throws SQLException {
		PreparedStatement create = con.prepareStatement("CREATE TABLE IF NOT EXISTS `"+nombre+"`.`"+tablaEsc+"` ("+
								"`"+ParametrosBase.ESCRITURA_PARAMETRO__NUM_ESCRITURA+"` INTEGER UNSIGNED NOT NULL AUTO_INCREMENT,"+
								"`"+ParametrosBase.ESCRITURA_PARAMETRO__GRD_ID+"` INTEGER UNSIGNED DEFAULT NULL,"+
								"`"+ParametrosBase.ESCRITURA_PARAMETRO__SALIDA+"` INTEGER UNSIGNED NOT NULL DEFAULT 0,"+
								"`"+ParametrosBase.ESCRITURA_PARAMETRO__ESTADO+"` BOOLEAN NOT NULL DEFAULT 0,"+
								"`"+ParametrosBase.ESCRITURA_PARAMETRO__FECHA+"` DATETIME NOT NULL DEFAULT 0,"+
								"PRIMARY KEY (`"+ParametrosBase.ESCRITURA_PARAMETRO__NUM_ESCRITURA+"`));");
		create.execute();
		create.close();
	}

	/**
	 * Returns one row as [NUM_ESCRITURA, GRD_ID, SALIDA, ESTADO], or null when the table is empty.
	 * With no ORDER BY, the server chooses which row comes back, and getInt turns a NULL GRD_ID
	 * into 0. Element 0 is the key that borrarRegistroEnEscrituras reads, so the returned vector
	 * can be passed straight to it to remove that row.
	 */
	@Override
	public Vector<Integer> leerRegistroEnEscrituras(Connection con)throws SQLException {
		ResultSet result=null;
		PreparedStatement select=null;
		
		select = con.prepareStatement("SELECT * FROM `"+nombre+"`.`"+tablaEsc+"` LIMIT 1;");
		result=select.executeQuery();
		if(result.next()){
			Vector<Integer> datos=new Vector<Integer>();
			datos.add(result.getInt(ParametrosBase.ESCRITURA_PARAMETRO__NUM_ESCRITURA));
			datos.add(result.getInt(ParametrosBase.ESCRITURA_PARAMETRO__GRD_ID));
			datos.add(result.getInt(ParametrosBase.ESCRITURA_PARAMETRO__SALIDA));
			datos.add(result.getInt(ParametrosBase.ESCRITURA_PARAMETRO__ESTADO));		
			select.close();
			return datos;
		}else{
			select.close();
			return null;
		}
	}

	/**
	 * Deletes by slot 0 as NUM_ESCRITURA; the number is concatenated into the SQL text rather than
	 * bound, and a null slot becomes the text null, which matches no row.
	 */
	@Override
	public void borrarRegistroEnEscrituras(Connection con,Vector parametros) throws SQLException {
		PreparedStatement delete = con.prepareStatement("DELETE FROM `"+nombre+"`.`"+tablaEsc+
								"` WHERE `"+ParametrosBase.ESCRITURA_PARAMETRO__NUM_ESCRITURA+"` = "+(Integer)parametros.get(0)+";");
		delete.execute();
		delete.close();
	}
	
	/**
	 * Runs a one-row SELECT and discards the result, so the only outcome is whether it throws: a
	 * missing schema or table, or a broken connection, reaches the caller as SQLException.
	 */
	@Override
	public void verificarConexionHistoricos(Connection con) throws SQLException{		
		PreparedStatement select=null;
		
		select = con.prepareStatement("SELECT * FROM `"+nombre+"`.`"+tablaHist+"` LIMIT 1;");
		select.executeQuery();
		select.close();
	}
	

	/**
	 * Same probe as verificarConexionHistoricos, against the reports table.
	 */
	@Override
	public void verificarConexionReportes(Connection con) throws SQLException{	
		PreparedStatement select=null;
		
		select = con.prepareStatement("SELECT * FROM `"+nombre+"`.`"+tablaRep+"` LIMIT 1;");
		select.executeQuery();
		select.close();
	}
	
	/**
	 * Same probe as verificarConexionHistoricos, against the writes table.
	 */
	@Override
	public void verificarConexionEscrituras(Connection con) throws SQLException {		
		PreparedStatement select=null;
		
		select = con.prepareStatement("SELECT * FROM `"+nombre+"`.`"+tablaEsc+"` LIMIT 1;");
		select.executeQuery();
		select.close();
	}

	// Local zone offset without daylight saving, formatted as "+HH:MM" / "-HH:MM"
	private String getGMT(){
		// The Calendar is read at nearly the same instant as ahora, so its DST_OFFSET belongs to
		// the same moment whose offset the Z pattern prints.
		Date ahora=new Date();
		Calendar calendario=Calendar.getInstance();
		
	      // Pattern Z gives a sign and four digits, such as -0300 or +0530; once the sign is
	      // stripped, characters 0-1 are hours and 2-3 are minutes.
	      SimpleDateFormat format = new SimpleDateFormat("Z");
	     String zona = format.format(ahora);
	     int offset=0;
	     int mult=1;
	     if(zona.startsWith("-"))mult=-1;
	     zona=zona.substring(1);
	     // Worked examples: +0200 with a one-hour DST_OFFSET gives 120*1-60=60, then 60*1=60,
	     // which becomes +01:00; -0200 with one-hour DST gives 120*-1-60=-180, then 180, which
	     // becomes -03:00; -0300 without DST gives -180, then 180, which becomes -03:00.
	     offset=((Integer.parseInt(zona.substring(0, 2))*60)+Integer.parseInt(zona.substring(2, 4)))*mult-(calendario.get(Calendar.DST_OFFSET)/60000);
	     // Multiplying by mult again removes the sign, so horas and minutos are taken from the
	     // magnitude, and the sign is written back from mult when the text is built.
	     offset*=mult;
	     int horas=offset/60;
	     int minutos=offset%60;
	     String rta="+";if(mult<0)rta="-";
	     // Hours and minutes are zero-padded to two digits, giving "+HH:MM".
	     // TimeZone.getTimeZone("GMT"+getGMT()) accepts this form.
	     if(horas<10)rta=rta+"0";rta=rta+horas+":";
	     if(minutos<10)rta=rta+"0";rta=rta+minutos;
	     return rta;
	}
}
