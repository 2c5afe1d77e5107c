/*
 * Resource bundle of Spanish text that maps keys String_1 to String_131 to fixed strings;
 * ListResourceBundle calls getContents to build its key lookup, and callers then fetch values by
 * key with getString or getObject. Keys String_1 to String_18 hold short lower-case,
 * underscore-joined identifiers such as grd_id or tipo_registro, while the higher keys hold status
 * labels and error or progress messages in three runs: String_23 to String_53 for the
 * write-actions thread, String_54 to String_84 for the historical-deposit thread and String_85 to
 * String_115 for the reports thread.
 */
package com.cylalio.mwxf;

import java.util.ListResourceBundle;

/**
 * The keys here match those in Ing one for one, so code that holds only a key can read either
 * bundle; a key not in the table, for example any of String_118 to String_128, makes getString
 * throw MissingResourceException when no parent bundle holds it.
 */
public class Esp extends ListResourceBundle{
    
    /**
     * Each row is a {key, value} pair; when it builds its lookup, ListResourceBundle throws
     * NullPointerException for a null key or value and keeps the later row if a key repeats.
     * Several keys share one value: String_5, String_10 and String_16 all give grd_id, and the
     * nine keys String_19 to String_22, String_116, String_117 and String_129 to String_131 all
     * give Detenido. The first three message runs start alike at an offset of 31, so String_23,
     * String_54 and String_85 are Iniciando..., String_24, String_55 and String_86 announce that
     * their thread started, and String_25, String_56 and String_87 are Lista.
     */
    private static final Object[][] contents = new String[][] {
    	{ "String_18", "fecha" },
    	{ "String_17", "estado" },
    	{ "String_16", "grd_id" },
    	{ "String_15", "tipo_historico" },
    	{ "String_14", "valor" },
    	{ "String_13", "direccion" },
    	{ "String_12", "timestamp" },
    	{ "String_11", "tipo_registro" },
    	{ "String_10", "grd_id" },
    	{ "String_9", "id_historial" },
    	{ "String_8", "fecha" },
    	{ "String_7", "estado" },
    	{ "String_6", "salida" },
    	{ "String_5", "grd_id" },
    	{ "String_4", "num_escritura" },
    	{ "String_3", "escrituras" },
    	{ "String_2", "reportes" },
    	{ "String_1", "historial" },
    	{ "String_53", "Thread de acciones de escritura detenido" },
    	{ "String_52", "Error grave (DLL)" },
    	{ "String_51", "Base de datos de escritura detenida" },
    	{ "String_50", "Detenido" },
    	{ "String_49", "Pérdida de conexión" },
    	{ "String_48", "ERROR en la base de datos acciones, perdida de conexion" },
    	{ "String_47", "Pérdida de conexión" },
    	{ "String_46", "ERROR en la base de datos acciones, perdida de conexion" },
    	{ "String_45", "ERROR en la base de datos acciones, no se puede leer" },
    	{ "String_44", "Error al leer" },
    	{ "String_43", "  Estado = " },
    	{ "String_42", "  Salida = " },
    	{ "String_41", "Llega accion desde la BD de escritura -> GRD ID = " },
    	{ "String_40", "Imposible conectarse" },
    	{ "String_39", "ERROR en la base de datos acciones, no se puede conectar" },
    	{ "String_38", "Error al crear la tabla" },
    	{ "String_37", "ERROR en la base de datos de acciones, no se puede crear la tabla" },
    	{ "String_36", "Thread de acciones de escritura reinicializado" },
    	{ "String_35", "Lista" },
    	{ "String_34", "Reintentando conectar..." },
    	{ "String_33", "BD de acciones escritura no habilitado" },
    	{ "String_32", "Deshabilitado" },
    	{ "String_31", "No se encuentra la clase, verificar las dependencias" },
    	{ "String_30", "Error grave (DLL)" },
    	{ "String_29", "Imposible conectarse" },
    	{ "String_28", "ERROR en la base de datos de acciones al inicializar, no se puede conectar" },
    	{ "String_27", "Error al crear la tabla" },
    	{ "String_26", "ERROR en la base de datos de acciones al inicializar, no se puede crear la tabla" },
    	{ "String_25", "Lista" },
    	{ "String_24", "Thread de acciones de Escritura iniciado" },
    	{ "String_23", "Iniciando..." },
    	{ "String_84", "ERROR al guardar: " },
    	{ "String_83", "Thread de depositos en Historicos detenido" },
    	{ "String_82", "Error grave (DLL)" },
    	{ "String_81", "Base de datos de historicos detenida" },
    	{ "String_80", "Detenido" },
    	{ "String_79", "Pérdida de conexión" },
    	{ "String_78", "ERROR en la base de datos historicos, perdida de conexion" },
    	{ "String_77", "Pérdida de conexión" },
    	{ "String_76", "ERROR en la base de datos historicos, perdida de conexion" },
    	{ "String_75", "Error al guardar" },
    	{ "String_74", "ERROR en la base de datos historicos, no se puede guardar" },
    	{ "String_73", "ERROR en la base de datos historicos, no se puede conectar" },
    	{ "String_72", "Imposible conectarse" },
    	{ "String_71", "ERROR en la base de datos historicos, no se puede crear la tabla" },
    	{ "String_70", "Error al crear la tabla" },
    	{ "String_69", "ERROR en la base de datos historicos, no se puede guardar" },
    	{ "String_68", "Error al guardar" },
    	{ "String_67", "Thread de depositos en Historicos reinicializado" },
    	{ "String_66", "Lista" },
    	{ "String_65", "Reintentando conectar..." },
    	{ "String_64", "BD de historicos no habilitado" },
    	{ "String_63", "Deshabilitado" },
    	{ "String_62", "Error grave (DLL)" },
    	{ "String_61", "No se encuentra la clase, verificar las dependencias" },
    	{ "String_60", "Imposible conectarse" },
    	{ "String_59", "ERROR en la base de datos historicos al inicializar, no se puede conectar" },
    	{ "String_58", "Error al crear la tabla" },
    	{ "String_57", "ERROR en la base de datos historicos al inicializar, no se puede crear la tabla" },
    	{ "String_56", "Lista" },
    	{ "String_55", "Thread de depositos en Historicos iniciado" },
    	{ "String_54", "Iniciando..." },
    	{ "String_115", "ERROR al guardar en la BD de reportes: " },
    	{ "String_114", "Thread de depositos en reportes detenido" },
    	{ "String_113", "Error grave (DLL)" },
    	{ "String_112", "Base de datos de reportes detenida" },
    	{ "String_111", "Detenido" },
    	{ "String_110", "Pérdida de conexión" },
    	{ "String_109", "ERROR en la base de datos de reportes, perdida de conexion" },
    	{ "String_108", "Pérdida de conexión" },
    	{ "String_107", "ERROR en la base de datos de reportes, perdida de conexion" },
    	{ "String_106", "ERROR en la base de datos reportes, no se puede guardar" },
    	{ "String_105", "Error al guardar" },
    	{ "String_104", "Imposible conectarse" },
    	{ "String_103", "ERROR en la base de datos de reportes, no se puede conectar" },
    	{ "String_102", "Error al crear la tabla" },
    	{ "String_101", "ERROR en la base de datos de reportes, no se puede crear la tabla" },
    	{ "String_100", "ERROR en la base de datos reportes, no se puede guardar" },
    	{ "String_99", "Error al guardar" },
    	{ "String_98", "Thread de depositos en Reportes reinicializado" },
    	{ "String_97", "Lista" },
    	{ "String_96", "Reintentando conectar..." },
    	{ "String_95", "BD de reportes no habilitado" },
    	{ "String_94", "Deshabilitado" },
    	{ "String_93", "Error grave (DLL)" },
    	{ "String_92", "No se encuentra la clase, verifique las dependencias" },
    	{ "String_91", "Imposible conectarse" },
    	{ "String_90", "ERROR en la base de datos de reportes al inicializar, no se puede conectar" },
    	{ "String_89", "Error al crear la tabla" },
    	{ "String_88", "ERROR en la base de datos de reportes al inicializar, no se puede crear la tabla" },
    	{ "String_87", "Lista" },
    	{ "String_86", "Thread de depositos en Reportes iniciado" },
    	{ "String_85", "Iniciando..." },
    	{ "String_131", "Detenido" },
    	{ "String_130", "Detenido" },
    	{ "String_129", "Detenido" },
    	{ "String_117", "Detenido" },
    	{ "String_116", "Detenido" },
    	{ "String_22", "Detenido" },
    	{ "String_21", "Detenido" },
    	{ "String_20", "Detenido" },
    	{ "String_19", "Detenido" } };
    
    /**
     * Returns the shared static table itself rather than a copy, so a change made through the
     * returned array alters the rows this class holds; ListResourceBundle reads it when it builds
     * its lookup on the first key request.
     */
    @Override
    public Object[][] getContents() {
        // Because contents is declared Object[][] but created as String[][], storing a non-String
        // value into a row of this array throws ArrayStoreException, so every value here stays a
        // String that getString can cast.
        return contents;
    }
}
