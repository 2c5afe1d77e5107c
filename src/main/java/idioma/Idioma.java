/*
 * Holds one public string constant that is fixed at compile time.
 */
package idioma;

public class Idioma {
	
	public static final String IDIOMA_COMPILACION =
							"Ing"; //Ingles
}
