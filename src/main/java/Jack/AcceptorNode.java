/*
 * One state of a byte-driven acceptor: 256 successor slots, the name and inverse of the symbol it
 * accepts, and an id. Successors are first recorded as ids and later linked by
 * resolveSymbolicTransitionIn. All fields are transient, so writeObject and readObject instead
 * walk the node graph with storeTo and loadFrom, which key nodes by hash code.
 */
package Jack;

import DalbeRen.IntTable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

class AcceptorNode implements Serializable {
	
static final long serialVersionUID = 7162625831330845035L;

	transient IntTable transitions=new IntTable(2);
	transient AcceptorNode trans[];
	transient String  symbolName;
	transient String  inversed;
	transient int id=-1;
	transient int pushback;
	transient boolean ignored=false;
	transient boolean identity=false;

	public AcceptorNode() {
	}

	/**
	 * One successor slot per byte value; the no-argument constructor leaves trans for loadFrom to
	 * create.
	 */
	AcceptorNode(int id,String symbolName,String inversed) {
		this.id=id;
		this.symbolName=symbolName;
		this.inversed=inversed;
		trans=JackFactory.CreateAcceptorNodeArray(256);
	}

	static String empty="";
	/**
	 * Shared counts of empty slots, inline nodes and back-references, reset and printed around
	 * each top-level write or read.
	 */
	static int lf1,lf2,lf3;
	/**
	 * Layout: hash code, array length, entries, -1, name, inverse, id, pushback, ignored. A new
	 * node is written as (index<<16)|0x8000 followed by the node itself, and one already written as the
	 * index and its hash code, so shared nodes and cycles stay finite.
	 */
	public void storeTo(DataOutput o,IntTable ids) { try {
		o.writeInt(hashCode());
		// Recorded before the successors are written, so a path back to this node becomes a
		// reference. Example: a new successor in slot 65 writes 65<<16|0x8000 = 4292608, and i>>16
		// on load gives 65 again.
		ids.put(hashCode(),Boolean.TRUE);
		o.writeInt(trans.length);
		Object v;
		for(int i=0;i<trans.length;i++) 
			if (trans[i]==null) {
				lf1++;
			} else {
				if ((v=ids.get(trans[i].hashCode()))==null) {
					o.writeInt((i<<16)|0x8000);
					lf2++;
					trans[i].storeTo(o,ids);
				} else {
					o.writeInt(i); lf3++;
					o.writeInt(trans[i].hashCode());
				}
			}
		o.writeInt(-1);

		if (symbolName==null) o.writeUTF(empty); else o.writeUTF(symbolName);
		if (inversed==null) o.writeUTF(empty); else o.writeUTF(inversed);
		o.writeInt(id);
		o.writeInt(pushback);
		o.writeBoolean(ignored);
	} catch (Exception e) {
		throw new RuntimeException(e);
	} }

	public void loadFrom(DataInput o,IntTable ids) { try {
		// Registered under the stored hash code before successors are read, so references back to
		// this node resolve.
		ids.put(o.readInt(),this);
		int a;
		trans=JackFactory.CreateAcceptorNodeArray(o.readInt());
		int i;
		while (true) {
			i=o.readInt();
			if (i<0) break;
			// Values of 0x8000 and up carry the index in the upper bits and are followed by the
			// node inline.
			if (i>=0x8000) {
				trans[i>>16]=JackFactory.CreateAcceptorNode();
				trans[i>>16].loadFrom(o,ids);
				lf2++;
			} else {
				a=o.readInt();
				if (ids.get(a)==null) System.out.println("!!!!!!!!!!!!!!!!AcceptorNode::load unresolved id");
				trans[i]=(AcceptorNode)ids.get(a);
				lf3++;
			}
		}
		symbolName=o.readUTF();
		inversed=o.readUTF();
		// Null was written as an empty string, so an empty name reads back as null.
		if (symbolName.length()==0) symbolName=null;
		if (inversed.length()==0) inversed=null;
		id=o.readInt();
		pushback=o.readInt();
		ignored=o.readBoolean();
	} catch (Exception e) {
		throw new RuntimeException(e);
	} }

	private void readObject(ObjectInputStream i) throws IOException, ClassNotFoundException {
	    i.defaultReadObject();
		System.out.println("AcceptorNode::readObject");
		IntTable ids = new IntTable(1000);
		lf1=0;lf2=0;lf3=0;
		loadFrom(i,ids);
		System.out.println(""+lf1+" "+lf2+" "+lf3);
	}

	private void writeObject(ObjectOutputStream o) throws IOException {
		System.out.println("AcceptorNode::writeObject");
	    o.defaultWriteObject();
		IntTable ids = new IntTable(1000);
		lf1=0;lf2=0;lf3=0;
		storeTo(o,ids);
		System.out.println(""+lf1+" "+lf2+" "+lf3);
	}

	void addSymbolicTransition(int c,Integer i) {
		transitions.put(c,i);
	}

	void resolveSymbolicTransitionIn(Hashtable ids) {
		int[] c=transitions.keys();
		for(int i=0;i<c.length;i++) {
			// ids maps each recorded id to its node; the table entry is then replaced by that
			// node.
			trans[c[i]]=(AcceptorNode)ids.get(transitions.get(c[i]));
			transitions.put(c[i],ids.get(transitions.get(c[i])));
		}
	}

	void replaceNodeIdFrom(Hashtable ids) {
		// Every non-null symbolName must be a key of ids with an Integer value; nodes without a
		// symbol get -1.
		if (symbolName==null) id=-1; else id=((Integer)ids.get(symbolName)).intValue();
	}

	public void print() {
		System.out.println("Node "+id+" accepts:"+symbolName);
		int[] c=transitions.keys();
		for(int i=0;i<c.length;i++) {
			System.out.println("    '"+(char)c[i]+"' => "+transitions.get(c[i]));
		}
	}

}
