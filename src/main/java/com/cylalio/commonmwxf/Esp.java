/*
 * Spanish message bundle for ListResourceBundle lookups, keyed by String_<n>. Ing defines the same
 * set of keys, so a key read from one can also be read from the other. Many values are sentence
 * fragments with a leading or trailing space.
 */
package com.cylalio.commonmwxf;

import java.util.ListResourceBundle;

public class Esp extends ListResourceBundle {

	/**
	 * The array is created as String[][] and stored as Object[][], so writing a non-String into it
	 * at run time would throw ArrayStoreException. Several keys share the same text, for example
	 * String_36, String_37 and String_42, and String_38, String_39 and String_54. Lookups go by
	 * key, so a key with duplicate text is still its own entry. Fragments are meant to be joined
	 * with a number: String_47, an input id, String_48, then a limit gives one complete sentence.
	 */
	private static final Object[][] contents = new String[][] {
		{"String_8" , "Error al desconectar BD, "},
		{"String_7" , "Error al conectar: "},
		{"String_6" , "Driver no encontrado: "},
		{"String_55", "Tiempo de históricos incorrecto"},
		{"String_54", "No existe la entrada analógica "},
		{"String_53", " no puede ser mayor a la diferencia entre el máximo y el mínimo"},
		{"String_52", "La histéresis de la Alarma "},
		{"String_51", " no puede ser inferior que el límite mínimo"},
		{"String_50", "El límite superior de la Alarma "},
		{"String_48", " excede el máximo de "},
		{"String_47", "El límite superior de la Alarma "},
		{"String_46", "No existe la entrada analógica "},
		{"String_45", "No existe la entrada analógica "},
		{"String_44", "No existe la salida "},
		{"String_43", "No existe la entrada "},		
		{"String_42", "Tiempo de reportes incorrecto"},
		{"String_41", " inválida"},
		{"String_40", "Valor de cambio de la entrada analógica "},
		{"String_39", "No existe la entrada analógica "},
		{"String_38", "No existe la entrada analógica "},
		{"String_37", "Tiempo de reportes incorrecto"},
		{"String_36", "Tiempo de reportes incorrecto"},
		{"String_35", "El valor del caracter de terminación no es válido\r\nValor permitido entre 0 y 255"},
		{"String_34", "El valor de la ventana de tiempo debe estar entre 0 y 1000"},
		{"String_33", "paridad incorrecta"},
		{"String_32", "bits de datos incorrecto"},
		{"String_31", "baudrate incorrecto"},
		{"String_30", "El tiempo de reintento debe estar entre 0 y 6000 minutos"},
		{"String_29", "El tiempo de inactividad debe ir entre 10 y 100000 segundos"},
		{"String_16", "Deshabilitado"},
		{"String_12", "Deshabilitado"},
		{"String_11", "Par"},
		{"String_10", "Impar"},
		{"String_9" , "Ninguna"},
		{"String_3" , "MB ASCII"},
		{"String_2" , "MB RTU"},
		{"String_1" , "MB TCP"},
		{"String_13", "MODBUS ASCII"},
		{"String_5" , "MODBUS RTU"},
		{"String_15", "TRANSPARENTE"},
		{"String_14", "MODBUS"},
		{"String_4" , "NO CONFIGURADO"},
		{"String_74", " está fuera de rango,\nsolo se admiten número de 0 a 1000000000"},
		{"String_73", "El forzado de la entrada "},
		{"String_72", "No existe la entrada de pulsos "},
		{"String_71", " fuera de rango. Debe ser de 1 a 255"},
		{"String_70", "Divisor de cuentas "},
		{"String_69", "No existe la entrada de pulsos "},
		{"String_68", " se encuentra fuera de rango,\ndebe ser hasta 50000 cuentas"},
		{"String_67", "El reporte por cuentas de la entradas "},
		{"String_66", "No existe la entrada de pulsos "},
		{"String_65", "No existe la entrada de pulsos "},
		{"String_64", "No existe la entrada de pulsos "},
		{"String_63", "Error en el tiempo seleccionado"},
		{"String_62", "Error en el tiempo seleccionado"},
		{"String_100", "Español"},
		{"String_101", "Ingles"},
		{"String_102", "Desconocido"},
		{"String_1000","Habilitacion"},
		{"String_1001","Deshabilitacion"},
	};
	/**
	 * ListResourceBundle reads this when it builds its lookup table on the first key request. The
	 * method returns the shared static array itself, not a copy.
	 */
	public Object[][] getContents() {
        return contents;
	}
}
