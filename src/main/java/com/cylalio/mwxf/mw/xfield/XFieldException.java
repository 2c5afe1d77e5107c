/*
 * An IOException subtype that only adds constructors, with or without a message.
 */
package com.cylalio.mwxf.mw.xfield;

import java.io.IOException;

public class XFieldException extends IOException
{
	public XFieldException()
	{
	}

	public XFieldException(String s)
	{
		super(s);
	}

}
