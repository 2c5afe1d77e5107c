package serializacion;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Plain Java serialization of the values that the *_BYTES RPC methods return.
 */
public class Serializacion {

	/**
	 * @param objeto Serializable, or null.
	 * @return los bytes del objeto serializado.
	 */
	public static byte[] set(Object objeto) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream salida = new ObjectOutputStream(bytes);
		salida.writeObject(objeto);
		salida.close();
		return bytes.toByteArray();
	}
}
