/*
 * Turns a grammar given as string rows into integer rules and builds from them the tries that
 * PSymbolTree parses with. init gives left-hand names ids from the scanner's id base upward and
 * groups each row's rule under its target. It then computes, for every nonterminal, the closure of
 * nonterminals that can open it, and builds the PROGRAM tree. symTreeFor keeps one cached tree per
 * distinct closure set, so trees that reach each other share instances. All trees built here write
 * their parse progress into lastNode, fatherNode and lastPos.
 */
package Jack;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class PRuleBase implements ISymbolTranslator, Serializable
{
	static final long serialVersionUID = 7162638631330845065L;

	/**
	 * These three tables are transient: a deserialized base keeps only the name maps, the scanner
	 * and rootTree, and symTreeFor needs these tables to build any new tree.
	 */
	transient Hashtable idToRSet; // PRuleSet per NonTerminal
	transient Hashtable idToNTSet; // PNonTermSet per NonTerminal
	transient Hashtable NTSetToSymTree; // PSymbolTree per PNonTermSet

	/**
	 * Written by PSymbolTree.parse: fatherNode before each descent into a sub-tree, and on each
	 * reduction lastNode takes fatherNode while lastPos becomes the reduction start plus one.
	 */
	public transient PSymbolNode lastNode;
	public transient PSymbolNode fatherNode;
	public transient int lastPos;

	Hashtable symToId; // Int per Symbol (Scanner delivers mappings for terminals)
	Hashtable idToSym; // reverse
	JackInputStream scanner;

	/**
	 * The clone shares every table and the cached trees, so a tree built through either instance
	 * is seen by both; only the parse state starts fresh.
	 */
	public PRuleBase createClone()
	{
		PRuleBase x = new PRuleBase();
		x.idToRSet = idToRSet;
		x.idToNTSet = idToNTSet;
		x.NTSetToSymTree = NTSetToSymTree;
		x.symToId = symToId;
		x.idToSym = idToSym;
		x.scanner = scanner;
		x.rootTree = rootTree;
		return x;
	}

	/**
	 * The steps depend on each other in this order: ids before rules, rules before closure sets,
	 * sets before trees. Every table is replaced, so calling init again drops earlier trees.
	 */
	public void init(String[][] synDef, JackInputStream scanner)
	{
		idToRSet = new Hashtable();
		idToNTSet = new Hashtable();
		NTSetToSymTree = new Hashtable();
		symToId = new Hashtable();
		idToSym = new Hashtable();
		this.scanner = scanner;
		rootTree = null;
		Vector synV = convertSyntax(synDef);
		// create (arbitrary) Integer Ids for nameMappings
		initNameMappings(synV); // (between String and Integer Symbols)
		initPRuleInfos(synV, idToRSet); // createInternalRules
		initNTSet(); // create NonterminalSets
		rootSymTree(); // create the tree representing the complete Syntax (convenience)
	}

	PSymbolTree rootTree;

	/**
	 * Expects the grammar to define a left-hand side named PROGRAM; later calls return the same
	 * tree.
	 */
	public PSymbolTree rootSymTree()
	{
		if (rootTree == null)
			return rootTree = symTreeFor((PNonTermSet) idToNTSet.get(new Integer(idFor("PROGRAM"))));
		else
			return rootTree;
	}

	public void disposeHelpStructure()
	{
	}

	public String symbolFor(int id)
	{
		if (scanner.symbolFor(id) == null)
			return (String) idToSym.get(new Integer(id));
		else
			return scanner.symbolFor(id);
	}

	public int idFor(String sym)
	{
		if (scanner.idFor(sym) == -1)
		{
			Object erg = symToId.get(sym);
			if (erg == null)
				return -1;
			return ((Integer) erg).intValue();
		}
		else
			return scanner.idFor(sym);
	}

	/**
	 * Nonterminal ids start at scanner.idBase(), so with a base of 100, id 99 counts as a terminal
	 * and 100 as the first left-hand symbol.
	 */
	public boolean isLeftHand(int id)
	{
		if (id < scanner.idBase())
			return false;
		return true;
	}

	public PRuleSet ruleSetFor(PNonTermSet ids)
	{
		PRuleSet r = new PRuleSet(scanner.idBase());
		for (Enumeration e = ids.enum_(); e.hasMoreElements();)
		{
			r.add((PRuleSet) idToRSet.get(e.nextElement()));
		}
		return r;
	}

	/**
	 * Widens the request to the union of its members' closure sets, so requests that differ only
	 * in implied members share one tree. The tree is cached before init runs because init links
	 * sub-trees through this method again; a set that reaches itself then finds the unfinished
	 * tree instead of recursing without end.
	 */
	public PSymbolTree symTreeFor(PNonTermSet nts)
	{
		Enumeration e = nts.enum_();
		PNonTermSet ntsComplete = new PNonTermSet();
		while (e.hasMoreElements())
		{
			Integer id = (Integer) e.nextElement();
			ntsComplete.add((PNonTermSet) idToNTSet.get(id));
		}
		PSymbolTree sTree = (PSymbolTree) NTSetToSymTree.get(ntsComplete);
		if (sTree == null)
		{
			sTree = new PSymbolTree();
			NTSetToSymTree.put(ntsComplete, sTree);
			sTree.init(ruleSetFor(ntsComplete), this);
		}
		return sTree;
	}

	// Hilfstools
	public void print()
	{
		for (Enumeration e = idToRSet.keys(); e.hasMoreElements();)
		{
			Integer id = (Integer) e.nextElement();
			System.out.println("**" + symbolFor(id.intValue()) + "**");
			((PRuleSet) idToRSet.get(id)).print(this);
		}

		System.out.println("NTSETS --------------------------------------------------------");
		for (Enumeration e = idToNTSet.keys(); e.hasMoreElements();)
		{
			Integer id = (Integer) e.nextElement();
			System.out.print(symbolFor(id.intValue()) + " : ");
			System.out.println(((PNonTermSet) idToNTSet.get(id)).toString(this));
		}

	}

	// Initialisierung

	void initNameMappings(Vector synV)
	{
		// Ids are handed out consecutively in row order, skipping names already known, so a name
		// with several rows, or one the scanner defines, gets no new id; the '^' is stripped
		// first, so ^STATS and STATS share an id.
		int id = scanner.idBase();
		for (int i = 0; i < synV.size(); i++)
		{
			String sym = ((String[]) synV.elementAt(i))[0];
			if (sym.charAt(0) == '^')
				sym = sym.substring(1);
			if (idFor(sym) == -1)
			{
				Integer xId = new Integer(id);
				symToId.put(sym, xId);
				idToSym.put(xId, sym);
				id++;
			}
		}
	}

	Vector convertSyntax(String[][] str)
	{
		Vector r = new Vector(str.length);
		for (int i = 0; i < str.length; i++)
		{
			r.addElement(str[i]);
		}
		return r;
	}

	/**
	 * Each row is a left-hand name, optionally prefixed '^' for a copy-up rule, followed by
	 * right-hand symbols that must each begin with '@'; any other entry ends the process.
	 */
	void initPRuleInfos(Vector synV, Hashtable idToRuleSet)
	{
		for (int i = 0; i < synV.size(); i++)
		{
			String[] syn = (String[]) synV.elementAt(i);
			String lh = syn[0];
			boolean isCopyUp = false;
			if (lh.charAt(0) == '^')
			{
				isCopyUp = true;
				lh = lh.substring(1);
			}
			Integer lhId = new Integer(idFor(lh));
			// For example {"STAT", "@EXPR", "@SP"} gives a two-slot array holding the ids of EXPR
			// and SP.
			int[] iRule = new int[syn.length - 1];
			for (int ii = 1; ii < syn.length; ii++)
			{
				if (syn[ii].charAt(0) == '@')
				{
					int xId;
					if ((xId = idFor(syn[ii].substring(1))) != -1)
						iRule[ii - 1] = xId;
					else
					{
						// An unknown name abandons initialisation with an exception.
						System.out.println("reference to unknown symbol:" + syn[ii]);
						throw new IllegalArgumentException("reference to unknown symbol:" + syn[ii]);
					}
				}
				else
				{
					System.out.println("Syntax error, no non-terminals supported in this version");
					System.exit(-1);
				}
			}
			PRuleInfo rInfo = new PRuleInfo();
			rInfo.isCopyUp = isCopyUp;
			rInfo.intRule = iRule;
			rInfo.target = lhId;
			PRuleSet rSet = (PRuleSet) idToRuleSet.get(lhId);
			if (rSet == null)
			{
				rSet = new PRuleSet(scanner.idBase());
				idToRuleSet.put(lhId, rSet);
			}
			rSet.add(rInfo);
		}
	}

	// NONTERMQS einbinden

	void initNTSet()
	{
		// Eintritt ((gefuellt mit RuleMengen))
		// Austritt  {gefuellt mit dem vollstaendigen Netz}

		// init
		for (Enumeration e = idToRSet.keys(); e.hasMoreElements();)
		{
			Integer id = (Integer) e.nextElement();
			// Seeds each set with the nonterminal itself and the nonterminals that directly open
			// one of its rules.
			PNonTermSet ntSet = new PNonTermSet();
			ntSet.add(id);
			ntSet.add(((PRuleSet) idToRSet.get(id)).nullSymbols());
			idToNTSet.put(id, ntSet);
		}

		// jetzt multiplicate alles einsetzen
		boolean changedOcurred = true;
		// Merges the sets of each set's members into it until a full pass grows nothing, giving
		// the transitive closure. In the Test grammar BLOCK opens with STAT, STAT with EXPR, and
		// EXPR with FUNC and ARRAY, so BLOCK ends with {BLOCK, STAT, EXPR, FUNC, ARRAY}.
		while (changedOcurred)
		{
			changedOcurred = false;
			for (Enumeration e = idToNTSet.elements(); e.hasMoreElements();)
			{
				PNonTermSet nts = (PNonTermSet) e.nextElement();
				Enumeration eee;
				eee = nts.enum_();
				int size = nts.size();
				while (eee.hasMoreElements())
				{
					Integer id = (Integer) eee.nextElement();
					nts.add((PNonTermSet) idToNTSet.get(id));
				}
				if (size != nts.size())
					changedOcurred = true;
			}
		}

	}

	/**
	 * Builds a scanner table and a grammar in the row form that initPRuleInfos reads, parses a
	 * sample class through ParserApplicationStub and prints the result.
	 */
	public static void Test()
	{
		// Symbole
		String expr = "class Test                                             {                                                         +x = a+b ;                                             +x(x(a))+ +a(-d+e,f+g(2,3),-2)+b;                      x(10,20) == 19;                                     }                                                      ";
		String[][] special = new String[][] { { "#WS", "|.    ", null },

		{ "CSTART", "/*", "*CEND" }, { "#CEND", "*/", null }, // Commentar normal
				{ "LCSTART", "//", "*LCEND" }, { "#LCEND", "|.\n\b", null }, // Zeilenweiser Commentar
				{ "ID", "|.ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz", null },
				{ "ID", "|.ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz", "ID" },
				{ "NUM", "|.0123456789", null }, { "NUM", "|.0123456789", "NUM" },
				{ "<WHILE", "while", "KEYCT" }, { "<DO", "do", "KEYCT" }, { "<FOR", "for", "KEYCT" },
				{ "<IF", "if", "KEYCT" }, { "<ELSE", "else", "KEYCT" }, { "<CLASS", "class", "KEYCT" },

				{ "%KEYCT", "|. ({  \n\b", null },

				{ "GKLA", "{", null }, // {
				{ "GKLZ", "}", null }, // }
				{ "RKLA", "(", null }, // (
				{ "RKLZ", ")", null }, // )
				{ "EKLA", "[", null }, // [
				{ "EKLZ", "]", null }, // ]
				{ "SP", ";", null }, // ;
				{ "KOMMA", ",", null }, // ,

				{ "OPER", "|.*./=><&|", null, ">>>", null, "<<", null, ">>", null, "+=", null, "*=", null, "&=", null,
						"/=", null, "-=", null, "|=", null, "<=", null, "!=", null, ">=", null, "==", null, "&&", null,
						"||", null }, // OPERATOREN
				{ "UNAR", "++", null, "--", null },
				// + - unar wie -d(x);
				{ "SPECOP", "|.+-", null }, // SPEXIALOPERATOREN

				{ "PREOP", "~", null, "!", null }
		};

		// Syntax
		String[][] syntax =
		{
		// PROGRAM ::= CLASS ID BLOCK

		{ "PROGRAM", "@CLASS", "@ID", "@BLOCK" },

		// BLOCK ::= STAT | GKLA STATS GKLZ

		{ "BLOCK", "@STAT" }, { "BLOCK", "@GKLA", "@STATS", "@GKLZ" },

		// STATS ::= STATS STATS | STAT

		{ "^STATS", "@STATS", "@STATS" }, { "^STATS", "@STAT" },

		// STAT ::= EXPR SP

		{ "STAT", "@EXPR", "@SP" },

		// ARRAY ::= ID EKLA EXPR EKLZ

		{ "ARRAY", "@ID", "@EKLA", "@EXPR", "@EKLZ" },

		// FUNK ::= ID RKLA EXPRLIST RKLZ | ID RKLA EXPR RKLZ | ID RKLA RKLZ

		{ "FUNC", "@ID", "@RKLA", "@EXPRLIST", "@RKLZ" }, { "FUNC", "@ID", "@RKLA", "@EXPR", "@RKLZ" },
				{ "FUNC", "@ID", "@RKLA", "@RKLZ" },

				// EXPRLIST ::= EXPR KOMMA EXPR | EXPRLIST KOMMA EXPR

				{ "EXPRLIST", "@EXPR", "@KOMMA", "@EXPR" }, { "EXPRLIST", "@EXPRLIST", "@KOMMA", "@EXPR" },

				{ "^EXPR", "@EXPR", "@OPER", "@EXPR" }, { "^EXPR", "@EXPR", "@SPECOP", "@EXPR" },
				{ "^EXPR", "@SPECOP", "@EXPR" },

				{ "^EXPR", "@UNAR", "@EXPR" }, { "^EXPR", "@PREOP", "@EXPR" }, { "^EXPR", "@EXPR", "@UNAR" },
				// ID
				{ "^EXPR", "@ID" }, { "^EXPR", "@NUM" }, { "^EXPR", "@FUNC" }, { "^EXPR", "@ARRAY" },

		};

		ParserApplicationStub psabs = new ParserApplicationStub();
		psabs.initComplete(special, syntax, null, null);

		PInputStack pis = psabs.parse(new StringInputStream(expr));
		pis.printHierarchy(psabs);

	}
}
