package com.cylalio.mwxf.mw.xfield;

import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;

/**
 * One XField frame: start byte 0xFF, channel number, length high and low bytes, data, then an LRC
 * byte. The header is 4 bytes and the trailer 1.
 */
public class TramaXField {

    public static final int CARACTER_INICIO=0xFF;//255
    public static final int SIZE_HEADER=4;
    public static final int SIZE_END=1;

    private byte inicio=(byte)CARACTER_INICIO;
    private TipoCanal canal;
    private int longitud;
    private byte[] data;
    private byte lrc;

    /***********************************************************
     *  Constructor S/Param
     ***********************************************************/
    public TramaXField() {
        canal=null;
        longitud=0;
        data=null;
        lrc=0;
    }

    /***********************************************************
     *  Constructor C/Param
     ***********************************************************/
    public TramaXField(TipoCanal canal, int longitud,byte[] data,int lrc) {
        this.canal=canal;
        this.longitud=longitud;
        this.data=new byte[longitud];
        System.arraycopy(data,0,this.data,0,longitud);
        this.lrc=(byte)lrc;
    }

    /***********************************************************
     *  validar - valida el lrc
     ***********************************************************/
    public boolean validar(){
        boolean result=false;
        if (calcularLRC()==lrc)
           result=true;

        return result;
    }

     //obtenemos el lrc de nuestra trama.
    private byte calcularLRC() {
        int LRC = 0;
        //el canal
        LRC = LRC ^ (byte) (canal.getNumero() & 0xFF);
        LRC &= 0xFF;
        //los dos bytes de la longitud
        LRC = LRC ^ (byte) ((byte) (longitud >> 8) & 0xFF);
        LRC &= 0xFF;
        //los dos bytes de la longitud
        LRC = LRC ^ (byte) (longitud & 0xFF);
        LRC &= 0xFF;
        //los bytes de la data
        for (int i = 0; i < data.length; i++) {
            LRC = LRC ^ (byte) (data[i] & 0xFF);
            LRC &= 0xFF;
        }
        return (byte)LRC;
    }

    /***********************************************************
     *   GETTERS - SETTERS
     ***********************************************************/
    public TipoCanal getCanal() {
        return canal;
    }

    public byte[] getData() {
        return data;
    }

    public byte getInicio() {
        return inicio;
    }

    public int getLongitud() {
        return longitud;
    }

    public byte getLrc() {
        return lrc;
    }

    public void setCanal(TipoCanal canal) {
        this.canal = canal;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setInicio(byte inicio) {
        this.inicio = inicio;
    }

    public void setLongitud(int longitud) {
        this.longitud = longitud;
    }

    public void setLrc(byte lrc) {
        this.lrc = lrc;
    }

    /*********************************************************************
     * armarTramaXField() - genera un vector de bytes (una trama XField)
     **********************************************************************/
    public byte[] armarTramaXField(TipoCanal tipo, byte[] data) {
        byte[] dataXField=null;
        //generamos la trama XField propiamente dicha
        inicio=(byte)CARACTER_INICIO;
        longitud=data.length;
        canal=tipo;
        this.data=new byte[longitud];
        System.arraycopy(data,0,this.data,0,data.length);
        lrc=calcularLRC();
        //generamos el vector de bytes a retornar.
        int tamanoData = SIZE_HEADER + longitud + SIZE_END;
        dataXField=new byte[tamanoData];
        //seteo de los datos
        //el 1º
        int i=0;
        dataXField[i++]=inicio;
        //el segundo...
        dataXField[i++]=canal.getNumero();
        //y los dos de la longitud...
        dataXField[i++]=(byte)((byte)(longitud>>8)&0xFF);
        dataXField[i++]=(byte)(longitud&0xFF);
        //ahora va la data
        System.arraycopy(data,0,dataXField,i++,data.length);
        //y por último el lrc
        dataXField[dataXField.length-1]=lrc;
        return dataXField;
    }
}
