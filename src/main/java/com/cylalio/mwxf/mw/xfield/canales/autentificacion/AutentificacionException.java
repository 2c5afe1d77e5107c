/*
 * Checked exception thrown inside the CanalAutentificacion handshake for malformed, unknown or
 * unexpected replies; its four constructors only pass message and cause on to Exception.
 */
package com.cylalio.mwxf.mw.xfield.canales.autentificacion;

public class AutentificacionException extends Exception{
    
    public AutentificacionException () {
        super();
    }
    
    public AutentificacionException(String message) {
        super(message);
    }
    
    public AutentificacionException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public AutentificacionException(Throwable cause) {
        super(cause);
    }
    
    
}
