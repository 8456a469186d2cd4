package de.synevia.runtime;

import java.util.Vector;

/**
 * A node of a parsed XML document: it holds its child nodes in document order.
 */
public class XMLNode
{
    XMLNode parent;
    Vector children = new Vector();

    public void addChild(XMLNode node)
    {
	node.parent = this;
	children.addElement(node);
    }

    public int childCount()
    {
	return children.size();
    }

    public XMLNode childAt(int i)
    {
	return (XMLNode)children.elementAt(i);
    }

    public XMLNode getParent()
    {
	return parent;
    }
}
