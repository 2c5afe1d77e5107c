package com.cylalio.mwxf;

import java.text.SimpleDateFormat;
import java.util.Date;

import mwserialnumber.SoftValidos;

import org.tanukisoftware.wrapper.WrapperManager;

public class Main
{
    /** Constante con la version del producto */
    public static final String VERSION = "4.4.1";
    /** Tipo de MW */
    public static final Integer TIPO_MW = SoftValidos.MW_XF.getNumero();
    
    /** Punto de entrada: inicia el proceso a traves del wrapper de Tanuki
     **/
    public static void main(String[] args)
    {
        // From here the Tanuki wrapper drives the process and calls back into MyWrapper.start,
        // stop and controlEvent.
        WrapperManager.start( new MyWrapper(), args );
        
    }
    
    /**
     * Retorna la fecha actual para el logging
     * @return fecha actual con formato yyyy/MM/dd HH:mm:ss
     */
    public static String getFecha()
    {
        // A new formatter on every call, because SimpleDateFormat keeps mutable state. HH is a
        // 24-hour clock, so 3 pm prints as 15.
        SimpleDateFormat formato = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date ahora = new Date();
        
        return( formato.format(ahora) );
    }
    
}
