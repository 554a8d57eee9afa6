/*
 * Node of a book's table-of-contents tree used for reading navigation, holding a label, id, play
 * order, content source and depth. Each node keeps a child list, a parent link and previous and
 * next links, all set independently by callers: addDirNode does not set the child's parent, layer
 * or neighbours, so the builder must keep them consistent. Nodes are Serializable, and writing one
 * node also writes every node reachable through these links.
 */
package com.rennevo.nile.element;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * define the book menu directory , help to read 
 *
 */
public class DirNode implements Serializable
{
    /**
     * Fixed so serialized nodes stay readable; changing it makes earlier serialized trees fail to
     * load.
     */
    private static final long serialVersionUID = -4160176194587009732L;
    
    /**
     * String fields start as "" rather than null, so toString never prints "null" for an unset
     * value.
     */
    private String label = "";
    private String id = "";
    private String playOrder = "";
    private String content_src = "";
    private int layer = 0;
    /**
     * Parent and sibling links form cycles with the child list; Java serialization handles these
     * by writing each node once.
     */
    private DirNode parent;
    private DirNode prevNode;
    private DirNode nextNode;
    public DirNode getPrevNode()
    {
        return prevNode;
    }
    public void setPrevNode( DirNode prevNode )
    {
        this.prevNode = prevNode;
    }
    public DirNode getNextNode()
    {
        return nextNode;
    }
    public void setNextNode( DirNode nextNode )
    {
        this.nextNode = nextNode;
    }
    /**
     * Returned directly by getSubNodes, so changes through that list change this node's children.
     */
    private List<DirNode> subNodes = new ArrayList<DirNode>();
    
    public int getChildCount()
    {
        return subNodes.size();
    }
    
    public DirNode getSubNodesAt( int location )
    {
        // Throws IndexOutOfBoundsException when location is outside 0 to getChildCount()-1.
        return subNodes.get( location );
    }
    public void addDirNode(DirNode node)
    {
        subNodes.add( node );
    }
    public List<DirNode> getSubNodes()
    {
        return subNodes;
    }
    public String getLabel()
    {
        return label;
    }
    public void setLabel( String label )
    {
        this.label = label;
    }
    public String getId()
    {
        return id;
    }
    public void setId( String id )
    {
        this.id = id;
    }
    public String getPlayOrder()
    {
        return playOrder;
    }
    public void setPlayOrder( String playOrder )
    {
        this.playOrder = playOrder;
    }
    public String getContent_src()
    {
        return content_src;
    }
    public void setContent_src( String contentSrc )
    {
        this.content_src = contentSrc;
    }
    @Override
    public String toString()
    {
        String subnodes = "";
        int i = 0;
        for(DirNode node : subNodes )
        {
            // Recurses into each child, so two children give "0 : <child0> , 1 : <child1> , " with
            // each child text ending in a newline.
            subnodes = subnodes + i + " : " + node.toString() + " , ";
            i++;
        }
        return "id:" + id + " [" + label + "](" + content_src + ") subnode : (" + subnodes + ")\n";
    }
    public int getLayer()
    {
        return layer;
    }
    public void setLayer( int layer )
    {
        this.layer = layer;
    }
    
    /**
     * for object tree
     */
    public void setParent( DirNode parent )
    {
        this.parent = parent;
    }
    /**
     * @return the parent
     */
    public DirNode getParent()
    {
        return parent;
    }
    
    
}
