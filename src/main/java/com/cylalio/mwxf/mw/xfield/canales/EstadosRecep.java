/*
 * States that PuestaEnHora steps through while synchronising a clock.
 */
package com.cylalio.mwxf.mw.xfield.canales;

enum EstadosRecep{ 
      CONSULTO_HORARIO, 
      ESPERO_RESPUESTA, 
      PONER_EN_HORA,
      ESPERO_CONFIRMACION,  
      FIN_ACTUALIZACION
    }
