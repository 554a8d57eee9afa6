/*
 * Data holder for one element of the tree. The type code is fixed at construction, so K, KP and
 * Link differ only by the code they pass to the protected constructor, and the is* tests compare
 * against that code.
 */
package com.rennevo.nile.element;

/**
 * A document (type K). KP and Link extend it with their own type code.
 */
public class K implements WeshareElement
{
	private int ele_type;
	private String id;
	private String title;
	private String content;
	/**
	 * order and layer are filled in through setters; the structure tests expect both to count from
	 * 1.
	 */
	private int order;
	private String parentId;
	private int layer;
	private long time;

	public K( String id )
	{
		// Uses the interface constant K as the type code.
		this( id, K );
	}

	protected K( String id, int ele_type )
	{
		this.id = id;
		// ele_type has no setter, so an element never changes kind.
		this.ele_type = ele_type;
	}

	public int getEle_type()
	{
		return ele_type;
	}
	public String getId()
	{
		return id;
	}
	public void setId( String id )
	{
		this.id = id;
	}
	public String getTitle()
	{
		return title;
	}
	public void setTitle( String title )
	{
		this.title = title;
	}
	public String getContent()
	{
		return content;
	}
	public void setContent( String content )
	{
		this.content = content;
	}
	public int getOrder()
	{
		return order;
	}
	public void setOrder( int order )
	{
		this.order = order;
	}
	public boolean isKP()
	{
		return ele_type == KP;
	}
	public boolean isK()
	{
		return ele_type == K;
	}
	public boolean isLink()
	{
		return ele_type == LINK;
	}
	public String getParentId()
	{
		return parentId;
	}
	public void setParentId( String parentId )
	{
		this.parentId = parentId;
	}
	public int getLayer()
	{
		return layer;
	}
	public void setLayer( int layer )
	{
		this.layer = layer;
	}
	public long getTime()
	{
		return time;
	}
	public void setTime( long time )
	{
		this.time = time;
	}
}
