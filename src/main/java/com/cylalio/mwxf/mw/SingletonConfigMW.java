/*
 * Holds the middleware's settings in one lazily created instance and reads them from two sources.
 * The first is the properties file Config/Puertos.txt under the application path: each leer*
 * method reloads it on every call and falls back to a fixed default when the file, the key or the
 * value is missing or bad. The second is the database, reached on the port read once in the
 * constructor; cargarConfiguracion copies server ports and Modbus settings from it into fields.
 * The port, offset and protocol getters read only those fields, so they hold 0 or null until
 * cargarConfiguracion has run. destruirInstancia drops the instance, so the next getInstancia
 * reads the database port again.
 */
package com.cylalio.mwxf.mw;

import com.cylalio.commonmwxf.ConstantesMW_XF;
import com.cylalio.commonmwxf.persistencia.TipoServidor;
import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.ConfigMW_DAO;
import com.cylalio.commonmwxf.persistencia.dao.ConfigModbus_DAO;
import com.cylalio.commonmwxf.persistencia.protocolosmb.TipoProtocolosMasterMB;
import com.cylalio.commonmwxf.persistencia.protocolosmb.TipoProtocolosSlaveMB;
import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.server.Servidor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import mwserialnumber.LicenciaMW;
import mwserialnumber.SoftValidos;

/**
 * Clase que posee la configuracion actual del MW-XF. La misma es obtenida desde
 * el archivo de confguracion local de donde fue instalado el servidor.
 */
public class SingletonConfigMW {

    public static final String KEY_FILE_NAME = "mw.clv";
    public static final int NO_EXISTE_CLAVE = -1;
    private static final String PATH_LOG = Servidor.APPLICATION_PATH + "Log";

    private static final String fileBD = Servidor.APPLICATION_PATH + "DerbyDB";
    /**
     * Relative path, resolved against Servidor.APPLICATION_PATH by every reader and by
     * guardarUserYPass. The one file holds ports, credentials and feature switches, each under one
     * of the KEY_ constants below.
     */
    public static final String ARCHIVO_PUERTOS = "Config" + File.separator + "Puertos.txt";
    private static final String KEY_BASE_DATOS = "PUERTO_BASE_DATOS";
    public static final String KEY_PUERTO_RPC = "PUERTO_RPC";
    public static final String KEY_USUARIO = "USUARIO";
    public static final String KEY_CONTRASENA = "CONTRASENA";
    public static final String KEY_TIEMPO_KA = "TIMER_KA";
    public static final String KEY_DROP_DB_REPORTES = "DROP_DB_REPORTES";
    public static final String KEY_ESCLAVO_INTERNO = "INT_SLAVE";
    public static final String KEY_FIXED_CLOCK = "FIXED_CLOCK";
    public static final String KEY_REPORT_FIXED_CLOCK = "REPORT_FIXED_CLOCK";
    public static final String KEY_MYISAM_DB = "MYISAM";
    public static final String KEY_USUARIO_CFG = "USER_CFG";
    public static final String KEY_CONTRASENA_CFG = "PASS_CFG";
    public static final String KEY_PUERTO_CFG = "PORT_CFG";
    public static final String KEY_DAYLIGHT_SAVING_CORRECTION = "DAYLIGHT_SAVING_CORRECTION";

    public static final String KEY_TR_MODE = "TR_MODE";

    public static final String KEY_SAT_MODE = "SAT_MODE";
    
    /**
     * The single shared instance, created by getInstancia and cleared by destruirInstancia. The
     * per-instance log-once flags and cached credentials live on it, so they reset when it is
     * replaced.
     */
    private static SingletonConfigMW unicaInstancia = null;
    /**
     * Read once in the constructor and never reread, so a changed PUERTO_BASE_DATOS takes effect
     * only after destruirInstancia and a new getInstancia.
     */
    private Integer _puertoBD = null;
    private Logger log = null;
    /**
     * Server ports filled by cargarConfiguracion through the range-checked setters; they stay 0
     * until a valid value arrives.
     */
    private int _puertoXField;
    private int _puertoTr;
    private int _puertoMb;
    private String usuario = null;
    private String contrasena = null;
    /**
     * Only the master protocol gets a value in this class (setProtocoloMaster); the slave field is
     * never assigned here.
     */
    private TipoProtocolosMasterMB _protocoloMaster;
    private TipoProtocolosSlaveMB _protocoloSlave;
    /**
     * Offset and port count copied unchecked from the Modbus configuration table by
     * cargarConfiguracion.
     */
    private int offset;
    private int puertos;

    /**
     * Private, so getInstancia is the only way to obtain an object.
     */
    private SingletonConfigMW() {
        LogManager logManager = LogManager.getLogManager();
        // The logger must be fetched before leerPuertoBD runs, because that method logs through
        // this.log on every fallback path.
        this.log = logManager.getLogger(Servidor.NAME_LOG);
        this._puertoBD = this.leerPuertoBD();

    }

     /**
     * Lee el archivo de configuración para obtener el puerto del servidor de base de datos.
     *
     * @return Integer Puerto para conectarse a la base de datos.
     */
    public Integer leerPuertoBD() {
        // Default kept when the file is unreadable, the key is absent, the text is not a number or
        // the number is out of range.
        Integer puertoBD = ConstantesMW_XF.PUERTO_DEFAULT_BD;

        // Creo el conjunto de propiedades
        Properties properties = new Properties();

        try {
            // Abro el archivo de configuración
            File file = new File(Servidor.APPLICATION_PATH, ARCHIVO_PUERTOS);
            // Reopened on each call, so edits to the file are seen without a restart, but each
            // call costs a file read.
            InputStream is = new FileInputStream(file);

            // cargo las propiedades
            properties.load(is);

            // cierro el archivo
            is.close();

            // obtengo el puerto en string
            String puerto = properties.getProperty(KEY_BASE_DATOS);

            // Accepts 2 to 65535 after trimming: " 5000 " gives 5000, "1" or "70000" give the
            // default, and "abc" throws NumberFormatException, which lands in the catch below.
            if (puerto != null) {
                puerto = puerto.trim();
                puertoBD = Integer.parseInt(puerto);
                if (puertoBD <= 1 || puertoBD > 65535) {
                    puertoBD = ConstantesMW_XF.PUERTO_DEFAULT_BD;
                }
            } else {
                this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find DERBYSERVER port, using default: " + ConstantesMW_XF.PUERTO_DEFAULT_BD);
            }
        } catch (Exception ex) {
            this.log.config(Main.getFecha() + ",x,MWCFG_ST: Error while reading DERBYSERVER port, using default: " + ConstantesMW_XF.PUERTO_DEFAULT_BD);
        }

        return puertoBD;
    }

    /**
     * Same reading scheme as leerPuertoBD but for PORT_CFG, with its own default and the same
     * accepted range of 2 to 65535.
     */
    public Integer leerPuertoCFG() {
        Integer puertoCFG = ConstantesMW_XF.PUERTO_DEFAULT_CFG;

        // Creo el conjunto de propiedades
        Properties properties = new Properties();

        try {
            // Abro el archivo de configuración
            File file = new File(Servidor.APPLICATION_PATH, ARCHIVO_PUERTOS);
            InputStream is = new FileInputStream(file);

            // cargo las propiedades
            properties.load(is);

            // cierro el archivo
            is.close();

            // obtengo el puerto en string
            String puerto = properties.getProperty(KEY_PUERTO_CFG);

            if (puerto != null) {
                puerto = puerto.trim();
                puertoCFG = Integer.parseInt(puerto);
                if (puertoCFG <= 1 || puertoCFG > 65535) {
                    puertoCFG = ConstantesMW_XF.PUERTO_DEFAULT_CFG;
                }
            } else {
                this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find REMOTECFGSERVER port, using default: " + ConstantesMW_XF.PUERTO_DEFAULT_CFG);
            }
        } catch (Exception ex) {
            this.log.config(Main.getFecha() + ",x,MWCFG_ST: Error while reading REMOTECFGSERVER port, using default: " + ConstantesMW_XF.PUERTO_DEFAULT_CFG);
        }

        return puertoCFG;
    }

    /**
     * Returns the trimmed PORT_CFG user, including an empty string if the key is present but
     * blank; the fixed default is used only when the key or the file is missing.
     */
    public String leerUserCFG() {
        String user = "user";

        // Creo el conjunto de propiedades
        Properties properties = new Properties();

        try {
            // Abro el archivo de configuración
            File file = new File(Servidor.APPLICATION_PATH, ARCHIVO_PUERTOS);
            InputStream is = new FileInputStream(file);

            // cargo las propiedades
            properties.load(is);

            // cierro el archivo
            is.close();

            // obtengo el usuario
            String userLocal = properties.getProperty(KEY_USUARIO_CFG);

            if (userLocal != null) {
                userLocal = userLocal.trim();

                user = userLocal;
            } else {
                this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find REMOTECFGSERVER port, using default: " + "user");
            }
        } catch (Exception ex) {
            this.log.config(Main.getFecha() + ",x,MWCFG_ST: Error while reading REMOTECFGSERVER user, using default: " + "user");
        }

        return user;
    }

    /**
     * Same as leerUserCFG: trimmed, and an empty value is accepted as is. Without the file or the
     * key there is no password: null, which no login matches.
     */
    public String leerPassCFG() {
        String pass = null;

        // Creo el conjunto de propiedades
        Properties properties = new Properties();

        try {
            // Abro el archivo de configuración
            File file = new File(Servidor.APPLICATION_PATH, ARCHIVO_PUERTOS);
            InputStream is = new FileInputStream(file);

            // cargo las propiedades
            properties.load(is);

            // cierro el archivo
            is.close();

            // obtengo la contraseña
            String passLocal = properties.getProperty(KEY_CONTRASENA_CFG);

            if (passLocal != null) {
                passLocal = passLocal.trim();

                pass = passLocal;
            } else {
                this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find REMOTECFGSERVER password, login refused");
            }
        } catch (Exception ex) {
            this.log.config(Main.getFecha() + ",x,MWCFG_ST: Error while reading REMOTECFGSERVER password, login refused");
        }

        return pass;
    }
    /**
     * Per instance: once set to false, the missing-key message is not logged again until the
     * instance is replaced.
     */
    boolean flagCorregirHorario = true;

    /**
     * Defaults to true; only a FIXED_CLOCK value equal to "NO" in any letter case turns the
     * feature off. Every other value, and any failure, keeps true.
     */
    public boolean leerCorregirHorario() {
        boolean estado = true;

        // Creo el conjunto de propiedades
        Properties properties = new Properties();

        try {
            // Abro el archivo de configuración
            File file = new File(Servidor.APPLICATION_PATH, ARCHIVO_PUERTOS);
            InputStream is = new FileInputStream(file);

            // cargo las propiedades
            properties.load(is);

            // cierro el archivo
            is.close();

            // obtengo el valor en string
            String func = properties.getProperty(KEY_FIXED_CLOCK);

            if (func == null) {
                if (flagCorregirHorario) {
                    flagCorregirHorario = false;
                    this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find FIXED_CLOCK, using default: " + "YES");
                }
            } else {
                // Not trimmed, so a value with trailing blanks such as "NO " does not match and
                // the result stays true.
                func = func.toUpperCase();

                if (func.contentEquals("NO")) {
                    estado = false;
                }
            }
        } catch (Exception ex) {
            if (flagCorregirHorario) {
                flagCorregirHorario = false;
                this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find FIXED_CLOCK, using default: " + "YES");
            }
        }

        return estado;
    }

    /**
     * Same rule as leerCorregirHorario for REPORT_FIXED_CLOCK, except that the missing-key message
     * is logged on every call.
     */
    public boolean leerCorregirHorarioReportes() {
        boolean estado = true;

        // Creo el conjunto de propiedades
        Properties properties = new Properties();

        try {
            // Abro el archivo de configuración
            File file = new File(Servidor.APPLICATION_PATH, ARCHIVO_PUERTOS);
            InputStream is = new FileInputStream(file);

            // cargo las propiedades
            properties.load(is);

            // cierro el archivo
            is.close();

            // obtengo el valor en string
            String func = properties.getProperty(KEY_REPORT_FIXED_CLOCK);

            if (func == null) {
                this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find REPORT_FIXED_CLOCK, using default: " + "YES");
            } else {
                func = func.toUpperCase();

                if (func.contentEquals("NO")) {
                    estado = false;
                }
            }
        } catch (Exception ex) {
            this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find REPORT_FIXED_CLOCK, using default: " + "YES");
        }

        return estado;
    }

    /**
     * Off by default; only MYISAM equal to "YES" in any case, with no trailing blanks, returns
     * true.
     */
    public boolean leerMyISAM() {
        boolean estado = false;

        // Creo el conjunto de propiedades
        Properties properties = new Properties();

        try {
            // Abro el archivo de configuración
            File file = new File(Servidor.APPLICATION_PATH, ARCHIVO_PUERTOS);
            InputStream is = new FileInputStream(file);

            // cargo las propiedades
            properties.load(is);

            // cierro el archivo
            is.close();

            // obtengo el valor en string
            String func = properties.getProperty(KEY_MYISAM_DB);

            if (func == null) {
                this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find MYISAM_DB, using default: " + "NO");
            } else {
                func = func.toUpperCase();

                if (func.contentEquals("YES")) {
                    estado = true;
                }
            }
        } catch (Exception ex) {
            this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find MYISAM_DB, using default: " + "NO");
        }

        return estado;
    }

    /**
     * Creates the instance on first use, which reads the database port at that moment.
     */
    public static SingletonConfigMW getInstancia() {
        if (unicaInstancia == null) {
            unicaInstancia = new SingletonConfigMW();
        }
        return unicaInstancia;
    }

    /**
     * After this, the next getInstancia builds a new object, so cached ports, credentials and
     * log-once flags start over.
     */
    public static void destruirInstancia() {
        if (unicaInstancia != null) {
            unicaInstancia = null;
        }
    }

    /**
     * Opens one connection and reuses it for four loads: the port rows for the XFIELD, TR and MB
     * servers, then the Modbus settings. Call it before the port, offset and protocol getters.
     */
    public void cargarConfiguracion() {
        AdmBaseDatos adm = new AdmBaseDatos(getUrlLocal_BD());
        // If the connection fails nothing is loaded, nothing is logged and every field keeps its
        // previous value.
        if (adm.conectar()) {
            ConfigMW_DAO conXField = new ConfigMW_DAO();
            conXField.load(adm.getConnection(), TipoServidor.XFIELD);
            // A port outside 1 to 65535 is rejected by the setter, which keeps the old value and
            // only prints to standard error.
            this.setPuertoXField(conXField.getPuerto());

            ConfigMW_DAO conTR = new ConfigMW_DAO();
            conTR.load(adm.getConnection(), TipoServidor.TR);
            this.setPuertoTR(conTR.getPuerto());

            ConfigMW_DAO conMB = new ConfigMW_DAO();
            conMB.load(adm.getConnection(), TipoServidor.MB);
            this.setPuertoMB(conMB.getPuerto());

            ConfigModbus_DAO configMB = new ConfigModbus_DAO();
            // The Modbus settings are loaded with a null second argument, unlike the server rows
            // above, which pass a server type.
            configMB.load(adm.getConnection(), null);
            this.setProtocoloMaster(configMB.getProtocoloMaster());
            this.setOffset(configMB.getOffset());
            this.setCantidadPuertos(configMB.getCantidadPuertos());
            this.log.finest(Main.getFecha() + ",x,MWCFG_ST: Servers configuration loaded");

            // Reached only on the connected path; a load that throws skips this disconnect.
            adm.desconectar();
        }
    }

    public int getPuertoXField() {
        return this._puertoXField;
    }

    public int getPuertoTR() {
        return this._puertoTr;
    }

    public int getPuertoMB() {
        return this._puertoMb;
    }

    public String getPATH_LOG() {
        return PATH_LOG;
    }

    /**
     * Host, port and database path, for example "localhost:5000/" followed by fileBD when the port
     * read was 5000.
     */
    public String getUrlLocal_BD() {
        return "localhost:" + this._puertoBD + "/" + fileBD;
    }

    /**
     * Same as the local URL but with no host part; the string starts with ":".
     */
    public String getUrlRemoto_BD() {
        return ":" + this._puertoBD + "/" + fileBD;
    }

    /**
     * Accepts 1 to 65535; other values leave the current port unchanged and are reported on
     * standard error, not in the log.
     */
    public void setPuertoXField(int puerto) {
        if (puerto >= 1 && puerto <= 65535) {
            this._puertoXField = puerto;
        } else {
            System.err.println("ERROR> Puerto destinado para servidor XField invalido (" + puerto + "). Se ignora peticion.");
        }
    }

    public void setPuertoTR(int puerto) {
        if (puerto >= 1 && puerto <= 65535) {
            this._puertoTr = puerto;
        } else {
            System.err.println("ERROR> Puerto destinado para servidor TR invalido (" + puerto + "). Se ignora peticion.");
        }
    }

    public void setPuertoMB(int puerto) {
        if (puerto >= 1 && puerto <= 65535) {
            this._puertoMb = puerto;
        } else {
            System.err.println(Main.getFecha() + ",x,MBCFG: Invalid port (" + puerto + "). Petition ignored.");
        }
    }

    /**
     * Returns null when the license object cannot be built, after logging the exception message;
     * callers must check for null.
     */
    public static LicenciaMW isExisteLicencia() {
        LogManager logManager = LogManager.getLogManager();
        Logger logger = logManager.getLogger(Servidor.NAME_LOG);

        String pcCode = null;
        LicenciaMW lic = null;
        try {
            lic = new LicenciaMW(SoftValidos.MW_XF.getNumero(), 4000);
        } catch (Exception ex) {
            logger.config("ERROR en licencia: " + ex.getMessage());
        }
        return lic;
    }

    public TipoProtocolosMasterMB getProtocoloMaster() {
        return _protocoloMaster;
    }

    public int getOffset() {
        return this.offset;
    }

    public int getCantidadPuertos() {
        return this.puertos;
    }

    /**
     * A null name selects the protocol's default. Otherwise the name is trimmed and upper-cased
     * before the enum lookup, so " abc " is looked up as "ABC".
     */
    public void setProtocoloMaster(String protocolo) {
        try {
            if (protocolo == null) {
                _protocoloMaster = TipoProtocolosMasterMB.getDefault();
                return;
            }
            String prot = protocolo.trim().toUpperCase();
            // valueOf throws IllegalArgumentException for a name with no matching constant; the
            // catch logs it and keeps the previous protocol.
            _protocoloMaster = TipoProtocolosMasterMB.valueOf(prot);
        } catch (IllegalArgumentException e) {
            this.log.severe(Main.getFecha() + ",x,MWCFG_ST: Can't accept Modbus master protocolo number (" + protocolo + "). Ignoring petition.");
        }
    }

    /**
     * Typed overload: null maps to the default, so after either overload the field is null only if
     * it was never set.
     */
    public void setProtocoloMaster(TipoProtocolosMasterMB protocolo) {
        if (protocolo == null) {
            _protocoloMaster = TipoProtocolosMasterMB.getDefault();
            return;
        }
        _protocoloMaster = protocolo;
    }

    /**
     * Offset and port count are stored without range checks.
     */
    public void setOffset(int off) {
        this.offset = off;
    }

    public void setCantidadPuertos(int puertos) {
        this.puertos = puertos;
    }

    /**
     * Lazy: the first call reads both user and password. leerUsuario never returns null, so the
     * file is read at most once until actualizarUserYPass is called, unless no password is set.
     */
    public String getUsuario() {
        if (this.usuario == null) {
            this.actualizarUserYPass();
        }
        return this.usuario;
    }

    public String getContrasena() {
        if (this.contrasena == null) {
            this.actualizarUserYPass();
        }
        return this.contrasena;
    }

    /**
     * Reads both values together, so the two caches always come from the same pass over the file.
     */
    public void actualizarUserYPass() {
        this.usuario = this.leerUsuario();
        this.contrasena = this.leerContrasena();
    }

    /**
     * Lee el archivo de configuración para obtener el usuario de administración remota.
     *
     * @return String Usuario de administración remota.
     */
    private String leerUsuario() {
        // Fixed default used when the file cannot be read.
        String usuario = "Acme"; // Valor por defecto

        // creo el conjunto de propiedades
        Properties properties = new Properties();

        try {
            // abro el archivo de configuración
            File file = new File(Servidor.APPLICATION_PATH, ARCHIVO_PUERTOS);
            InputStream is = new FileInputStream(file);

            // cargo las propiedades
            properties.load(is);

            // cierro el archivo
            is.close();

            // obtengo el usuario
            usuario = properties.getProperty(KEY_USUARIO);

            // Null means the USUARIO key is absent, so the default is restored and the method
            // never returns null.
            if (usuario == null) {
                usuario = "Acme";
                this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find REMOTEADMINSERVER user, using default: " + "Acme");
            }
        } catch (Exception ex) {
            this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find REMOTEADMINSERVER user, using default: " + "Acme");
        }

        return usuario;
    }

    /**
     * Lee el archivo de configuración para obtener la contraseña de administración remota.
     *
     * @return String Contraseña de administración remota.
     */
    private String leerContrasena() {
        // null when the file can't be read or the CONTRASENA key is absent: no password is set, so
        // Autentificacion refuses every request. The value read is not trimmed.
        String contrasena = null;

        // creo el conjunto de propiedades
        Properties properties = new Properties();

        try {
            // abro el archivo de configuración
            File file = new File(Servidor.APPLICATION_PATH, ARCHIVO_PUERTOS);
            InputStream is = new FileInputStream(file);

            // cargo las propiedades
            properties.load(is);

            // cierro el archivo
            is.close();

            // obtengo la contraseña
            contrasena = properties.getProperty(KEY_CONTRASENA);

            if (contrasena == null) {
                this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find REMOTEADMINSERVER password, access refused");
            }
        } catch (Exception ex) {
            this.log.config(Main.getFecha() + ",x,MWCFG_ST: Error while reading REMOTEADMINSERVER password, access refused");
        }

        return contrasena;
    }

    /**
     * Writes the remote administration user and password into the properties file. Both arguments
     * must be non-null, because Properties rejects null values with a NullPointerException that
     * the IOException catch does not handle.
     */
    public void guardarUserYPass(String usuario, String contrasena) {
        Properties properties = new Properties();

        try {
            // Abro el archivo de configuración
            File file = new File(Servidor.APPLICATION_PATH, ARCHIVO_PUERTOS);
            // The file is loaded first so that the other keys (ports, switches) are written back
            // unchanged; if the file is missing nothing is created.
            InputStream is = new FileInputStream(file);

            // Cargo las propiedades
            properties.load(is);

            // Cierro el archivo
            is.close();

            // Actualizo al usuario/contraseña
            properties.put(KEY_USUARIO, usuario);
            properties.put(KEY_CONTRASENA, contrasena);

            // Overwrites the whole file. Properties.store drops any comments and the original key
            // order, and adds its own comment line and a timestamp.
            FileOutputStream out = new FileOutputStream(new File(Servidor.APPLICATION_PATH, ARCHIVO_PUERTOS));
            properties.store(out, "Puertos de configuraci\u00f3n del MW-TR");
            out.close();

            // The cached usuario and contrasena fields are not updated here; getUsuario and
            // getContrasena keep the old values until actualizarUserYPass is called.
            this.log.config(Main.getFecha() + ",x,MWCFG_ST: REMOTEADMINSERVER User and Password modified");
        } catch (IOException ex) {
            // Any IOException, on reading or on writing, ends here; if the write stream was
            // already open, the file may be left truncated.
            this.log.config(Main.getFecha() + ",x,MWCFG_ST: Error while sacing REMOTEADMINSERVER User and Password. Can't find file in " + Servidor.APPLICATION_PATH);
        }
    }

    /**
     * Unlike the database and CFG ports, 1 is accepted here: the valid range is 1 to 65535.
     */
    public Integer leerPuertoRPC() {
        Integer puertoRPC = ConstantesMW_XF.PUERTO_DEFAULT_RPC;

        // Creo el conjunto de propiedades
        Properties properties = new Properties();

        try {
            // Abro el archivo de configuración
            File file = new File(Servidor.APPLICATION_PATH, ARCHIVO_PUERTOS);
            InputStream is = new FileInputStream(file);

            // cargo las propiedades
            properties.load(is);

            // cierro el archivo
            is.close();

            // obtengo el puerto del RPCServer en string
            String puerto = properties.getProperty(KEY_PUERTO_RPC);

            if (puerto != null) {
                puerto = puerto.trim();

                puertoRPC = Integer.parseInt(puerto);
                // Examples: "0" or "-5" give the default, and "8080" is kept as is.
                if (puertoRPC <= 0 || puertoRPC > 65535) {
                    puertoRPC = ConstantesMW_XF.PUERTO_DEFAULT_RPC;
                }
            } else {
                this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find RPCSERVER port, using default: " + ConstantesMW_XF.PUERTO_DEFAULT_RPC);
            }
        } catch (Exception ex) {
            this.log.config(Main.getFecha() + ",x,MWCFG_ST: Error while reading RPCSERVER port, using default: " + ConstantesMW_XF.PUERTO_DEFAULT_RPC);
        }

        return puertoRPC;
    }

    /**
     * Returns TIMER_KA as an integer from 1 to 3600, otherwise the default; the unit is whatever
     * the default and the callers use.
     */
    public Integer leerTimerKA() {
        Integer tiempo = ConstantesMW_XF.TIMER_KA;

        // Creo el conjunto de propiedades
        Properties properties = new Properties();

        try {
            // Abro el archivo de configuración
            File file = new File(Servidor.APPLICATION_PATH, ARCHIVO_PUERTOS);
            InputStream is = new FileInputStream(file);

            // cargo las propiedades
            properties.load(is);

            // cierro el archivo
            is.close();

            // obtengo el tiempo en string
            String tiempoLeido = properties.getProperty(KEY_TIEMPO_KA);

            if (tiempoLeido != null) {
                tiempoLeido = tiempoLeido.trim();

                tiempo = Integer.parseInt(tiempoLeido);
                // For example, "0" and "7200" both fall back to the default, while "30" is kept.
                if (tiempo <= 0 || tiempo > 3600) {
                    tiempo = ConstantesMW_XF.TIMER_KA;
                }
            } else {
                this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find KA time, using default: " + ConstantesMW_XF.TIMER_KA);
            }
        } catch (Exception ex) {
            this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find KA time, using default: " + ConstantesMW_XF.TIMER_KA);
        }

        return tiempo;
    }

    /**
     * Defaults to true; only DROP_DB_REPORTES equal to "NO" in any case turns it off.
     */
    public boolean leerDropReportes() {
        boolean estado = true;

        // Creo el conjunto de propiedades
        Properties properties = new Properties();

        try {
            // Abro el archivo de configuración
            File file = new File(Servidor.APPLICATION_PATH, ARCHIVO_PUERTOS);
            InputStream is = new FileInputStream(file);

            // Cargo las propiedades
            properties.load(is);

            // Cierro el archivo
            is.close();

            // obtengo el valor en string
            String func = properties.getProperty(KEY_DROP_DB_REPORTES);

            if (func == null) {
                this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find Report clean, using default: " + "YES");
            } else {
                func = func.toUpperCase();

                if (func.contentEquals("NO")) {
                    estado = false;
                }
            }
        } catch (Exception ex) {
            this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find Report clean, using default: " + "YES");
        }

        return estado;
    }

    /**
     * Log-once flag for the daylight saving key, with the same behaviour as flagCorregirHorario.
     */
    boolean flagDaylight = true;
    /**
     * Off by default; only DAYLIGHT_SAVING_CORRECTION equal to "YES" in any case returns true. The
     * missing-key message is logged once per instance.
     */
    public boolean leerHorarioConVerano()
    {
        boolean estado = false;

        // Creo el conjunto de propiedades
        Properties properties = new Properties();

        try
        {
            // Abro el archivo de configuración
            File file = new File(Servidor.APPLICATION_PATH, ARCHIVO_PUERTOS);
            InputStream is = new FileInputStream(file);		
			
            // cargo las propiedades
            properties.load(is);
			
            // cierro el archivo
            is.close();
			
            // obtengo el valor en string
            String func = properties.getProperty(KEY_DAYLIGHT_SAVING_CORRECTION);
			
            if(func == null)
            {
                if (flagDaylight)
                {
                    flagDaylight = false;    
                    this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find daylight saving correction, using default: " + "NO");
                }
            }
            else
            {
                func = func.toUpperCase();
                
                if(func.contentEquals("YES")){
                    estado = true;
                }
            }
        }
        catch (Exception ex)
        {
            if (flagDaylight)
            {
                flagDaylight = false;
                this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find daylight saving correction, using default: " + "NO");
            }
        }
		
        return estado;
    }

    /**
     * Off by default; only TR_MODE equal to "YES" in any case returns true. Read failures log and
     * return false.
     */
    public boolean leerModoTr(){
        boolean estado = false;

        // Creo el conjunto de propiedades
        Properties properties = new Properties();

        try
        {
            // Abro el archivo de configuración
            File file = new File(Servidor.APPLICATION_PATH, ARCHIVO_PUERTOS);
            InputStream is = new FileInputStream(file);

            // cargo las propiedades
            properties.load(is);

            // cierro el archivo
            is.close();

            // obtengo el valor en string
            String func = properties.getProperty(KEY_TR_MODE);

            if(func == null)
            {
                this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find TR MODE, using default: " + "NO");
            }
            else
            {
                func = func.toUpperCase();

                if(func.contentEquals("YES")){
                    estado = true;
                }
            }
        }
        catch (Exception ex)
        {
            this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find TR MODE clean, using default: " + "NO");
        }

        return estado;
    }

    /**
     * Same rule as leerModoTr for SAT_MODE: off unless the value reads "YES" in any case.
     */
    public boolean leerModoSat(){
        boolean estado = false;

        // Creo el conjunto de propiedades
        Properties properties = new Properties();

        try
        {
            // Abro el archivo de configuración
            File file = new File(Servidor.APPLICATION_PATH, ARCHIVO_PUERTOS);
            InputStream is = new FileInputStream(file);

            // cargo las propiedades
            properties.load(is);

            // cierro el archivo
            is.close();

            // obtengo el valor en string
            String func = properties.getProperty(KEY_SAT_MODE);

            if(func == null)
            {
                this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find SAT MODE, using default: " + "NO");
            }
            else
            {
                func = func.toUpperCase();

                if(func.contentEquals("YES")){
                    estado = true;
                }
            }
        }
        catch (Exception ex)
        {
            this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find SAT MODE clean, using default: " + "NO");
        }

        return estado;
    }
    
    
         /**
          * Despite the getter name, this rereads the file on every call like the leer* methods. It
          * returns the INT_SLAVE id from 1 to 247, the Modbus unicast address range, or the
          * default.
          */
         public Integer getEsclavoInterno() {
       Integer slave = ConstantesMW_XF.ESCLAVO_INTERNO_DEFAULT;

        // Creo el conjunto de propiedades
        Properties properties = new Properties();

        try {
            // Abro el archivo de configuración
            File file = new File(Servidor.APPLICATION_PATH, ARCHIVO_PUERTOS);
            InputStream is = new FileInputStream(file);

            // cargo las propiedades
            properties.load(is);

            // cierro el archivo
            is.close();

            // obtengo el id de esclavo en string
            String slaveLeido = properties.getProperty(KEY_ESCLAVO_INTERNO);

            if (slaveLeido != null) {
                slaveLeido = slaveLeido.trim();

                slave = Integer.parseInt(slaveLeido);
                // For example, "0" and "248" give the default, "17" is kept, and a blank or
                // non-numeric value throws and is caught below.
                if (slave <= 0 || slave > 247) {
                    slave = ConstantesMW_XF.ESCLAVO_INTERNO_DEFAULT;
                }
            } else {
                this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find INT_SLAVE slave ID, using default: " + ConstantesMW_XF.ESCLAVO_INTERNO_DEFAULT);
            }
        } catch (Exception ex) {
            this.log.config(Main.getFecha() + ",x,MWCFG_ST: Can't find INT_SLAVE slave ID, using default: " + ConstantesMW_XF.ESCLAVO_INTERNO_DEFAULT);
        }

        return slave;
    }
}
