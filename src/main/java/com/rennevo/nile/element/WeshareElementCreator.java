/*
 * Builds an element from a type name, ignoring case: "KP" makes a KP, "DOC" a K, "LINK" a Link;
 * other names are logged and give null.
 */
package com.rennevo.nile.element;

import com.rennevo.nile.log.WCLog;

public class WeshareElementCreator
{

	public static WeshareElement createElement( String type, String id )
	{
		WeshareElement ele = null;
		if( type.toUpperCase().equals( "KP" ) )
		{
			ele = new KP( id );
		}
		else if( type.toUpperCase().equals( "DOC" ) )
		{
			ele = new K( id );
		}
		else if( type.toUpperCase().equals( "LINK" ) )
		{
			ele = new Link( id );
		}
		else
		{
			WCLog.iLog( " unhandle type <type:" + type + ">" );
		}
		return ele;
	}

}
