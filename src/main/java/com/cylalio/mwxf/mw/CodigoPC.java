/*
 * Returns a fixed serial string; the drive argument is never read, so every call gives the same
 * value.
 */
package com.cylalio.mwxf.mw;

/** serialCode siempre es 12345678 */
public class CodigoPC {
    
    static public String getSerialNumber(String drive) {
        final String CODIGO = "12345678";
        String result = CODIGO;
        return result.trim();
    }
    
}
