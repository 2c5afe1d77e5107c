/*
 * Reads a socket's stream under a timeout, returning timeouts and I/O errors as negative codes
 * rather than exceptions.
 */
package galritec;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.Socket;

public class SocketAccess {

	/**
	 * This is the same value read returns at end of stream, so a closed stream and an I/O error
	 * look alike to callers.
	 */
	public static final int READER_CLOSE 	= -1;
	public static final int READER_TIME_OUT = -2;
	
	
	
	public static int readUnBlock(Socket socket, InputStream reader, byte[] buffer, int len, int timeout){
		try{
			// The timeout stays set on the socket after this call, and zero waits indefinitely.
			socket.setSoTimeout(timeout);			
			return reader.read(buffer,0,len);
			
		}catch(InterruptedIOException ex){
			return READER_TIME_OUT;
		}catch(IOException ex){
			return READER_CLOSE;
		}
	}
	
	
	public static int readUnBlock(Socket socket, InputStream reader, int timeout){
		try{
			socket.setSoTimeout(timeout);			
			return reader.read();
			
		}catch(InterruptedIOException ex){
			return READER_TIME_OUT;
		}catch(IOException ex){
			return READER_CLOSE;
		}
		
	}
	
}
