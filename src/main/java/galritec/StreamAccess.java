/*
 * Copies a byte array into a new array of the given length, truncating or zero-padding it; null
 * input gives null.
 */
package galritec;

public class StreamAccess {

		
	public static byte[] reajustarBuffer(byte[] buffer, int tamBuffer){
		if(buffer==null) return null;
		byte[] newBuffer = new byte[tamBuffer];
		 
		if(tamBuffer <= buffer.length)
			System.arraycopy(buffer, 0, newBuffer, 0, tamBuffer);
		else 
			System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);  
		
		return newBuffer;
	}
	
}
