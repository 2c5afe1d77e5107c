/*
 * Resource bundle with the same keys String_1 to String_131 as Esp, read through
 * ListResourceBundle in the same way: getContents supplies the rows and lookups then go by key.
 * Its identifiers for String_1 to String_18 are English and differ from Esp's; for example,
 * String_4 gives command_id where Esp gives num_escritura, and String_6 gives output_number where
 * Esp gives salida. Short status labels such as Ready, Stopped and Unable to connect are in
 * English, while longer messages, for example String_41 and String_84, carry the same Spanish text
 * as in Esp.
 */
package com.cylalio.mwxf;

import java.util.ListResourceBundle;

/**
 * A key outside the table, such as String_118 to String_128 which neither bundle defines, makes
 * getString throw MissingResourceException when no parent bundle holds it.
 */
public class Ing extends ListResourceBundle {

        /**
         * Rows are {key, value} pairs; on loading, ListResourceBundle throws NullPointerException
         * for a null key or value and keeps the later row when a key repeats. Several keys share
         * one value: String_5, String_10 and String_16 all give grd_id, and the nine keys
         * String_19 to String_22, String_116, String_117 and String_129 to String_131 all give
         * Stopped. The three message runs begin alike with an offset of 31, so String_23,
         * String_54 and String_85 are Starting... and String_25, String_56 and String_87 are
         * Ready. The comma after the last row is allowed by Java's array initializer syntax.
         */
        private static final Object[][] contents = new String[][] {
            {"String_18", "date"},
            {"String_17", "state"},
            {"String_16", "grd_id"},
            {"String_15", "historical_type"},
            {"String_14", "value"},
            {"String_13", "address"},
            {"String_12", "timestamp"},
            {"String_11", "register_type"},
            {"String_10", "grd_id"},
            {"String_9", "historial_id"},
            {"String_8", "date"},
            {"String_7", "state"},
            {"String_6", "output_number"},
            {"String_5", "grd_id"},
            {"String_4", "command_id"},
            {"String_3", "commands"},
            {"String_2", "reports"},
            {"String_1", "historical"},
            {"String_53", "Thread de acciones de escritura detenido"},
            {"String_52", "Fatal Error (DLL)"},
            {"String_51", "Base de datos de escritura detenida"},
            {"String_50", "Stopped"},
            {"String_49", "Loss of connection"},
            {"String_48", "ERROR en la base de datos acciones, perdida de conexion"},
            {"String_47", "Loss of connection"},
            {"String_46", "ERROR en la base de datos acciones, perdida de conexion"},
            {"String_45", "ERROR en la base de datos acciones, no se puede leer"},
            {"String_44", "Error reading"},
            {"String_43", "  Estado = "},
            {"String_42", "  Salida = "},
            {"String_41", "Llega accion desde la BD de escritura -> GRD ID = "},
            {"String_40", "Unable to connect"},
            {"String_39", "ERROR en la base de datos acciones, no se puede conectar"},
            {"String_38", "Error creating table"},
            {"String_37", "ERROR en la base de datos de acciones, no se puede crear la tabla"},
            {"String_36", "Thread de acciones de escritura reinicializado"},
            {"String_35", "Ready"},
            {"String_34", "Retrying connect..."},
            {"String_33", "BD de acciones escritura no habilitado"},
            {"String_32", "Disabled"},
            {"String_31", "No se encuentra la clase, verificar las dependencias"},
            {"String_30", "Fatal Error (DLL)"},
            {"String_29", "Unable to connect"},
            {"String_28", "ERROR en la base de datos de acciones al inicializar, no se puede conectar"},
            {"String_27", "Error creating table"},
            {"String_26", "ERROR en la base de datos de acciones al inicializar, no se puede crear la tabla"},
            {"String_25", "Ready"},
            {"String_24", "Thread de acciones de Escritura iniciado"},
            {"String_23", "Starting..."},
            {"String_84", "ERROR al guardar: "},
            {"String_83", "Thread de depositos en Historicos detenido"},
            {"String_82", "Fatal Error (DLL)"},
            {"String_81", "Base de datos de historicos detenida"},
            {"String_80", "Stopped"},
            {"String_79", "Loss of connection"},
            {"String_78", "ERROR en la base de datos historicos, perdida de conexion"},
            {"String_77", "Loss of connection"},
            {"String_76", "ERROR en la base de datos historicos, perdida de conexion"},
            {"String_75", "Error saving"},
            {"String_74", "ERROR en la base de datos historicos, no se puede guardar"},
            {"String_73", "ERROR en la base de datos historicos, no se puede conectar"},
            {"String_72", "Unable to connect"},
            {"String_71", "ERROR en la base de datos historicos, no se puede crear la tabla"},
            {"String_70", "Error creating table"},
            {"String_69", "ERROR en la base de datos historicos, no se puede guardar"},
            {"String_68", "Error saving"},
            {"String_67", "Thread de depositos en Historicos reinicializado"},
            {"String_66", "Ready"},
            {"String_65", "Retrying connect..."},
            {"String_64", "BD de historicos no habilitado"},
            {"String_63", "Disabled"},
            {"String_62", "Fatal Error (DLL)"},
            {"String_61", "No se encuentra la clase, verificar las dependencias"},
            {"String_60", "Unable to connect"},
            {"String_59", "ERROR en la base de datos historicos al inicializar, no se puede conectar"},
            {"String_58", "Error creating table"},            
            {"String_57", "ERROR en la base de datos historicos al inicializar, no se puede crear la tabla"},
            {"String_56", "Ready"},
            {"String_55", "Thread de depositos en Historicos iniciado"},
            {"String_54", "Starting..."},
            {"String_115", "ERROR al guardar en la BD de reportes: "},
            {"String_114", "Thread de depositos en reportes detenido"},
            {"String_113", "Fatal Error (DLL)"},                      
            {"String_112", "Base de datos de reportes detenida"},
            {"String_111", "Stopped"},                
            {"String_110", "Loss of connection"},
            {"String_109", "ERROR en la base de datos de reportes, perdida de conexion"},
            {"String_108", "Loss of connection"},            
            {"String_107", "ERROR en la base de datos de reportes, perdida de conexion"},
            {"String_106", "ERROR en la base de datos reportes, no se puede guardar"},
            {"String_105", "Error saving"},            
            {"String_104", "Unable to connect"},
            {"String_103", "ERROR en la base de datos de reportes, no se puede conectar"},
            {"String_102", "Error creating table"},
            {"String_101", "ERROR en la base de datos de reportes, no se puede crear la tabla"},
            {"String_100", "ERROR en la base de datos reportes, no se puede guardar"},
            {"String_99", "Error saving"},
            {"String_98", "Thread de depositos en Reportes reinicializado"},
            {"String_97", "Ready"},
            {"String_96", "Retrying connect..."},            
            {"String_95", "BD de reportes no habilitado"},
            {"String_94", "Disabled"},                
            {"String_93", "Fatal Error (DLL)"},
            {"String_92", "No se encuentra la clase, verifique las dependencias"},
            {"String_91", "Unable to connect"},
            {"String_90", "ERROR en la base de datos de reportes al inicializar, no se puede conectar"},  
            {"String_89", "Error creating table"},
            {"String_88", "ERROR en la base de datos de reportes al inicializar, no se puede crear la tabla"},
            {"String_87", "Ready"},
            {"String_86", "Thread de depositos en Reportes iniciado"},
            {"String_85", "Starting..."},
            {"String_131", "Stopped"},
            {"String_130", "Stopped"},
            {"String_129", "Stopped"},
            {"String_117", "Stopped"},
            {"String_116", "Stopped"},
            {"String_22","Stopped"},
            {"String_21","Stopped"},
            {"String_20","Stopped"},
            {"String_19","Stopped"},      
        };

        /**
         * Hands ListResourceBundle the static table itself, not a copy, so changing the returned
         * array changes the rows this class holds; the lookup is built from it the first time a
         * key is requested.
         */
        @Override
        public Object[][] getContents() {
            // The array is created as String[][] though typed Object[][], so storing any
            // non-String value into one of its rows throws ArrayStoreException, and every value
            // getString reads stays a String.
            return contents;
        }
}
