/*
 * Shared list of registered master ids, backed by a Vector whose methods each synchronize on it.
 */
package com.cylalio.mwxf.mw.compartido.mb;

import java.util.Vector;

public class SingletonVectorModbusID {
	private static SingletonVectorModbusID unicaInstancia = null;
	
	private Vector vectorModbusID = null;
    
    public static SingletonVectorModbusID getInstancia() {
    	if(unicaInstancia==null) {
    		unicaInstancia = new SingletonVectorModbusID();
    	}

        return unicaInstancia;
	}
    
    private SingletonVectorModbusID() {
    	vectorModbusID = new Vector(10,5);
    	//aumenta de a 5
    }

    public boolean isExistID(int id)
    {
    	Integer masterId = Integer.valueOf(id);
    	return vectorModbusID.contains(masterId);
    }
    
    /**
     * Duplicates are allowed: adding 5 twice needs two removeModbusID(5) calls before isExistID(5)
     * turns false.
     */
    public void setModbusID(int id)
    {
    	Integer masterId = Integer.valueOf(id);
    	vectorModbusID.add(masterId);
    }
    
    public void removeModbusID(int id)
    {
    	// Boxing to Integer selects Vector.remove(Object), which deletes the first matching value
    	// instead of the element at index id.
    	Integer masterId = Integer.valueOf(id);
    	vectorModbusID.remove(masterId);
    }
}
