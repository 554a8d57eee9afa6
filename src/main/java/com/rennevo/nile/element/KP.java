package com.rennevo.nile.element;

import java.util.ArrayList;
import java.util.List;

/**
 * A knowledge point (type KP): an element that holds child elements in order.
 */
public class KP extends K
{
	private List<WeshareElement> childList = new ArrayList<WeshareElement>();

	public KP( String id )
	{
		super( id, KP );
	}

	public List<WeshareElement> getChildList()
	{
		return childList;
	}

	public void setChildList( List<WeshareElement> childList )
	{
		this.childList = childList;
	}

	public void addChild( WeshareElement child )
	{
		childList.add( child );
	}

	/**
	 * The children's titles, in child order.
	 */
	public List<String> getLabel_arr()
	{
		List<String> labels = new ArrayList<String>( childList.size() );
		for( WeshareElement child : childList )
		{
			labels.add( child.getTitle() );
		}
		return labels;
	}
}
