/*
 * STAND-IN for the maker's licence library (mwserialnumber), which no registry serves.
 * Only the members this project calls.
 */
package mwserialnumber;

/** Productos que la libreria de licencias conoce. */
public enum SoftValidos {
	MW_XF(1);

	private final Integer numero;

	SoftValidos(int numero) {
		this.numero = numero;
	}

	public Integer getNumero() {
		return numero;
	}
}
