/*
 * Holds one user's name, password and enabled GRD ids as UserFile reads them from Users.ini. A new
 * instance has empty strings and an empty id list, and setIds keeps the vector it is given.
 */
package com.cylalio.mwxf.mw.cfgxml;

import java.util.Vector;

public class UsersDef
	{
	private String name;
	private String pass;
	private Vector<Integer> ids;

	public UsersDef()
		{
		this.name="";
		this.pass="";
		this.ids=new Vector<Integer>();
		}
	
	
	public void setName(String name)
		{
		this.name=name;	
		}
	
	
	public void setPass(String pass)
		{
	  	this.pass=pass;
		}
	
	public void setIds(Vector<Integer> ids)
		{
		this.ids=ids;
		}
	
	
	public String getName()
		{
		return  this.name;
		}

	
	public String getPass()
		{
		return this.pass;
		}
	
	
	public Vector<Integer> getIds()
		{
		return this.ids;
		}

	}
