/*
 * Contract for communication classes: they take a raw device reply through actuarLocal and expose
 * progress, the resulting configuration, the grdID and a stop flag.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import com.cylalio.commonmwxf.persistencia.adm.ParametrosConfiguracionRemota;

interface MetodosObligatorios {

    // Funciones de la comunicación
    void actuarLocal(byte[] rtaDevice);

    int getPorcentaje();
   
    ParametrosConfiguracionRemota getResultado();

    int getGrdID();
    
    boolean getTerminarProceso();
}
