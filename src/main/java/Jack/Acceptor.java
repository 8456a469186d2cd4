package Jack;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Table-driven scanner that follows AcceptorNode transitions byte by byte and returns the last
 * accepting node it passed.
 */
public class Acceptor implements Serializable {

static final long serialVersionUID = 7164625831330845065L;

	public static int LineCut=13;
	public static int OtherLine=10;

	public static AcceptorNode EOF=JackFactory.CreateAcceptorNode(InputObject.EOFID,"EOF",null);
	public static int FirstID=65536;

	AcceptorNode root;
	transient Hashtable nodes;

	Hashtable stringToId;
	Hashtable idToString;
	int idBase=FirstID;

	Acceptor(Hashtable nodes)  {
		this.nodes=nodes;
		// The start node is the one stored under key 0.
		this.root=(AcceptorNode)this.nodes.get(new Integer(0));
		init();
	}

	void init() {
		stringToId=new Hashtable();
		idToString=new Hashtable();

		// SYSNOINPUT is always -3; names get ids from FirstID up, one per distinct name, in the
		// order the table enumerates its nodes.
		stringToId.put("SYSNOINPUT",new Integer(-3));
		idToString.put(new Integer(-3),"SYSNOINPUT");
		Enumeration e=nodes.elements();
		while (e.hasMoreElements()) {
			AcceptorNode n=(AcceptorNode)e.nextElement();
			if (n.symbolName!=null && !stringToId.containsKey(n.symbolName)) {
				Integer id;
				idToString.put(id=new Integer(idBase),n.symbolName);
				stringToId.put(n.symbolName,id);
				idBase++;
			}
		}
		e=nodes.elements();
		while (e.hasMoreElements()) {
			AcceptorNode n=(AcceptorNode)e.nextElement();
			// Runs after every name is numbered, because each node looks its name up in the full
			// table.
			n.replaceNodeIdFrom(stringToId);
		}
	}

	public int dummy(byte i) {
		return i;
	}

	public AcceptorNode matchTokenFrom(JackInputStream i_s , int[] length) {
		AcceptorNode r=root;
		AcceptorNode lastAccepting=null;
		int matchedLength=0;
		length[0]=0;
		int c;

ByteStringInputStream s=(ByteStringInputStream)i_s;
// skip a /* ... */ comment and continue after it
if (ParserApplicationStub.HardcodedJavaComments && s.actIndex<s.bs.length-1 && (c=s.bs[s.actIndex])=='/' && s.bs[s.actIndex+1]=='*') { System.out.print((char)c); s.actIndex++;
	while(s.actIndex<s.bs.length-1) {
		if (c=='*' && s.bs[s.actIndex]=='/') break;
		c=s.bs[s.actIndex++]; s.col++; if (c==Acceptor.LineCut) { s.line++;  s.lastLength[s.llCnt++ & 7]=s.col; s.col=0; }
	}
	// An unclosed comment ends the scan with EOF.
	if (s.actIndex>=s.bs.length-1) return EOF;
	s.read();
	return matchTokenFrom(i_s,length);
}
// all is known to the inputstream. with actIndex is possition on next read
		while(s.actIndex<s.bs.length-1) {
			// The last byte of bs is never scanned. CR counts a line and stores its column in an
			// 8-entry ring; LF and TAB pass, and other control bytes become space.
			c=dummy(s.bs[s.actIndex++]); s.col++; if (c<32) { if (c==LineCut) { s.line++;  s.lastLength[s.llCnt++ & 7]=s.col; s.col=0; } else if (c==OtherLine || c==9) ; else c=32;}
			matchedLength+=1;
			// Acceptance is checked before the step, so lastAccepting covers only the text before
			// the byte just read.
			if (r.symbolName!=null) {
				lastAccepting=r;
			}
			if ((r=r.trans[c])==null) {
				// Leaves out the byte that had no transition.
				length[0]=matchedLength-1;
				break;
			}
		}
		if (r==null) {
			if (lastAccepting==null) {
				// With no token matched, only the failing byte goes back and null is returned.
				s.pushBack(1);
				return null;
			}
			// A token that names an inverse keeps scanning until a token of that name is accepted.
			if (lastAccepting.inversed!=null) {
				s.pushBack(1);
				lastAccepting=anyUntil(lastAccepting.inversed,s,length);
			}
			if (lastAccepting.ignored) {
				s.pushBack(1);
				// Ignored tokens are dropped by scanning again right after them.
				return matchTokenFrom(s,length);
			} else {
				// Puts back every scanned byte; the caller then reads length[0] bytes as the token
				// text, less the node's pushback.
				s.pushBack(length[0]+1);
				length[0]-=lastAccepting.pushback;
				return lastAccepting;
			}
		} else {
			// Reaching the end of the data without a dead transition gives EOF.
			return EOF;
		}
	}

	/**
	 * Scans token after token from the start node until one named s is accepted; returns EOF if
	 * the data runs out first.
	 */
	public AcceptorNode anyUntil(String s, JackInputStream i_s , int[] length) {
		ByteStringInputStream ibs=(ByteStringInputStream)i_s;
		int c;
		int pos;
		ibs.position();
		AcceptorNode r;
		AcceptorNode lastAccepting;
		length[0]=0;

		do {
			r=root; lastAccepting=null; pos=ibs.position();
			do {
				if (r.symbolName!=null) lastAccepting=r;
				if (ibs.actIndex>=ibs.bs.length-1) return EOF;
				c=ibs.bs[ibs.actIndex++]; ibs.col++;
				if (c<32 && c!=OtherLine && c!=9) { if (c==LineCut) { ibs.line++;  ibs.lastLength[ibs.llCnt++ & 7]=ibs.col; ibs.col=0; } else c=32; }
				length[0]++;
			} while ((r=r.trans[c])!=null);
			ibs.pushBack(ibs.position()-pos-1);
		} while (c!=InputObject.EOFID && (lastAccepting==null || !lastAccepting.symbolName.equals(s)));
		return lastAccepting;
	}

	public static void Test() {
		String accs[][]={
			{	"#WS"					,	" ",null,"  ",null,"\b",null,"\013",null	},
			{	"ALPHA"					,	"|.ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz",null},
			{	"ALPHA"					,	"|.ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz","ALPHA"	},
			{	"KEY"					,	"while ",null,"wend ",null	}
		};


		RLGrammar g=new RLGrammar();
		for(int j=0;j<accs.length;j++) g.addOredRules(accs[j]);
		Acceptor a=g.buildAcceptor();
		StringInputStream s=new StringInputStream("while      wend Abnsdmnasj wend  asd  last");
		AcceptorNode n;
		do {
			int l[]=new int[1];
			n=a.matchTokenFrom(s,l);
			if (n!=null) {
				System.out.print(a.idToString.get(new Integer(n.id))+":'");
				for(int j=0;j<l[0];j++) System.out.print((char)(s.read().intValue()));
				System.out.println("'");
			} else System.out.println("null");
		} while (n!=null);
	}

}
