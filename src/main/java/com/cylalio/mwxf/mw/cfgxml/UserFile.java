/*
 * Loads user accounts from Users.ini in the application path into a list of UsersDef entries; the
 * constructor reads the file once and actualizar re-reads it on demand. Parsing is line by line: a
 * "[name]" line starts a new user, and later PASS= and IDS= lines fill in the most recently
 * started user. isEnabled only checks that the file exists.
 */
package com.cylalio.mwxf.mw.cfgxml;

import com.cylalio.mwxf.mw.server.Servidor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class UserFile
	{
	private Vector<UsersDef> users;
	private String ruta;
	
	public UserFile ()
		{
		this.users = new Vector<UsersDef>();
		this.ruta=Servidor.APPLICATION_PATH + "Users.ini";
		actualizar();
		}
	
	public boolean isEnabled()
		{
		File fUsers = new File(ruta);
		return fUsers.exists();
		}
	
	public synchronized void actualizar()
		{
	    InputStream	is			= null;
		BufferedReader dis 		= null;
		
		try
			{
		    File file = new File(ruta);
		    
		    // Cargo todos los usuarios y passwords
		    // ************************************
		    is = new FileInputStream(file);

			dis = new BufferedReader(new InputStreamReader(is));

			// The list is cleared only after the file has opened, so if opening fails the previous
			// users stay in place.
			this.users.clear();

			String linea = null;
			while (true)
				{
				
				linea = dis.readLine();
				if(linea==null)
					{
					break;
					}
				
				if(linea.startsWith("[") && linea.endsWith("]"))
					{
					// Creo un nuevo UsuarioDef
					// ************************
					UsersDef nuevo = new UsersDef();
					nuevo.setName(linea.substring(1, linea.length()-1));
					users.add(nuevo);
					}
				else if(linea.toUpperCase().startsWith("PASS=")) 
					{
				  	// A PASS= or IDS= line before any "[name]" line makes get(-1) throw, and the
				  	// outer catch ends parsing there.
				  	users.get(users.size()-1).setPass(linea.substring(5));
					}
				else if(linea.toUpperCase().startsWith("IDS="))
					{
					Vector<Integer> ids=new Vector<Integer>();
					
					try
						{
					  	// Exactly "ALL" expands to ids 1 through 4000, and otherwise "IDS=3,7"
					  	// gives [3, 7]. A non-numeric entry keeps only the ids parsed before it.
					  	if(!linea.substring(4).contentEquals("ALL"))
					  		{
					  		// Parseo el IDS con el caracter separador
					  		// ***************************************
					  		String[] prm=linea.substring(4).split(",");
					  		
					  		for(String f : prm)
								{
					  			ids.add(Integer.parseInt(f));
								}
					  		}
					  	else
					  		{
					  		// Agrego todas los id posibles
					  		// ****************************
					  		for(int i=1;i<=4000;i++)
								{
								ids.add(i);
								}
					  		}
						}
					catch (Exception ex)
						{
						;
						}
					
					users.get(users.size()-1).setIds(ids);
				  	}
				}
      		}
    	catch (Exception ex)
			{
			;
			}
	
	    try
	    	{
	    	is.close();
	    	dis.close();		    
	    	}
        catch(Exception ex)
	    	{
	    	;
	    	}
		}
	
	public synchronized Vector<UsersDef> getUsuarios()
		{
		return users;
		}
	}
