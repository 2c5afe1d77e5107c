/*
 * Holds one response as a byte array. The constructor and setter that take a length keep at most
 * that many bytes, and mostrarBuffer turns each byte into one char.
 */
package com.cylalio.mwxf.mw.compartido.xfrespuestas;

/**
 * Clase que almacena una respuesta en formato modbus RTU
 *
 */
public class RespuestaXField {

    private byte[] bufferRtu;

    /**
     * Constructor
     */
    public RespuestaXField() {
        bufferRtu = null;
        setRespuesta(null);
    }

    public RespuestaXField(byte[] buffer) {
        bufferRtu = null;
        setRespuesta(buffer);
    }

    public RespuestaXField(byte[] buffer, int longBuffer) {
        bufferRtu = null;
        setRespuesta(buffer, longBuffer);

    }

    /**
     * @return bytes
     */
    public byte[] getRespuesta() {
        return bufferRtu;
    }

    public void setRespuesta(byte[] buffer) {
        this.bufferRtu = buffer;
    }

    /**
     * Guarda el buffer recortado a longBuffer bytes si es más largo
     */
    public void setRespuesta(byte[] buffer, int longBuffer) {

        // A 10-byte buffer with longBuffer 6 is copied into a new 6-byte array holding bytes 0 to
        // 5; a buffer of 6 or fewer bytes is stored as the same array.
        if (buffer.length > longBuffer) {
            byte[] redim = new byte[longBuffer];
            System.arraycopy(buffer, 0, redim, 0, longBuffer);
            bufferRtu = redim;
        } else {
            bufferRtu = buffer;
        }
    }

    public String mostrarBuffer() {
        String texto = "";

        for (int i = 0; i < bufferRtu.length; i++) {
            texto += (char) bufferRtu[i];
        }
        return texto;
    }
}
