/*
 * Creates XField objects for accepted sockets, handing each one the same four shared map instances
 * that the constructor obtained from their singleton accessors.
 */
package com.cylalio.mwxf.mw.xfield;

import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.compartido.xfconsulta.SingletonMapaMensajeXF;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.SingletonMapaRespuestasXF;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.SingletonMapaRtaXFCfg;

import java.net.Socket;

public class BuilderXField {

    private SingletonMapaMensajeXF mapaTx=null;
    private SingletonMapaGrds mapaGrd=null;
    private SingletonMapaRespuestasXF mapaResp=null;
    private SingletonMapaRtaXFCfg mapaCfg=null;

    /***********************************************************
     *  Constructor
     ***********************************************************/
    public BuilderXField() {
        // All four references come from getInstancia(), so every XField built by one builder
        // shares the same maps.
        mapaTx=SingletonMapaMensajeXF.getInstancia();
        mapaGrd=SingletonMapaGrds.getInstancia();
        mapaResp=SingletonMapaRespuestasXF.getInstancia();
        mapaCfg=SingletonMapaRtaXFCfg.getInstancia();
    }

    /***********************************************************
     *  creacion de un XField
     ***********************************************************/
    public XField nuevoXField(Socket soc) {
        // Builds one new XField per call; the socket is passed along without being read or checked
        // here.
        return new XField(soc,mapaGrd,mapaTx,mapaResp,mapaCfg);
    }

}
