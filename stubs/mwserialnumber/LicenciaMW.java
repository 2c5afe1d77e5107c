/*
 * STAND-IN for the maker's licence library (mwserialnumber), which no registry serves.
 * It always refuses: no licence can be built here, whatever the arguments, so the MW
 * never starts through it (startMW answers -50).
 */
package mwserialnumber;

import java.io.Serializable;

/** Licencia del MW: este reemplazo la rechaza siempre. */
public class LicenciaMW implements Serializable {

	private static final long serialVersionUID = 1L;

	public LicenciaMW(int producto, int cantidad) throws Exception {
		throw new Exception("no licence (stand-in)");
	}

	public int getCantPuertos() {
		return 0;
	}

	public boolean isMWPrueba() {
		return false;
	}

	public void restarHora() {
	}
}
