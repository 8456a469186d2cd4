/*
 * Describes a parsed declaration as a modifier bit mask plus its simple class name, package and
 * document position, and saves or restores those values through data streams. The read methods
 * turn a parser InputObject into these parts: a qualified name is split at its last dot, and
 * modifier tokens are ORed into the mask. modifierFor renders a mask back to keywords, and
 * hasAllModifiers and hasAnyModifiers test it. storeProperty and loadProperty share one field
 * order, so they must be used as a pair.
 */
package editapp;

import Jack.InputObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;

import alvatix.DocumentPosition;

public class Declaration implements Serializable {
	/**
	 * Each flag has its own bit, so any combination fits in one int.
	 */
	static final int PUBLIC = 0x00000001;
	static final int PRIVATE = 0x00000002;
	static final int FINAL = 0x00000004;
	static final int NATIVE = 0x00000008;
	static final int TRANSIENT = 0x00000010;
	static final int SYNCHRONIZED = 0x00000020;
	static final int ABSTRACT = 0x00000040;
	static final int STATIC = 0x00000080;
	static final int PROTECTED = 0x00000100;
	static final int INSTANCE = 0x00000200;
	static final int METHOD = 0x00000400;
	static final int FIELD = 0x00000800;
	transient String displayString;
	DocumentPosition dp;
	int modifier;
	String className;
	String pack;
	static final long serialVersionUID = 7162625831330845048L;

	/**
	* Builds the Java modifier keywords for the given modifier bits.
	* @return java.lang.String
	* @param newModifiers int
	*/
	static String modifierFor(int newModifiers) {
		// Keywords come out in this fixed order, each with a trailing space: PUBLIC|STATIC (0x81)
		// gives "public static ", and zero gives "". The INSTANCE, METHOD and FIELD bits add
		// nothing.
		StringBuffer sb = new StringBuffer(8);
		if ((newModifiers & PUBLIC) != 0) {
			sb.append("public ");
		}
		if ((newModifiers & PRIVATE) != 0) {
			sb.append("private ");
		}
		if ((newModifiers & STATIC) != 0) {
			sb.append("static ");
		}
		if ((newModifiers & FINAL) != 0) {
			sb.append("final ");
		}
		if ((newModifiers & NATIVE) != 0) {
			sb.append("native ");
		}
		if ((newModifiers & ABSTRACT) != 0) {
			sb.append("abstract ");
		}
		if ((newModifiers & SYNCHRONIZED) != 0) {
			sb.append("synchronized ");
		}
		if ((newModifiers & TRANSIENT) != 0) {
			sb.append("transient ");
		}
		if ((newModifiers & PROTECTED) != 0) {
			sb.append("protected ");
		}
		return sb.toString();
	}

	public boolean hasAllModifiers(int m) {
		// True only when every bit of m is set, so m of 0 is always true. With modifier
		// PUBLIC|STATIC and m PUBLIC|FINAL, the test is 0x01 != 0x05, so the result is false.
		if ((modifier & m) != m) {
			return false;
		}
		return true;
	}

	public boolean hasAnyModifiers(int m) {
		// True when at least one bit of m is set, so m of 0 gives false. The same PUBLIC|STATIC
		// mask against PUBLIC|FINAL gives true.
		if ((modifier & m) == 0) {
			return false;
		}
		return true;
	}

	public String readClassNameFrom(InputObject in) {
		String s = in.toString();
		// Keeps the text after the last dot, so "a.b.C" gives "C"; a name with no dot is returned
		// whole.
		if ((s.lastIndexOf('.')) < 0) {
			return s;
		}
		return s.substring(s.lastIndexOf('.') + 1);
	}

	public String readPackNameFrom(InputObject in) {
		String s = in.toString();
		// Keeps the text before the last dot, so "a.b.C" gives "a.b"; a name with no dot gives the
		// literal "..".
		if ((s.lastIndexOf('.')) < 0) {
			return "..";
		}
		return s.substring(0, s.lastIndexOf('.'));
	}

	public void readModifiersFrom(InputObject in) {
		InputObject[] fields = in.content();
		// The mask is rebuilt from scratch, so earlier bits are discarded, and token codes outside
		// the cases leave no trace.
		modifier = 0;
		for (int i = 0; i < fields.length; i++) {
			// parser token codes of the modifier keywords
			switch (fields[i].intValue()) {
				case 65536:
					modifier |= Declaration.SYNCHRONIZED;
					break;
				case 65541:
					modifier |= Declaration.PROTECTED;
					break;
				case 65542:
					modifier |= Declaration.TRANSIENT;
					break;
				case 65543:
					modifier |= Declaration.ABSTRACT;
					break;
				case 65549:
					modifier |= Declaration.PRIVATE;
					break;
				case 65551:
					modifier |= Declaration.NATIVE;
					break;
				case 65552:
					modifier |= Declaration.PUBLIC;
					break;
				case 65554:
					modifier |= Declaration.STATIC;
					break;
				case 65560:
					modifier |= Declaration.FINAL;
					break;
			}
		}
		// neither public nor protected counts as private
		if ((modifier & (PUBLIC | PROTECTED)) == 0) {
			modifier |= Declaration.PRIVATE;
		}
	}

	public String packageName() {
		return pack;
	}

	public String toExactString() {
		return "";
	}

	public String toString() {
		return "not implemented";
	}

	public DocumentPosition docPos() {
		return dp;
	}

	public void rewriteProperty(DataOutputStream out) {
		try {
			// Writes only the class name and the position; errors are printed and not passed to
			// the caller.
			out.writeUTF(this.getClass().getName());
			if (dp != null) {
				out.writeByte(1);
				dp.rewriteProperty(out);
			} else {
				out.writeByte(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void storeProperty(DataOutputStream out) throws Exception {
		// Layout: class name, a presence byte (1 followed by the position, or 0), className, pack,
		// modifier. Null className and pack are replaced by "" in the fields themselves, because
		// writeUTF throws on null.
		out.writeUTF(this.getClass().getName());
		if (dp != null) {
			out.writeByte(1);
			dp.storeProperty(out);
		} else {
			out.writeByte(0);
		}
		if (className == null) {
			className = "";
		}
		if (pack == null) {
			pack = "";
		}
		out.writeUTF(className);
		out.writeUTF(pack);
		out.writeInt(modifier);
	}

	public void loadProperty(DataInputStream in) throws Exception {
		// Reading begins at the presence byte, so the leading class name written by storeProperty
		// must already have been consumed. dp is always replaced by a new DocumentPosition, even
		// when none was stored, so it is never null afterwards; pack is interned.
		byte flag = in.readByte();
		dp = new DocumentPosition();
		if (flag != 0) {
			dp.loadProperty(in);
		}
		className = in.readUTF();
		pack = in.readUTF().intern();
		modifier = in.readInt();
	}
}
