package com.cylalio.mwxf.mw.mbinterno;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.compartido.xfconsulta.MensajeXField;
import com.cylalio.mwxf.mw.compartido.xfconsulta.SingletonMapaMensajeXF;
import com.cylalio.mwxf.mw.server.Servidor;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;

import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Tarea que lleva a cabo la escritura de los valores de COILS ON/OFF en los Maestros.
 * Escribe todas las novedades de datos al mismo tiempo.
 * 
 * Es una tarea importante porque cuando se escriben coils de los (GRDs virtuales) masters, 
 * lo que realmente se hace es poner a la cola las escrituras de coils en los XFields (a traves de la tabla TxData)
 * 
 * Esta tarea se encarga de efectivizar las escrituras (en el caso de los masters)
 * 
 *
 */
public class ThreadTareaEscrituraCoil extends Thread
{

   //Tiempo de espera antes de volver a tomar una escritura ya enviada en la misma direccion
   private static final long TIEMPO_REINTENTO_PENDIENTES = 6000;
   //Tiempo de espera entre cada recorrida de las tareas pendientes
   private static final long TIEMPO_ESPERA_PENDIENTES = 500;
   
   private volatile boolean seguir;
   private Logger log;
   /**
    * This flag is separate from the one of the same name in SingletonMapaMB. This one governs
    * dropping queued tasks here, while that one governs accepting new ones.
    */
   private boolean descartarTareaSiGrdOffline = true;

   public ThreadTareaEscrituraCoil()
   {
      this.log = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
   }

   public boolean isDescartarTareaSiGrdOffline() 
   {
      return descartarTareaSiGrdOffline;
   }

   public void setDescartarTareaSiGrdOffline(boolean descartarTareaSiGrdOffline) 
   {
      this.descartarTareaSiGrdOffline = descartarTareaSiGrdOffline;
   }

   public void detener()
   {
      this.seguir = false;
   }

   @Override
   public void run()
   {
      this.seguir = true;

      SingletonMapaMB mapaMB = SingletonMapaMB.getInstancia();

      int numSalidaGrd;
      int valorEscribir;
      int grdId;
      int dir;
      long timeActual;
      long timePendiente;

      //Recorro todas las direcciones buscando pendientes, si no hay me duermo
      log.info(Main.getFecha() + ",x,COILS: Write Coils Thread initiated");

      while(seguir)
      {
         // The clock is read once per sweep, so every entry is compared against the same time.
         // Checking seguir in the loop lets detener() end a sweep of 64016 entries early.
         timeActual = System.currentTimeMillis();

         //Para cada bloque de salidas digitales de GRD
         for(dir=0; seguir && (dir < SingletonMapaMB.SIZE_COIL_STATUS); dir++)
         {            
            valorEscribir = mapaMB.getVectorTareaPendiente().get(dir);
            timePendiente = mapaMB.getVectorTimeStamps().get(dir);            
            //Si hay Datos Pendientes y ya llego el momento de tomarlos
            if((valorEscribir != SingletonMapaMB.NO_TAREA_PENDIENTE) && (timeActual > timePendiente))
            {//Envio la tarea pendiente al GRD (y actualizo su tiempo) si el GRD esta online
               // dir 37 gives grdId 3 and output 5 of that GRD, which enviarXField sends as output
               // 6.
               grdId = (dir / SingletonMapaMB.BLOQUE_COILS_STATUS_X_GRD) + 1;  //grdId debe comenzar en 1 y no en 0
               numSalidaGrd = dir % SingletonMapaMB.BLOQUE_COILS_STATUS_X_GRD;

               if((SingletonMapaGrds.getInstancia().isConnectedGRD(grdId) == false) && this.descartarTareaSiGrdOffline)
               {//Si el GRD esta offline (o no dio respuesta) libero la tarea pendiente
                  mapaMB.getVectorTareaPendiente().set(dir, SingletonMapaMB.NO_TAREA_PENDIENTE);
               }
               else
               {//Si el GRD esta online encolo la escritura
                  enviarXField(grdId, numSalidaGrd, valorEscribir);
                  log.finest(Main.getFecha() + ",GRDid:" + grdId + ",COILS: Order received. O" + numSalidaGrd + "=" + valorEscribir + "\n");

                  //Actualizo el nuevo momento para reintentar
                  timePendiente = timeActual + TIEMPO_REINTENTO_PENDIENTES;
                  // The task is cleared right after queuing, so it is not resent. A new write
                  // that updateEscritura stored since the read above is left pending, with its
                  // timestamp 0, and goes out on the next sweep.
                  synchronized(mapaMB.getVectorTareaPendiente())
                  {
                     if(mapaMB.getVectorTareaPendiente().get(dir) == valorEscribir)
                     {
                        mapaMB.getVectorTimeStamps().set(dir, timePendiente);   //Reinicio el TimeStamp

                        //Libero la tarea pendiente para que no se quede
                        //trabada si el GRD no responde.
                        mapaMB.getVectorTareaPendiente().set(dir,SingletonMapaMB.NO_TAREA_PENDIENTE);
                     }
                  }
               }
            }
         }
         
         try
         {
            // A pending write can wait up to this 500 ms pause plus one sweep.
            Thread.sleep(TIEMPO_ESPERA_PENDIENTES);
         }
         catch(InterruptedException ex)
         {
         }
      }
      log.info(Main.getFecha() + ",x,COILS: Write Coils Thread stopped");
   }

   /**
    * Esta función encola un mensaje con el estado que se desea para la salida
    * segun el tipo de XField del GRD
    * 
    * @param  grdId          Identificador del GRD al cual el operador esta asociado 
    * @param  numSalidaGrd   Número de salida en el GRD que deseo variar.
    * @param  valor          Entero que representa el estado de la salida. 
    */
   private void enviarXField(int grdId, int numSalidaGrd, int valor)
   {
      SingletonMapaMensajeXF mapaTxData = SingletonMapaMensajeXF.getInstancia();
      byte msj[] = null;
      
      // The message layout depends on the XField type. XFIELD10 sends output and value, while
      // XFIELD20 and XFIELD21 put command 10 first. The value is cast to a byte.
      switch(SingletonMapaGrds.getInstancia().getTipoXF(grdId))
      {
         case XFIELD10:
            msj = new byte[2];
            msj[0] = (byte) (numSalidaGrd + 1); //Las salidas se numeran desde 1
            msj[1] = (byte) valor;
            break;

         case XFIELD20:
         case XFIELD21:
            msj = new byte[3];
            msj[0] = 10;  //El 10 es el comando para cambiar el estado de una salida
            msj[1] = (byte) (numSalidaGrd + 1); //Las salidas se numeran desde 1
            msj[2] = (byte) valor;
            break;
      }

      // Queued per GRD for the XField channel. This thread does not wait for the write to take
      // effect.
      MensajeXField mensaje = new MensajeXField(grdId, TipoCanal.REPORTE_DO, msj);
      mapaTxData.addTxData(grdId, mensaje);
   }
}
