package com.cylalio.mwxf.mw.satelital;

/**
 * Splits the first element off a satellite message: IEI (1 byte), length (2 bytes, big-endian),
 * that many data bytes; whatever follows is the remainder.
 */
public class ParserGeneral {

    private int IEIvalue;
    private byte[] data;
    private byte[] dataRestante;

    /**
     * A buffer shorter than its element's length throws an index exception.
     */
    public ParserGeneral(byte[] trama) {
        IEIvalue = trama[0] & 0xFF;
        int largo = ((trama[1] & 0xFF) << 8) | (trama[2] & 0xFF);
        data = new byte[largo];
        System.arraycopy(trama, 3, data, 0, largo);
        dataRestante = new byte[trama.length - 3 - largo];
        System.arraycopy(trama, 3 + largo, dataRestante, 0, dataRestante.length);
    }

    public int getIEIvalue() {
        return IEIvalue;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getDataRestante() {
        return dataRestante;
    }
}
