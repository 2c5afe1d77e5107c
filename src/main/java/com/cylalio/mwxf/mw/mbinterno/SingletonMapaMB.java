package com.cylalio.mwxf.mw.mbinterno;

import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;

import java.util.Vector;

/**
 * Tabla que se correlaciona directamente con los address del MODBUS de los puntos digitales y analogicos.
 * 
 * Tiene 4 tipos de memorias de modbus (coilstatus -merker global-, inputstatus -entradas digitales-, 
 * inputregister y holdingregister) y dos mapas auxiliares (tarea pendiente de escritura y timestamps
 * utilizados para reintentar los mensajes que todavia no finalizaron)
 * 
 *
 */
public class SingletonMapaMB
{
   /**
    * Every table is sized per GRD. GRD n owns the 16 addresses starting at (n-1)*16, so 4001 GRDs
    * give 64016 addresses per table.
    */
   public static final int SIZE_MAX_GRD                 = 4001;       //Cantidad maxima de GRDs soportada por el MiddleWare
   public static final int BLOQUE_COILS_STATUS_X_GRD    = 16;         //Cantidad de salidas por GRD (merkers globales)
   public static final int BLOQUE_INPUT_STATUS_X_GRD    = 16;         //Cantidad de entradas por GRD
   public static final int BLOQUE_INPUT_REGISTER_X_GRD  = 16;         //Cantidad de input registers por GRD

   public static final int SIZE_COIL_STATUS     = BLOQUE_COILS_STATUS_X_GRD * SIZE_MAX_GRD;        //64016
   public static final int SIZE_INPUT_STATUS    = BLOQUE_INPUT_STATUS_X_GRD * SIZE_MAX_GRD;        //64016
   private static final int SIZE_HOLDING_REGISTER = 0;           //No hay holdings
   public static final int SIZE_INPUT_REGISTER  = BLOQUE_INPUT_REGISTER_X_GRD * SIZE_MAX_GRD;   //64016

   public static final Integer NO_TAREA_PENDIENTE = -1;   //-1 indica que no hay tarea de escritura pendiente
   public static final int NO_CAMBIA = -1;  //Para no actualizar el valor en el mapa, no cambia el dato.
                                            //Usado tanto en las tablas de entrada del XFields como en el mapa Modbus
   
   private static final int DESPLAZAMIENTO_DO   = 9;
   /**
    * Offsets inside a GRD's 16 input registers: 0-7 are the analog inputs, 8 is the input-bit
    * word, 9 is the output-bit word, 10-13 hold the two pulse counters and 15 holds the connection
    * value.
    */
   private static final int DESPLAZAMIENTO_DI   = 8;
   private static final int DESPLAZAMIENTO_CONEX = 8+7;
   private static final int DESPLAZAMIENTO_PI   = 8 + 2; 

   private static SingletonMapaMB mapaMB = null;

   private Vector<Integer> coilStatus   = null;
   private Vector<Integer> inputStatus  = null;
   private Vector<Integer> holdingRegister = null;
   private Vector<Integer> inputRegister= null;

   private Vector<Integer> vectorTareaPendiente = null;
   private Vector<Long> vectorTimeStamps= null;
   
   private boolean descartarTareaSiGrdOffline = true;


   public static synchronized SingletonMapaMB getInstancia()
   {
      if (mapaMB == null)
      {
         mapaMB = new SingletonMapaMB();
      }
      return mapaMB;
   }

   /**
    * Constructor: inicializa todas las memorias y los vectores auxiliares
    */
   private SingletonMapaMB()
   {
      this.inicializarCoilStatus();
      this.inicializarInputStatus();
      this.inicializarHoldingRegister();
      this.inicializarInputRegister();

      this.inicializarVectorAuxiliares();
   }

   /**
    * Los vectores auxiliares de tabla de tarea pendiente y el timestamps se 
    * inicilizan con -1 y 0 respectivamente para todas sus 64k entrada
    */
   private void inicializarVectorAuxiliares()
   {
      // Both auxiliary tables are indexed like coilStatus, one entry per coil. A timestamp of 0
      // lets the write thread send a pending value on its next sweep.
      vectorTareaPendiente = new Vector<Integer>(SIZE_COIL_STATUS);
      for(int i=0; i < (SIZE_COIL_STATUS); i++)
         vectorTareaPendiente.add(i,NO_TAREA_PENDIENTE);

      vectorTimeStamps = new Vector<Long>(SIZE_COIL_STATUS);
      for(int i=0; i < (SIZE_COIL_STATUS); i++)
         vectorTimeStamps.add(i,0L);
   }
   

   /**
    * Inicializa TODOS los dispositivos de TODOS los GRDs (todos los bits en OFF)
    */
   private void inicializarCoilStatus()
   {
      coilStatus = new Vector<Integer>(SIZE_COIL_STATUS);
      for(int i=0; i < (SIZE_COIL_STATUS); i++)
         coilStatus.add(0);
      
   }

   /**
    * Inicializa TODOS los dispositivos de TODOS los GRDs (todos los bits en OFF)
    */
   private void inicializarInputStatus()
   {
      inputStatus = new Vector<Integer>(SIZE_INPUT_STATUS);
      for(int i=0; i < (SIZE_INPUT_STATUS); i++)
         inputStatus.add(0);
   }

   /**
    * No hay holdings: el vector queda vacio
    */
   private void inicializarHoldingRegister()
   {
      // This sets capacity only. Nothing is added, so any get on this vector is out of range.
      holdingRegister = new Vector<Integer>(SIZE_HOLDING_REGISTER);
   }

   /**
    * Inicializa TODOS los dispositivos de TODOS los GRDs (todas las entradas en 0)
    */
   private void inicializarInputRegister()
   {
      inputRegister = new Vector<Integer>(SIZE_INPUT_REGISTER);
      for(int i=0; i < (SIZE_INPUT_REGISTER); i++)
         inputRegister.add(0);
   }

   /**
    * The getters return the live vectors, so callers that write into them change the map directly.
    */
   public Vector<Integer> getCOIL_STATUS()
   {
      return this.coilStatus;
   }

   public Vector<Integer> getINPUT_STATUS()
   {
      return this.inputStatus;
   }

   public Vector<Integer> getHOLDING_REGISTER()
   {
      return this.holdingRegister;
   }


   public Vector<Integer> getINPUT_REGISTER()
   {
      return this.inputRegister;
   }

   public Vector<Integer> getVectorTareaPendiente()
   {
      return vectorTareaPendiente;
   }

   public Vector<Long> getVectorTimeStamps()
   {
      return vectorTimeStamps;
   }

   public Vector getCoilStatus()
   {
      return coilStatus;
   }

   public boolean isDescartarTareaSiGrdOffline() 
   {
      return descartarTareaSiGrdOffline;
   }

   public void setCoilStatus(Vector coilStatus)
   {
      this.coilStatus = coilStatus;
   }

   public void setDescartarTareaSiGrdOffline(boolean descartarTareaSiGrdOffline) 
   {
      this.descartarTareaSiGrdOffline = descartarTareaSiGrdOffline;
   }


   /**
    * Actualiza el valor nuevo que se desea escribir de una digital en el mapa
    * El proposito del mapa de tareas de escritura es que no se repitan las
    * escrituras al mismo dispositivo (o que aun no se haya podido reflejar el 
    * cambio)
    * 
    * @param dir  Integer con la posicion del operador en el mapa
    * @param valorNuevo  Integer con el valor nuevo a escribir en el dispositivo
    */
   public void updateEscritura(Integer dir, Integer valorNuevo)
   {
      // dir 37 gives grdId 3. GRD ids start at 1, so block 0 belongs to GRD 1.
      int grdId = (dir.intValue() / BLOQUE_COILS_STATUS_X_GRD) + 1;   //grdId = idGrd + 1 
      // While the GRD is offline and discarding is on, the write is dropped without any error to
      // the Modbus master.
      if((SingletonMapaGrds.getInstancia().isConnectedGRD(grdId)) || (this.descartarTareaSiGrdOffline == false))
      {//Si el GRD esta online continuo procesando (o aunque este offline si no se desea descartar)
         synchronized(vectorTareaPendiente)
         {
            // Timestamp 0 makes ThreadTareaEscrituraCoil send the value on its next sweep. A later
            // write to the same coil replaces one not yet sent.
            this.vectorTareaPendiente.set(dir,valorNuevo);
            this.vectorTimeStamps.set(dir, 0L);
         }
      }
   }
   
   
   /**
    * Actualiza el mapa con los datos de un reporte general del GRD.
    * 
    * @param grdId           Identificador del GRD
    * @param tipoRegistro    Tipo de registro a actualizar (digitales, analogicos, pulsos o conexion)
    * @param valoresReporte  Vector de enteros con el valor de los datos ordenado igual que en el mapa para ese tipo
    */
   public void updateReporte(Integer grdId, TipoRegistro tipoRegistro, Vector<Integer> valoresReporte)
   {
      int dirIni = 0;
      int indice = 0;

      switch(tipoRegistro)
      {
         case SALIDA_DIGITAL:
            // Report values are taken in map order, so element 0 is the GRD's first coil.
            // NO_CAMBIA leaves a coil as it is.
            dirIni = (grdId.intValue() - 1) * BLOQUE_COILS_STATUS_X_GRD;
            int valor;
            for(int dir = dirIni; dir < (dirIni + BLOQUE_COILS_STATUS_X_GRD); dir++)
            {
               valor = valoresReporte.get(indice);
               if(valor != SingletonMapaMB.NO_CAMBIA)
               {
                  //Si viene un valor valido actualizo el mapa de estados
                  this.coilStatus.set(dir, valor);

                  synchronized(vectorTareaPendiente)
                  {
                     //Si el valor leido del Reporte es el mismo grabado en la tarea pendiente
                     //Libero para que proximas escrituras no se pierdan
                     if (valor == this.vectorTareaPendiente.get(dir).intValue())
                     {
                        this.vectorTareaPendiente.set(dir,NO_TAREA_PENDIENTE);
                     }
                  }
               }
               indice++;
            }
            // The same 16 values are also packed into the GRD's output word, register 9 of its
            // block.
            escribirDigitalesEnInputRegister(dirIni + DESPLAZAMIENTO_DO, valoresReporte);
            break;

         case ENTRADA_DIGITAL:
            dirIni = (grdId.intValue() - 1) * BLOQUE_INPUT_STATUS_X_GRD;
            for(int dir = dirIni; dir < (dirIni + BLOQUE_INPUT_STATUS_X_GRD); dir++)
            {
               valor = valoresReporte.get(indice);
               if(valor != SingletonMapaMB.NO_CAMBIA)
               {
                  //Si viene un valor valido actualizo el mapa de estados
                  this.inputStatus.set(dir, valor);
               }
               indice++;
            }
            // Input bits are packed into register 8 of the block.
            escribirDigitalesEnInputRegister(dirIni + DESPLAZAMIENTO_DI, valoresReporte);
            break;

         case ENTRADA_ANALOGICA:
            // Only registers 0-7 of the block change. The report must hold at least 8 values.
            dirIni = (grdId.intValue() - 1) * BLOQUE_INPUT_REGISTER_X_GRD;
            //Las primeras 8 AI del Reporte se mapean a los primeros 8 registros del GRD
            for(int dir = dirIni; dir < (dirIni + 8); dir++)   
            {
               valor = valoresReporte.get(indice);
               if(valor != SingletonMapaMB.NO_CAMBIA)
               {
                  //Si viene un valor valido actualizo el mapa de estados
                  this.inputRegister.set(dir, valor);
               }
               indice++;
            }
            break;

         case ENTRADA_PULSOS:
            dirIni = (grdId.intValue() - 1) * BLOQUE_INPUT_REGISTER_X_GRD;
            //Las DOS entradas de pulsos del Reporte se mapean en dos registros cada una (parte alta y baja)
            int valorParteAlta;
            // Each 32-bit counter fills two registers, high half first. Because dir and indice
            // both advance, counter 0 lands in registers 10-11 and counter 1 in 12-13. For
            // example, 0x00012345 stores 0x0001 and then 0x2345.
            for(int dir = dirIni; dir < (dirIni + 2); dir++)
            {
               valor = valoresReporte.get(indice);
               // A counter equal to -1 is read as NO_CAMBIA and is never stored.
               if(valor != SingletonMapaMB.NO_CAMBIA)
               {
                  valorParteAlta = (valor >> 16) & 0xFFFF;
                  valor = valor & 0xFFFF;

                  //Si viene un valor valido actualizo el mapa de estados
                  this.inputRegister.set(dir + DESPLAZAMIENTO_PI + indice + 1, valor);
                  this.inputRegister.set(dir + DESPLAZAMIENTO_PI + indice + 0, valorParteAlta);
               }
               indice++;
            }
            break;
            
         case CONEXION:
        	 dirIni = (grdId.intValue() - 1) * BLOQUE_INPUT_REGISTER_X_GRD;
        	 // Only the first element is used, and it is stored even when it equals NO_CAMBIA.
        	 valor = valoresReporte.get(0);
             this.inputRegister.set((dirIni + DESPLAZAMIENTO_CONEX) ,valor);
             break;
            
      }
   }

   /**
    * Escribe cada uno de los bits de cada concglomerado de entradas o salidas digitales
    * en el input register que las almacena en BLOQUES de 16 bits. Cada cambio en un bit
    * es un cambio de la palabra de 16 valores.
    * 
    * @param dirIni  Direccion del input register a actualizar
    * @param vector  Valores de los 16 puntos digitales
    */
   private void escribirDigitalesEnInputRegister(int dirIni, Vector<Integer> vector)
   {
      //Leo el valor actual de la palabra de 16 puntos y voy haciendo los cambios para actualizarla nuevamente
      int valor = inputRegister.get(dirIni);
      // Only the first 16 elements are read. A value of 1 sets the bit, NO_CAMBIA keeps it and any
      // other value clears it. For example, word 0x0003 with element 0 = 0, element 2 = 1 and the
      // rest NO_CAMBIA becomes 0x0006.
      for(int i=0; i < 16; i++)
      {
         if(vector.get(i) != SingletonMapaMB.NO_CAMBIA)
         {
            if(vector.get(i) == 1)
               valor = (valor | (1<<i)) & 0xFFFF;
            else
               valor =  (( ~(1<<i) & valor) & 0xFFFF);
         }
      }
      inputRegister.set(dirIni,valor);
   }
   


}
