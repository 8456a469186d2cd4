/*
 * Lists a Hashtable's entries for a debug view.
 */
package ZenviBex;

import DalbeRen.JArray;

import java.util.Enumeration;
import java.util.Hashtable;

public class HashtableContentReader extends DebugContentReader{
	
	
	/**
	 * The first item shows the size; each entry then gets an item labelled with its key and value
	 * class names, holding the pair as data. E.g. {"a"=1} gives "size = 1" and
	 * "<java.lang.String,java.lang.Integer>".
	 */
	public IListItem [] getContent(Object source){
		Hashtable hash = (Hashtable)source;
		JArray v = new JArray(hash.size() + 1);
		
		try {
			
			v.add(new DebugFieldNode("size = " + hash.size(), null));
							
			Enumeration e = hash.keys();
			while (e.hasMoreElements()){
				Object [] pair = new Object[2];
				pair[0] = e.nextElement();
				pair[1] = hash.get(pair[0]);
				v.add(new DebugFieldNode("<" + pair[0].getClass().getName() + "," + pair[1].getClass().getName() + ">", pair));
			}
		} catch (Exception ex){ex.printStackTrace();}
		
		IListItem [] items = new IListItem[v.size()];
		for (int i=0;i<items.length; i++) items[i] = (IListItem)v.at(i);
		return items;
	}
}
