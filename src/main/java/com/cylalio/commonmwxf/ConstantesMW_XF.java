/*
 * Holds constants shared by the MW and its configuration side: default ports and logins, the
 * remote server address, a keep-alive timer, YES/NO setting defaults, run states and negative
 * result codes. The int and String values are compile-time constants that Java copies into each
 * class reading them, so changing one means recompiling those classes; the boxed Integer fields
 * are not copied this way.
 */
package com.cylalio.commonmwxf;

public class ConstantesMW_XF {
	//Puerto default
	public static final int PUERTO_DEFAULT_RPC = 8080;
	public static final int PUERTO_DEFAULT_BD = 1527;
	//Usuario y Contraseña default
	public static final String USUARIO_DEFAULT = "Proveedor";
	public static final String CONTRASENA_DEFAULT = "";
	//Servidor Remoto
	public final static String SERVIDOR_REMOTO="127.0.0.1";
	//keep alive
	public final static Integer TIMER_KA = 300;
	
	//Configuracion default
	public final static int PUERTO_DEFAULT_CFG = 43000;
	public final static String USUARIO_CFG_DEFAULT = "user";
	public final static String CONTRASENA_CFG_DEFAULT = "pass";

	//Configuraciones default del MW
	public final static Integer ESCLAVO_INTERNO_DEFAULT = 0xF7;
	
	/**
	 * Setting defaults are the strings YES or NO rather than booleans, so a comparison must use
	 * that exact spelling and case.
	 */
	public final static String KEY_DROP_DB_REPORTES_DEFAULT = "NO";
	public static final String KEY_FIXED_CLOCK_DEFAULT = "YES";
	public static final String KEY_REPORTS_FIXED_CLOCK_DEFAULT = "YES";
	public static final String KEY_MYISAM_DB_DEFAULT = "NO";
	public static final String KEY_DAYLIGHT_SAVING_CORRECTION_DEFAULT = "NO";
	public static final String KEY_TR_MODE_DEFAULT = "NO";
	public final static String KEY_SAT_MODE_DEFAULT = "NO";
	
	public final static int ESTADO_MW_DETENIDO = 0;
	public final static int ESTADO_MW_INICIANDO = 1;
	public final static int ESTADO_MW_INICIADO = 2;	
	
	//Puertos Ocupados 
	public final static int PUERTO_MB_OCUPADO = -46;
	/**
	 * Port-busy and error codes run from -46 to -52, all negative, so none matches the 0 to 2 run
	 * states.
	 */
	public final static int PUERTO_XFIELD_OCUPADO = -47;
	public final static int PUERTO_TR_OCUPADO = -48;
	public final static int PUERTO_GRD_OCUPADO = -49;	
	//Estados de Error
	public final static int ERROR_CON_LICENCIA = -50;
	public final static int ERROR_CONEXION_BD = -51;
	public final static int MW_DEMO_GRDS = -52;
}
