package com.rennevo.nile.element;

/**
 * A link (type LINK).
 */
public class Link extends K
{
	public Link( String id )
	{
		super( id, LINK );
	}
}
