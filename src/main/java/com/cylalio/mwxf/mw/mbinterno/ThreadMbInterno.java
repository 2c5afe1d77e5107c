package com.cylalio.mwxf.mw.mbinterno;

import com.cylalio.interpretemb.ModbusInterpreter;
import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.compartido.mb.MensajeMb;
import com.cylalio.mwxf.mw.compartido.mb.RespuestaMb;
import com.cylalio.mwxf.mw.compartido.mb.SingletonMapaMensajesMb;
import com.cylalio.mwxf.mw.compartido.mb.SingletonMapaRespuestasMb;
import com.cylalio.mwxf.mw.server.Servidor;

import java.util.logging.LogManager;
import java.util.logging.Logger;

import modbus.RtuFrame;

/**
 * 
 * Tarea que busca las solicitudes que le enviaron al esclavo Modbus y las vuelve a responder.
 * 
 *
 */
public class ThreadMbInterno extends Thread
{
   private static final int TIEMPO_ESPERA = 50;
   /**
    * Read from configuration once, when the class is loaded.
    */
   public static final int SLAVE_ID = SingletonConfigMW.getInstancia().getEsclavoInterno(); 
   /**
    * Queue key under which messages for the internal slave are stored.
    */
   public static final int GRD_ID_INTERNO = -1;
   
   private volatile boolean seguir = true;
   private Logger log = null;
   private ModbusInterpreter interprete = null;
   
   public ThreadMbInterno()
   {
      this.log = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
   }
   
   /**
    * Detiene la tarea
    */
   public void detener()
   {
      this.seguir = false;
   }
   
   @Override
   public void run()
   {
      this.seguir = true;
      log.fine(Main.getFecha() + ",x,MBINTERNAL: Started on slaveID:" + SLAVE_ID);
      this.interprete = new ModbusInterpreterMWXF(SLAVE_ID);
      byte dataPDU[] = null;
      SingletonMapaMensajesMb mapaMsjMB = SingletonMapaMensajesMb.getInstancia();

      // The thread sleeps only when the queue is empty, so queued messages are handled back to
      // back.
      while(seguir)
      {
         //Preguntar si hay mensaje para el GRD si no hay mensaje me duermo un tiempo.
         if(mapaMsjMB.isHayMensajes(GRD_ID_INTERNO))
         {
            MensajeMb msj = mapaMsjMB.getMensaje(GRD_ID_INTERNO);
            try
            {
               // The interpreter works on the PDU, so the CRC is stripped before interpreting and
               // recomputed after.
               dataPDU = interprete.interpretar(getPDU(msj.getMensajeRtu())); 
               RespuestaMb resp = armarRespuesta(msj, getRTU(dataPDU));
               SingletonMapaRespuestasMb mapaRtaMb = SingletonMapaRespuestasMb.getInstancia();
               // Responses are keyed by the requesting master's id.
               mapaRtaMb.setRespuesta(resp.getMasterId(), resp);
            }
            catch (Exception ex)
            {
               log.severe(Main.getFecha() + ",x,MBINTERNAL: Query dropped on MBREMOTEid:" + msj.getMasterID() + " Exception: " + ex);
            }  
         }
         else
         {
            try
            {
                Thread.sleep(TIEMPO_ESPERA);
            }
            catch (InterruptedException ex)
            {
            }
         }
      }
      log.finest(Main.getFecha() + ",x,MBINTERNAL: Stopped");
   }
   
   
   /**
    * Esta función obtiene el PDU del paquete RTU
    * 
    * @param dataRTU : Array con el paquete RTU
    * @return Array con el paquete PDU
    * 
    */
   private byte[] getPDU(byte[] dataRTU)
   {
      byte[] result = null;
      if (dataRTU != null)
      {
         // Drops the two trailing CRC bytes. A frame shorter than 2 bytes throws
         // NegativeArraySizeException.
         result = new byte[dataRTU.length - RtuFrame.TAM_CRC];
         System.arraycopy(dataRTU, 0, result, 0, result.length);
      }
      return result;
   }

   /**
    * Esta función arma la respuesta para el maestro que envio el mensaje
    * 
    * @param msj   Mensaje recibido
    * @param resp  Paquete RTU de respuesta
    * @return   RespuestaMb
    */
   private RespuestaMb armarRespuesta(MensajeMb msj, byte[] resp)
   {
      boolean timeOut = false;
      int dest = msj.getMasterID();
      int sec = msj.getSecuenciaMB();
      long timeStamp = msj.getTimestamp();
      // The response carries the request's master id, sequence number and timestamp so it can be
      // matched to the request. timeOut is always false here.
      return new RespuestaMb(dest, resp, timeStamp, timeOut, sec);
   }

   /**
    * Esta función genera el paquete RTU a partir de un PDU con su correspondiente CRC
    * 
    * @param dataPDU : Array con el paquete PDU
    * @return Array con el paquete RTU
    * 
    */
   private byte[] getRTU(byte[] dataPDU)
   {
      byte[] result = null;
      if (dataPDU != null)
      {
         // The CRC bytes are appended after the PDU in the order RtuFrame.CalcCRC returns them.
         byte[] CRC = RtuFrame.CalcCRC(dataPDU);
         result = new byte[dataPDU.length + CRC.length];
         System.arraycopy(dataPDU, 0, result, 0, dataPDU.length);
         System.arraycopy(CRC, 0, result, dataPDU.length, CRC.length);
      }
      return result;
   }

}
