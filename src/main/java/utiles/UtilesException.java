package utiles;

/**
 * Unchecked. It is thrown when a conversion gets a parameter it can't convert.
 */
public class UtilesException extends RuntimeException {

	public UtilesException(String msj){
		super(msj);
	}
}
