package com.cylalio.mwxf.mw.xfield.canales.xml;

/**
 * Canales de las tramas XML; el valor va en el primer byte de la trama.
 */
public enum CanalesXML {

	CFG_READ(0x11),

	CFG_WRITE(0x22),

	MONITOR_READ(0x33),

	MONITOR_WRITE(0x44) ;
	
	/**
	 * Creates a new instance of CanalesXML
	 */
	private CanalesXML(int canal) {
		this.canal = canal;
	}
	
	/**
	 * The cast keeps the low byte; all four codes are below 0x80, so none turns negative.
	 */
	public byte getValue(){
		return (byte)canal;
	}
	
	int canal;
}
