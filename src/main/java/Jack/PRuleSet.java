/*
 * Keeps a set of PRuleInfo values as the keys of a Hashtable, so an equal rule added twice is
 * stored once; idBase lets it tell nonterminal ids from terminal ids.
 */
package Jack;

import java.util.Enumeration;
import java.util.Hashtable;

// Fuer NONTERM oder Rule zuordnungen ...
class PRuleSet
{
	Hashtable ht;

	int idBase;

	public PRuleSet(int idBase)
	{
		ht = new Hashtable();
		this.idBase = idBase;
	}

	public PRuleSet add(PRuleInfo r)
	{
		ht.put(r, Boolean.TRUE);
		return this;
	}

	public void add(PRuleSet rs)
	{
		for (Enumeration e = rs.enum_(); e.hasMoreElements();)
		{
			add((PRuleInfo) e.nextElement());
		}
	}

	public PRuleSet rem(PRuleInfo r)
	{
		ht.remove(r);
		return this;
	}

	public boolean contains(PRuleInfo r)
	{
		return ht.containsKey(r);
	}

	public Enumeration enum_()
	{
		return ht.keys();
	}

	public int size()
	{
		return ht.size();
	}

	public boolean equals(Object o)
	{
		PRuleSet rs = (PRuleSet) o;
		Enumeration e = ht.keys();
		if (rs.size() != size())
			return false;
		while (e.hasMoreElements())
		{
			if (!rs.contains((PRuleInfo) e.nextElement()))
				return false;
		}
		return true;
	}

	/**
	 * Collects the first right-hand symbol of each rule when it is a nonterminal (id at or above
	 * idBase); every rule must have at least one symbol, since slot 0 is read unchecked.
	 */
	public PNonTermSet nullSymbols()
	{
		PNonTermSet ntset = new PNonTermSet();
		for (Enumeration e = ht.keys(); e.hasMoreElements();)
		{
			PRuleInfo rNext = (PRuleInfo) e.nextElement();
			if (rNext.intRule[0] >= idBase)
			{
				ntset.add(rNext.intRule[0]);
			}
		}
		return ntset;
	}

	public void print(PRuleBase srk)
	{
		for (Enumeration e = enum_(); e.hasMoreElements();)
			System.out.println(((PRuleInfo) e.nextElement()).toString(srk));
	}
}
