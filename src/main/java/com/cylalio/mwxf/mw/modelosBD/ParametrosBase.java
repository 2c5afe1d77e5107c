/*
 * Holds the connection settings for one database and turns them into a JDBC driver class name, a
 * JDBC URL and a matching QueryFormat implementation. The database type picks the driver, the URL
 * scheme and the format class, while the SQL language setting picks Spanish or English names for
 * the tables and columns. Table names are resolved per instance from the instance's own idioma
 * field. Column names live in public static fields that setIdiomaSQL rewrites, so they are shared
 * by every instance and reflect whichever instance called setIdiomaSQL last. These static fields
 * hold empty strings until setIdiomaSQL has run at least once, so it has to be called before any
 * SQL that reads them is built.
 */
package com.cylalio.mwxf.mw.modelosBD;

import com.cylalio.commonmwxf.persistencia.IdiomaSQL;
import com.cylalio.commonmwxf.persistencia.TipoBD;
import com.cylalio.mwxf.mw.modelosBD.bases.MySQLformat;
import com.cylalio.mwxf.mw.modelosBD.bases.SQLformat;

import java.util.ResourceBundle;

public class ParametrosBase {

    /**
     * Loaded once when the class is initialised; if the bundle cannot be found, class
     * initialisation fails and the class is unusable.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.cylalio.mwxf.Ing");
    
    /**
     * Table names in Spanish and in English; the getNombreTabla methods choose between these
     * pairs.
     */
    public static final String TABLA_HISTORICOS_ESP = "historial";
    public static final String TABLA_REPORTES_ESP   = "reportes";
    public static final String TABLA_ESCRITURA_ESP  = "escrituras";
    
    public static final String TABLA_HISTORICOS_ING = "historical";
    public static final String TABLA_REPORTES_ING   = "reports";
    public static final String TABLA_ESCRITURA_ING  = "commands";
    
    /**
     * Column names for each table in Spanish; several tables share the same grd_id name.
     */
    public static final String ESCRITURA_PARAMETRO__NUM_ESCRITURA_ESP = "num_escritura";
    public static final String ESCRITURA_PARAMETRO__GRD_ID_ESP        = "grd_id";
    public static final String ESCRITURA_PARAMETRO__SALIDA_ESP        = "salida";
    public static final String ESCRITURA_PARAMETRO__ESTADO_ESP        = "estado";
    public static final String ESCRITURA_PARAMETRO__FECHA_ESP         = "fecha";
    public static final String HISTORICOS_PARAMETRO__ID_HISTORIAL_ESP = "id_historial";
    public static final String HISTORICOS_PARAMETRO__GRD_ID_ESP       = "grd_id";
    public static final String HISTORICOS_PARAMETRO__TIPO_REGISTRO_ESP= "tipo_registro";
    public static final String HISTORICOS_PARAMETRO__TIMESTAMP_ESP    = "timestamp";
    public static final String HISTORICOS_PARAMETRO__DIRECCION_ESP    = "direccion";
    public static final String HISTORICOS_PARAMETRO__VALOR_ESP        = "valor";
    public static final String HISTORICOS_PARAMETRO__TIPO_HISTORICO_ESP     = "tipo_historico";
    
    public static final String HISTORICOS_PARAMETRO__TIEMPO_INSERCION_ESP    = "tiempo_insercion";
    
    public static final String REPORTES_PARAMETRO__GRD_ID_ESP         = "grd_id";
    public static final String REPORTES_PARAMETRO__ESTADO_ESP         = "estado";
    public static final String REPORTES_PARAMETRO__FECHA_ESP          = "fecha";
    
    /**
     * English column names, matching the Spanish block above one to one.
     */
    public static final String ESCRITURA_PARAMETRO__NUM_ESCRITURA_ING = "command_id";
    public static final String ESCRITURA_PARAMETRO__GRD_ID_ING        = "grd_id";
    public static final String ESCRITURA_PARAMETRO__SALIDA_ING        = "output_number";
    public static final String ESCRITURA_PARAMETRO__ESTADO_ING        = "state";
    public static final String ESCRITURA_PARAMETRO__FECHA_ING         = "date";
    public static final String HISTORICOS_PARAMETRO__ID_HISTORIAL_ING = "historial_id";
    public static final String HISTORICOS_PARAMETRO__GRD_ID_ING       = "grd_id";
    public static final String HISTORICOS_PARAMETRO__TIPO_REGISTRO_ING= "register_type";
    public static final String HISTORICOS_PARAMETRO__TIMESTAMP_ING    = "timestamp";
    public static final String HISTORICOS_PARAMETRO__DIRECCION_ING    = "address";
    public static final String HISTORICOS_PARAMETRO__VALOR_ING        = "value";
    public static final String HISTORICOS_PARAMETRO__TIPO_HISTORICO_ING     = "historical_type";
    
    public static final String HISTORICOS_PARAMETRO__TIEMPO_INSERCION_ING    = "insertion_time";
    
    public static final String REPORTES_PARAMETRO__GRD_ID_ING         = "grd_id";
    public static final String REPORTES_PARAMETRO__ESTADO_ING         = "state";
    public static final String REPORTES_PARAMETRO__FECHA_ING          = "date";
    
    /**
     * Active column names, copied from one of the two blocks above by setIdiomaSQL; they stay as
     * empty strings until that call, and being static they are shared across all instances.
     */
    public static String ESCRITURA_PARAMETRO__NUM_ESCRITURA = "";
    public static String ESCRITURA_PARAMETRO__GRD_ID        = "";
    public static String ESCRITURA_PARAMETRO__SALIDA        = "";
    public static String ESCRITURA_PARAMETRO__ESTADO        = "";
    public static String ESCRITURA_PARAMETRO__FECHA         = "";
    public static String HISTORICOS_PARAMETRO__ID_HISTORIAL = "";
    public static String HISTORICOS_PARAMETRO__GRD_ID       = "";
    public static String HISTORICOS_PARAMETRO__TIPO_REGISTRO= "";
    public static String HISTORICOS_PARAMETRO__TIMESTAMP    = "";
    public static String HISTORICOS_PARAMETRO__DIRECCION    = "";
    public static String HISTORICOS_PARAMETRO__VALOR        = "";
    public static String HISTORICOS_PARAMETRO__TIPO_HISTORICO    = "";
    public static String REPORTES_PARAMETRO__GRD_ID         = "";
    public static String REPORTES_PARAMETRO__ESTADO         = "";
    public static String REPORTES_PARAMETRO__FECHA          = "";
    
    public static String HISTORICOS_PARAMETRO__TIEMPO_INSERCION = "";
    
    /**
     * Per-instance connection settings; the port is kept as text because it is only ever joined
     * into the URL.
     */
    private String usuario;
    private String contrasena;
    private boolean habilitacion;
    private String ip;
    private String puerto;
    private TipoBD tipo;
    private String nombre;
    private IdiomaSQL idioma;
    
    public String getUsuario() {
        return usuario;
    }
    
    public String getContrasena() {
        return contrasena;
    }
    
    /**
     * Returns the JDBC driver class name for the configured type, or an empty string for any type
     * without its own case; a null tipo makes the enum switch throw NullPointerException.
     */
    public String getDriver() {
        switch(this.tipo) {
            case MySQL:
                return "com.mysql.jdbc.Driver";
            case SQL:
                return "com.microsoft.sqlserver.jdbc.SQLServerDriver";
            default:
                return "";
        }
    }
    
    public String getUrl() {
        switch(this.tipo) {
            case MySQL:
                return "jdbc:mysql://" + this.getIp() + ":" + this.getPuerto();
            case SQL:
                return "jdbc:sqlserver://" + this.getIp() + ":" + this.getPuerto();
            default:
                return "";
        }
    }
    
    public boolean getHabilitacion() {
        return this.habilitacion;
    }
    
    public String getIp() {
        return this.ip;
    }
    
    public String getPuerto() {
        return this.puerto;
    }
    
    /**
     * Builds a new format object on each call, passing the schema name and then the reports,
     * history and writes table names in that order; any other type gives null, so callers must
     * handle a null result.
     */
    public QueryFormat tipoQuery() {
        
        switch(this.tipo) {
            case MySQL:
                return new MySQLformat(getNombre(),getNombreTablaRep(), getNombreTablaHist(), getNombreTablaEsc());
            case SQL:
                return new SQLformat(getNombre(),getNombreTablaRep(), getNombreTablaHist(), getNombreTablaEsc());
            default:
                return null;
        }
        
    }
    
    public String getNombre(){
        return this.nombre;
    }
    
    /**
     * Any idioma other than ESPAÑOL, including null when setIdiomaSQL was never called, gives the
     * English name; the two methods below follow the same rule.
     */
    public String getNombreTablaRep(){
        if (idioma == IdiomaSQL.ESPAÑOL){
            return TABLA_REPORTES_ESP;
        }else{
            return TABLA_REPORTES_ING;
        }
    }
    
    public String getNombreTablaHist(){
        if (idioma == IdiomaSQL.ESPAÑOL){
            return TABLA_HISTORICOS_ESP;
        }else{
            return TABLA_HISTORICOS_ING;
        }
    }

    public String getNombreTablaEsc(){
        if (idioma == IdiomaSQL.ESPAÑOL){
            return TABLA_ESCRITURA_ESP;
        }else{
            return TABLA_ESCRITURA_ING;
        }
    }

    
    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }
    
    public void setContrasena(String pass) {
        this.contrasena = pass;
    }
    
    public void setHabilitacion(boolean habilitacion) {
        this.habilitacion = habilitacion;
    }
    
    public void setIp(String IP) {
        this.ip = IP;
    }
    
    /**
     * Stores the port as its decimal text, so 3306 becomes "3306"; a null argument throws
     * NullPointerException when it is unboxed.
     */
    public void setPuerto(Integer puerto) {
        this.puerto = Integer.toString(puerto);
    }
    
    public void setTipo(TipoBD tipo) {
        this.tipo = tipo;
    }
    
    public void setNombre(String nombre){
        this.nombre = nombre;
    }
    
    /**
     * Sets this instance's language and overwrites every static column name with the matching
     * Spanish or English constant. Null or any non-Spanish value takes the English branch. Because
     * the column names are static, a later call on another instance switches the columns for this
     * one too, while its table names keep following its own idioma.
     */
    public void setIdiomaSQL(IdiomaSQL idioma){
        this.idioma = idioma;
        if (idioma == IdiomaSQL.ESPAÑOL){
            ESCRITURA_PARAMETRO__NUM_ESCRITURA   = ESCRITURA_PARAMETRO__NUM_ESCRITURA_ESP;
            ESCRITURA_PARAMETRO__GRD_ID          = ESCRITURA_PARAMETRO__GRD_ID_ESP;
            ESCRITURA_PARAMETRO__SALIDA          = ESCRITURA_PARAMETRO__SALIDA_ESP;
            ESCRITURA_PARAMETRO__ESTADO          = ESCRITURA_PARAMETRO__ESTADO_ESP;
            ESCRITURA_PARAMETRO__FECHA           = ESCRITURA_PARAMETRO__FECHA_ESP;
            HISTORICOS_PARAMETRO__ID_HISTORIAL   = HISTORICOS_PARAMETRO__ID_HISTORIAL_ESP;
            HISTORICOS_PARAMETRO__GRD_ID         = HISTORICOS_PARAMETRO__GRD_ID_ESP;
            HISTORICOS_PARAMETRO__TIPO_REGISTRO  = HISTORICOS_PARAMETRO__TIPO_REGISTRO_ESP;
            HISTORICOS_PARAMETRO__TIMESTAMP      = HISTORICOS_PARAMETRO__TIMESTAMP_ESP;
            HISTORICOS_PARAMETRO__DIRECCION      = HISTORICOS_PARAMETRO__DIRECCION_ESP;
            HISTORICOS_PARAMETRO__VALOR          = HISTORICOS_PARAMETRO__VALOR_ESP;
            HISTORICOS_PARAMETRO__TIPO_HISTORICO = HISTORICOS_PARAMETRO__TIPO_HISTORICO_ESP;
            REPORTES_PARAMETRO__GRD_ID           = REPORTES_PARAMETRO__GRD_ID_ESP;
            REPORTES_PARAMETRO__ESTADO           = REPORTES_PARAMETRO__ESTADO_ESP;
            REPORTES_PARAMETRO__FECHA            = REPORTES_PARAMETRO__FECHA_ESP;
            HISTORICOS_PARAMETRO__TIEMPO_INSERCION = HISTORICOS_PARAMETRO__TIEMPO_INSERCION_ESP;
        }else{
            ESCRITURA_PARAMETRO__NUM_ESCRITURA   = ESCRITURA_PARAMETRO__NUM_ESCRITURA_ING;
            ESCRITURA_PARAMETRO__GRD_ID          = ESCRITURA_PARAMETRO__GRD_ID_ING;
            ESCRITURA_PARAMETRO__SALIDA          = ESCRITURA_PARAMETRO__SALIDA_ING;
            ESCRITURA_PARAMETRO__ESTADO          = ESCRITURA_PARAMETRO__ESTADO_ING;
            ESCRITURA_PARAMETRO__FECHA           = ESCRITURA_PARAMETRO__FECHA_ING;
            HISTORICOS_PARAMETRO__ID_HISTORIAL   = HISTORICOS_PARAMETRO__ID_HISTORIAL_ING;
            HISTORICOS_PARAMETRO__GRD_ID         = HISTORICOS_PARAMETRO__GRD_ID_ING;
            HISTORICOS_PARAMETRO__TIPO_REGISTRO  = HISTORICOS_PARAMETRO__TIPO_REGISTRO_ING;
            HISTORICOS_PARAMETRO__TIMESTAMP      = HISTORICOS_PARAMETRO__TIMESTAMP_ING;
            HISTORICOS_PARAMETRO__DIRECCION      = HISTORICOS_PARAMETRO__DIRECCION_ING;
            HISTORICOS_PARAMETRO__VALOR          = HISTORICOS_PARAMETRO__VALOR_ING;
            HISTORICOS_PARAMETRO__TIPO_HISTORICO = HISTORICOS_PARAMETRO__TIPO_HISTORICO_ING;
            REPORTES_PARAMETRO__GRD_ID           = REPORTES_PARAMETRO__GRD_ID_ING;
            REPORTES_PARAMETRO__ESTADO           = REPORTES_PARAMETRO__ESTADO_ING;
            REPORTES_PARAMETRO__FECHA            = REPORTES_PARAMETRO__FECHA_ING;
            HISTORICOS_PARAMETRO__TIEMPO_INSERCION = HISTORICOS_PARAMETRO__TIEMPO_INSERCION_ING;            
        }
    }
    
}
