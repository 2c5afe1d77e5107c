package com.cylalio.mwxf.mw.xfield.canales.hitoricos;

public enum TipoHistorico {
	/** Sin estado **/
	SIN_ESTADO(0),
	/** Reporte Temporal por intervalo **/
	REPORTE_TEMPORAL(1),
	/** Valor debajo de valor minimo **/
	DEBAJO_VALOR_MINIMO(2),
	/** Valor entre valores configurados **/
	ENTRE_VALORES(3),
	/** Valor arriba de valor maximo **/
	ARRIBA_VALOR_MAXIMO(4),
	/** Reporte Minimo Temporal por intervalo **/
	REPORTE_MINIMO_TEMPORAL(5),
	/** Reporte Maximo Temporal por intervalo **/
	REPORTE_MAXIMO_TEMPORAL(6),
	/** Reporte Promedio Temporal por intervalo **/
	REPORTE_PROMEDIO_TEMPORAL(7);

	int code;

	TipoHistorico(int code) {
		this.code = code;
	}

	/**
	 * <p>Retorna el tipo de historico de acuerdo al int que se pasa como parametro </p>
	 * @param code codigo del tipo de historico
	 * @return TipoHistorico, o null si el codigo no corresponde a ninguno
	 */
	public static TipoHistorico getTipo(int code) {
		// Code 0 has no case, so SIN_ESTADO is never returned here. 0 and any code outside 1 to 7
		// give null, so a new constant needs its own case.
		switch (code) {
			case 1: return REPORTE_TEMPORAL;
			case 2: return DEBAJO_VALOR_MINIMO;
			case 3: return ENTRE_VALORES;
			case 4: return ARRIBA_VALOR_MAXIMO;
			case 5: return REPORTE_MINIMO_TEMPORAL;
			case 6: return REPORTE_MAXIMO_TEMPORAL;
			case 7: return REPORTE_PROMEDIO_TEMPORAL;
		}

		return null;
	}

	/**
	 * This is the inverse of getTipo for codes 1 to 7.
	 */
	public int getInt() {
		return code;
	}
}
