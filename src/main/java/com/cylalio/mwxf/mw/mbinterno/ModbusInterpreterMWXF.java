package com.cylalio.mwxf.mw.mbinterno;

import com.cylalio.interpretemb.ModbusInterpreter;
import com.cylalio.interpretemb.excepciones.ExceptionDireccionInvalida;
import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.server.Servidor;

import java.util.Vector;
import java.util.logging.LogManager;

/**
 * 
 * Clase heredada de la clase ModbusInterpreter a la que se le cambio
 * el metodo getValoresMapa para que interprete las direcciones segun 
 * corresponde al mapa de memoria del MWXF.
 * 
 *
 */
public class ModbusInterpreterMWXF extends ModbusInterpreter 
{

   /**
    * Constructor con un solo Id de esclavo             
    * 
    * @param slaveId : Integer con el address del esclavo Modbus
    */
   public ModbusInterpreterMWXF(Integer slaveId) 
   {
      // Both constructors log through the logger registered under Servidor.NAME_LOG, the same one
      // the server uses.
      super(slaveId, LogManager.getLogManager().getLogger(Servidor.NAME_LOG));
   }

   /**
    * Contructor con un vector de Id de esclavo             
    *
    * @param vectorSlaveIds : Vector de numeros enteros con address de los esclavos
    */
   public ModbusInterpreterMWXF(Vector<Integer> vectorSlaveIds) 
   {
      super(vectorSlaveIds, LogManager.getLogManager().getLogger(Servidor.NAME_LOG));
   }

   /**
     * Lee o escribe en el mapa Modbus del MWXF segun la funcion de la consulta recibida.
     *
     * @return <CODE>Vector</CODE> con los valores leidos o escritos
     * @exception ExceptionDireccionInvalida si la direccion esta fuera del mapa
     */
   @Override
   protected Vector getValoresMapa() throws ExceptionDireccionInvalida
   {
      SingletonMapaMB mapa = SingletonMapaMB.getInstancia();
      Vector result = new Vector(getCant());
      int indice = 0;
      try
      {
    	  switch(getFuncion()) 
    	  	{
    	        case READ_COIL: 
    	        	// Reads cover addresses getDir() to getDir()+getCant()-1. An address past the
    	        	// end of the vector throws ArrayIndexOutOfBoundsException, which the catch
    	        	// below reports as an invalid address.
    	        	for(int i = getDir(); i < (getDir() + getCant()); i++)
    	          		result.add(mapa.getCOIL_STATUS().get(i));
    	          	break;
    	          
    	        case READ_DISCRETE_INPUT:
    	        	for(int i = getDir(); i < (getDir() + getCant()); i++)
    	          		result.add(mapa.getINPUT_STATUS().get(i));
    	          	break;
    	          
    	        case READ_HOLDING_REGISTER:
    	        	for(int i = getDir(); i < (getDir() + getCant()); i++)
    	          		result.add(mapa.getINPUT_REGISTER().get(i));
    	          	break;
    	          
    	        case READ_INPUT_REGISTER:
    	        	for(int i = getDir(); i < (getDir() + getCant()); i++)
    	          		result.add(mapa.getINPUT_REGISTER().get(i));
    	        	break;
    	          
    	        case WRITE_COIL:
    	        case WRITE_MULTIPLE_COILS:
    	        	for(int i = getDir(); i < (getDir() + getCant()); i++)
    	          	{
    	      	        mapa.updateEscritura(i, getData().get(indice));
    	        		result.add(getData().get(indice));
    	        		indice++;
    	          	}	
    	        	break;
    	        	
    	        	//TODO Esta hecho muy a lo bruto y se debe modelar mejor
    	        case WRITE_REGISTER:
    	        case WRITE_MULTIPLE_REGISTERS:
    	        	for(int i = getDir(); i < (getDir() + getCant()); i++)
    	          	{
    	        		// Register writes are accepted only one at a time and only at a GRD's
    	        		// output word. Any other address, or a write of several registers, is
    	        		// rejected as out of range.
    	        		if(getCant() == 1)
    	        		{
    	        			// index is 0 only when i is 16k+9, the output word of GRD block k. For
    	        			// example, i=25 gives index 0 and grd 1, which means coils 16 to 31.
    	        			int index = (((i + 1) - 10) % SingletonMapaMB.BLOQUE_INPUT_REGISTER_X_GRD);
    	        			int grd = (i - 1) / SingletonMapaMB.BLOQUE_INPUT_REGISTER_X_GRD;
    	        			if(index == 0)
	        				{
    	        				int val = getData().get(indice);
		    	        		// Spreads the word over the 16 coils of the block, lowest bit
		    	        		// first. For example, 0x0005 turns on the first and third coils
		    	        		// and turns the rest off.
		    	        		for(int x = 0; x < SingletonMapaMB.BLOQUE_COILS_STATUS_X_GRD; x++)
		    	        		{
		    	        			mapa.updateEscritura((grd * SingletonMapaMB.BLOQUE_COILS_STATUS_X_GRD) + x, (val & 1));
		    	        			val = val >> 1;
		    	        		}
		        				result.add(getData().get(indice));
	        		    	    indice++;
    	        			}
		    	        	else
		    	        	{	
    	        				//EL VALOR A ESCRIBIR NO SE ALINEA CON LOS VALORES.
		    	        		throw new ArrayIndexOutOfBoundsException();
		    	        	}
    	        		}
    	        		else
    	        		{	
    	        			//MAS DE UN VALOR PARA ESCRIBIR
    	        			throw new ArrayIndexOutOfBoundsException();
    	        		}
    	          	}	
    	        	break;	
    	        	
    	  		// Other function codes fall through and return an empty vector.
    	  		default:        
    	  			break;
    	    }
      }
      catch(ArrayIndexOutOfBoundsException ex)
      {
        throw new ExceptionDireccionInvalida(Main.getFecha() + 
                                             ",x,MBSERVER: Address out of range in received query (Addr/Qty " +
                                             getDir() + "/" + getCant() + ")" );
      }  
      return result;
   }
   
}
