/*
 * STAND-IN for the maker's licence library (mwserialnumber), which no registry serves.
 * It always refuses to sign a licence file.
 */
package mwserialnumber;

/** Firma de archivos de licencia: este reemplazo la rechaza siempre. */
public class Sign {

	public static void sign(String nroSerie, LicenciaMW licencia, String path) throws Exception {
		throw new Exception("no licence (stand-in)");
	}
}
