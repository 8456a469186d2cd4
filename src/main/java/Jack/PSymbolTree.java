/*
 * Parses with a trie of rules: init inserts each rule of a set symbol by symbol, then gives every
 * node with nonterminal edges the cached tree that reduces input into those nonterminals. parse
 * follows the input stack down the trie and lets sub-trees reduce upcoming input first. It
 * remembers the deepest rule end passed, and on a mismatch replaces the matched symbols by that
 * rule's target and restarts at the same position.
 */
package Jack;

import DalbeRen.IntTable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;

public class PSymbolTree implements Serializable
{
	static final long serialVersionUID = 7162625927330845065L;

	static int NOMATCH;

	static int REPLACED = 1;

	/**
	 * Limits the nesting of parse calls, counting descents into sub-trees and restarts after
	 * reductions alike.
	 */
	public static int MAXPARSEDEPTH = 5000;

	transient PSymbolNode root;

	transient PRuleBase sKnower;

	public PSymbolTree()
	{
		root = new PSymbolNode(PSymbolNode.ROOT);
	}

	/*  ________________________________________________________________*/

	static String empty = "";

	/**
	 * dos must also be an ObjectOutput, as writeObject's stream is; the rule base is written as an
	 * object, then this tree's hash code and its node graph.
	 */
	public void storeTo(DataOutput dos, IntTable store)
	{
		try
		{
			((ObjectOutput) dos).writeObject(sKnower);
			dos.writeInt(hashCode());
			store.put(hashCode(), Boolean.TRUE);
			root.storeTo(dos, store);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new IllegalStateException("PSymbolTree could not be stored", e);
		}
	}

	public void loadFrom(DataInput dis, IntTable store)
	{
		try
		{
			sKnower = (PRuleBase) ((ObjectInput) dis).readObject();
			store.put(dis.readInt(), this);
			root = new PSymbolNode();
			root.loadFrom(dis, store);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new IllegalStateException("PSymbolTree could not be loaded", e);
		}
	}

	private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException
	{
		is.defaultReadObject();
		System.out.println("PSymbolTree::readObject");
		loadFrom(is, new IntTable(1000));
	}

	/**
	 * root and sKnower are transient, so defaultWriteObject writes no fields and the tree goes
	 * through storeTo.
	 */
	private void writeObject(ObjectOutputStream os) throws IOException
	{
		os.defaultWriteObject();
		System.out.println("PSymbolTree::writeObject");
		storeTo(os, new IntTable(1000));
	}

	/* --------------------------------------------------------------------*/

	public void init(PRuleSet ruleSet, PRuleBase sKnower)
	{
		this.sKnower = sKnower;
		// Datenstruktur zur raschen Syntaktischen Errkennung aufbauen
		for (Enumeration e = ruleSet.enum_(); e.hasMoreElements();)
		{
			add((PRuleInfo) e.nextElement(), sKnower);
		}
		// Linking waits for all rules, since computeNTSet reads each node's finished edges.
		recursivelyLink(root, sKnower);
	}

	public void parse(PInputStack ais, int pos)
	{
		parse(ais, pos, 0);
	}

	public void parse(PInputStack ais, int pos, int depth)
	{
		// Parsetiefe auf MAXPARSEDEPTH begrenzen
		depth++;
		if (depth > MAXPARSEDEPTH)
			throw new RuntimeException("Parser Stackoverflow");

		PSymbolNode lastRn = null;
		PSymbolNode matched;
		PSymbolNode r = root; // iterator...
		int pos2beChecked = pos;
		ais.ensureReadAHead(pos2beChecked);
		matched = r.match(ais.at(pos2beChecked).intValue());
		if (matched == null)
			return; // Nicht mal das erste wurde getroffen
		pos2beChecked++;
		r = matched;

		while (true)
		{
			// The sub-tree first reduces input from this position, so edges labelled with
			// nonterminals can match what it produced.
			if (r.hasNonTerms())
			{
				sKnower.fatherNode = r;
				r.otherTree.parse(ais, pos2beChecked, depth); //rRec
			}
			if (r.isValidRuleEnd())
			{ //Regel greift
				// matched is the current node here, so lastRn ends as the deepest rule end: the
				// longest match wins.
				lastRn = matched;
			}

			matched = r.match(ais.at(pos2beChecked).intValue());
			if (matched != null)
			{
				// Gehe tiefer
				r = matched;
				pos2beChecked++;
			}
			else if (lastRn == null)
			{ //zurueckspulen nicht moeglich -> Symbol passt nicht rein
				return;
			}
			else
			{ //IMPP - zurueckspulen
				// For example, after EXPR OPER EXPR with no further match, replace gets pos, le 3
				// and target EXPR; parsing restarts at pos so the new EXPR can open a longer rule.
				ais.replace(pos, lastRn.le, lastRn.id, lastRn.copyUp, sKnower); //rRec
				sKnower.lastNode = sKnower.fatherNode;
				sKnower.lastPos = pos + 1;
				parse(ais, pos, depth); //rRec
				return;
			}
		}
	}

	// Der Syntaxbaum

	// Utilites
	void add(PRuleInfo dasNeue, PRuleBase srk)
	{
		PSymbolNode xWalker = root;
		int[] intRule = dasNeue.intRule;
		for (int ii = 0; ii < intRule.length; ii++)
		{
			PSymbolNode walkersNewHome = (PSymbolNode) xWalker.connections.get(intRule[ii]);
			if (walkersNewHome == null)
			{
				// erzeuge walkersNewHome und connect
				walkersNewHome = new PSymbolNode(PSymbolNode.EMPTY);
				xWalker.connections.put(intRule[ii], walkersNewHome);
			}
			xWalker = walkersNewHome;
		}
		// Kennzeichne den Ort des neuen als regelende
		if (xWalker.id != PSymbolNode.EMPTY)
		{
			System.out.println("ambigous Rule while building symboltree " + xWalker.id);
			System.out.println(srk.symbolFor(xWalker.id));
			System.out.println((dasNeue.toString(srk)));
			return;
		}
		else
		{
			xWalker.id = dasNeue.target;
			xWalker.le = intRule.length;
			if (dasNeue.isCopyUp)
				xWalker.copyUp = true;
		}
	}

	void recursivelyLink(PSymbolNode r, PRuleBase srk)
	{
		// symTreeFor caches by closure set, so trees that lead back to each other reuse instances
		// and this recursion ends.
		PNonTermSet nts = r.computeNTSet(srk);
		if (nts.size() > 0)
		{
			// Nonterminals spezifiziert    schon eine Ebene runter
			r.otherTree = srk.symTreeFor(nts);
		}
		// passend die kinder auch weiterverkabeln
		Object[] cons = r.connections.elements();
		for (int i = 0; i < cons.length; i++)
		{
			recursivelyLink((PSymbolNode) cons[i], srk);
		}
	}

	public int[] keysAtLastNode()
	{
		// Null until a reduction has copied fatherNode into lastNode.
		if (sKnower.lastNode == null)
		{
			return null;
		}
		else
		{
			return sKnower.lastNode.keys();
		}
	}

	public void printKeysAtLastNode()
	{
		if (sKnower.lastNode != null)
		{
			sKnower.lastNode.printKeys((ISymbolTranslator) sKnower);
		}
	}

}
