/*
 * Shared contract for content elements: id, title, content, order, parent id, layer and time
 * accessors, plus a type code and checks. The constants give the type codes KP = 1, K = 2 and LINK
 * = 3.
 */
package com.rennevo.nile.element;

public interface WeshareElement 
{
	/**
     * Content type constants
     */
	public static final int KP       = 1;
    public static final int K        = 2;
    public static final int LINK     = 3;
    
	public int getEle_type();
	public String getId();
	public void setId( String id );
	public String getTitle();
	public void setTitle( String title );
	public String getContent();
	public void setContent( String content );
	public int getOrder();
	public void setOrder( int order );
	public boolean isKP();
	public boolean isK();
	public boolean isLink();
	public String getParentId();
	public void setParentId( String parentId );
	public void setLayer( int layer );
	public int getLayer();
	public long getTime();
	public void setTime( long time );
}
