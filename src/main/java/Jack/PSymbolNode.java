/*
 * One node of a symbol trie: connections leads by symbol id to child nodes, id and le mark a rule
 * end with its target and length, and otherTree is the tree that reduces input to the nonterminals
 * that may follow. storeTo and loadFrom write and rebuild the node graph in a tagged binary form.
 * They register identity hash codes in a shared IntTable, so a node or tree met again is written
 * as a reference.
 */
package Jack;

import DalbeRen.IntTable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

// Baustein eines Symboltrees

class PSymbolNode implements Serializable
{
	static final long serialVersionUID = 7162125431330845065L;

	static int EMPTY = -1;

	static int ROOT = -2;

	// IntTable
	transient IntTable connections = new IntTable(3);

	transient PSymbolTree otherTree;

	int id = EMPTY; // == EMPTY ==> No valid Ruleend

	int le; // int Inkput wieviel symbole am Ende gekappt werden muessen

	boolean copyUp = false;

	PSymbolNode()
	{
	}

	/* PERSISTENT MODE ------------------------------------------------*/

	static String empty = "";

	public void storeTo(DataOutput dos, IntTable store)
	{
		try
		{
			// The hash is registered before any child is written, so a path back to this node is
			// written as a tag-1 reference instead of recursing again.
			dos.writeInt(hashCode());
			store.put(hashCode(), Boolean.TRUE);
			if (otherTree == null)
			{
				dos.writeByte(0);
			}
			else if (store.get(otherTree.hashCode()) != null)
			{
				dos.writeByte(1);
				dos.writeInt(otherTree.hashCode());
			}
			else
			{
				dos.writeByte(2);
				otherTree.storeTo(dos, store);
			}

			if (connections != null)
			{
				dos.writeByte(1);
				IntTable conTv = connections;

				// One tag per table slot: 3 for an unused slot with a negative key, otherwise 0, 1
				// or 2 as for otherTree, followed by the key.
				dos.writeInt(conTv.numberOfElements);
				dos.writeInt(conTv.tab.length);

				for (int i = 0; i < conTv.tab.length; i++)
				{

					if (conTv.keyAt(i) < 0)
					{
						dos.writeByte(3);
					}
					else
					{
						if (conTv.valueAt(i) == null)
						{
							dos.writeByte(0);
						}
						else if (store.get(conTv.valueAt(i).hashCode()) != null)
						{
							dos.writeByte(1);
							dos.writeInt(conTv.valueAt(i).hashCode());
						}
						else
						{
							dos.writeByte(2);
							((PSymbolNode) conTv.valueAt(i)).storeTo(dos, store);
						}
						dos.writeInt(conTv.keyAt(i));
					}
				}
			}
			else
			{
				dos.writeByte(0);
			}

			dos.writeInt(id);
			dos.writeInt(le);
			dos.writeBoolean(copyUp);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new IllegalStateException("PSymbolNode could not be stored", e);
		}
	}

	public void loadFrom(DataInput dis, IntTable store)
	{
		try
		{
			// Maps the writer's hash code to this new object, so later tag-1 references, including
			// ones from this node's own children, resolve here.
			store.put(dis.readInt(), this);
			switch (dis.readByte())
			{
			case 0:
				otherTree = null;
				break;
			case 1:
				otherTree = (PSymbolTree) store.get(dis.readInt());
				break;
			case 2:
				otherTree = new PSymbolTree();
				((PSymbolTree) otherTree).loadFrom(dis, store);
				break;
			}
			if (dis.readByte() != 0)
			{
				int numEls = dis.readInt();
				int memSize = dis.readInt();
				connections = new IntTable(memSize);
				connections.numberOfElements = numEls;
				for (int conI = 0; conI < memSize; conI++)
				{
					switch (dis.readByte())
					{
					case 0:
					{
						int key = dis.readInt();
						Object value = null;
						connections.setKeyValuePrivileged(conI, key, value);
					}
						break;
					case 1:
					{
						Object value = store.get(dis.readInt());
						int key = dis.readInt();
						connections.setKeyValuePrivileged(conI, key, value);
					}
						break;
					case 2:
					{
						Object node = new PSymbolNode();
						((PSymbolNode) node).loadFrom(dis, store);
						int key = dis.readInt();
						connections.setKeyValuePrivileged(conI, key, node);
					}
						break;
					}
				}
			}
			else
			{
				connections = null;
			}

			id = dis.readInt();
			le = dis.readInt();
			copyUp = dis.readBoolean();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new IllegalStateException("PSymbolNode could not be loaded", e);
		}
	}

	/**
	 * Default serialization carries only id, le and copyUp; field initializers do not run on
	 * deserialization, so connections comes back null.
	 */
	private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException
	{
		is.defaultReadObject();
		System.out.println("PSymbolNode::readObject");
	}

	private void writeObject(ObjectOutputStream os) throws IOException
	{
		os.defaultWriteObject();
		System.out.println("PSymbolNode::writeObject");
	}

	/* ----------------------------------------------------------------------------------------------------------*/

	public PSymbolNode(int id)
	{
		this.id = id;
	}

	/**
	 * Any id at or below zero, EMPTY and ROOT included, is no rule end.
	 */
	boolean isValidRuleEnd()
	{
		if (id <= 0)
			return false;
		return true;
	}

	boolean hasNonTerms()
	{
		if (otherTree == null)
			return false;
		return true;
	}

	PSymbolNode match(int s)
	{
		return (PSymbolNode) connections.get(s);
	}

	/**
	 * Keeps only nonterminal keys; a non-empty result makes recursivelyLink attach a sub-tree.
	 */
	PNonTermSet computeNTSet(PRuleBase srk)
	{
		int[] keys = connections.keys();
		PNonTermSet nts = new PNonTermSet();
		for (int i = 0; i < keys.length; i++)
		{
			if (srk.isLeftHand(keys[i]))
			{
				nts.add(keys[i]);
			}
		}
		return nts;
	}

	int[] keys()
	{
		return connections.keys();
	}

	void printKeys(ISymbolTranslator symbolTable)
	{
		int[] keys = keys();
		for (int i = 0; i < keys.length; i++)
		{
			System.out.println(symbolTable.symbolFor(keys[i]));
		}
	}
}
