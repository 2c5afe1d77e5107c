package com.cylalio.mwxf.mw.mbinterno;

/**
 * Define el tipo de dato que puede haber para almacenar en el mapa de modbus
 * 
 *
 */
public enum TipoRegistro
{
   /**
    * updateReporte handles the first five types. AGREGAR and BORRAR leave the map unchanged.
    */
   SALIDA_DIGITAL,
   ENTRADA_DIGITAL,
   ENTRADA_ANALOGICA,
   ENTRADA_PULSOS,
   CONEXION,
   AGREGAR,
   BORRAR
}
