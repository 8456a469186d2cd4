/*
 * Keeps a light key for one indexed declaration, while the declaration itself lives as a
 * length-prefixed record in one of two shared database files. writeZIP appends the record and
 * saves its offset in dbPos. decl() reads it back through a static cache keyed by file and offset,
 * and freeMem drops the in-memory copy once the record exists. Kind bits in fileId decide which
 * file db() uses.
 */
package editapp;

import ZenviBex.BasicListItem;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.Hashtable;

import alvatix.DocumentPosition;
import alvatix.IJEIndexEntry;

/**
 * Light key object of one declaration in the source index. Classes are keyed "Name,  pack",
 * members "m(args), Class". The declaration itself is kept in the index database file
 * (#sourcebase/decbase.jdb, or fixedbase.jdb for fixed entries) and loaded on demand by decl().
 */
public class IndexEntry extends BasicListItem implements IJEIndexEntry {
	/** kind bits, kept in the upper 8 bits of fileId */
	static final int CLASS = 1 << 24, INTERFACE = 2 << 24, FIELD = 4 << 24, METHOD = 8 << 24, FIXED = 16 << 24;

	/** when off, loaded declarations stay in their entry (compact loads everything this way) */
	public static boolean CacheTurnedOn = true;
	static RandomAccessFile DB, FixedDB;
	/**
	 * Maps "D" or "F" plus the record offset to a loaded Declaration; the prefix keeps equal
	 * offsets in the two files apart.
	 */
	static Hashtable Cache = new Hashtable();
	/**
	 * Not a per-entry limit: once the cache holds more than this many declarations, decl() clears
	 * it entirely before adding the next one.
	 */
	static int CacheSize = 2000;

	String name;
	String second;
	/** low 24 bits: the string store id of the file; upper 8 bits: the kind */
	int fileId;
	String fileName;
	/**
	 * -1 until the declaration has been written; otherwise the offset of its 4-byte length prefix
	 * in the database file.
	 */
	long dbPos = -1;
	transient Declaration dcl;

	public IndexEntry() {
	}

	public IndexEntry(String name, String second, Declaration decl) {
		this.name = name;
		this.second = second;
		dcl = decl;
		// Only kind bits are set here; the FIXED bit is added when the entry is written, and a
		// null or other declaration leaves fileId 0.
		if (decl instanceof ClassDescription)
			fileId |= ((ClassDescription) decl).isInterface() ? INTERFACE : CLASS;
		else if (decl instanceof MethodDescription)
			fileId |= METHOD;
		else if (decl instanceof FieldDescription)
			fileId |= FIELD;
		if (decl != null && decl.docPos() != null)
			fileName = decl.docPos().path;
	}

	//---------------------------------------------------------- database file

	public static void InitDBFile() {
		try {
			if (DB == null)
				DB = new RandomAccessFile(SourceBase.This().getDBFile(), "rw");
			if (FixedDB == null)
				FixedDB = new RandomAccessFile(SourceBase.This().getFixedDBFile(), "rw");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void ExitDBFile() {
		try {
			if (DB != null)
				DB.close();
			if (FixedDB != null)
				FixedDB.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Nulled so the next db() call reopens both files; the cache is cleared because its keys
		// are offsets into the closed files.
		DB = null;
		FixedDB = null;
		Cache.clear();
	}

	public static void Flush() {
		try {
			if (DB != null)
				DB.getFD().sync();
			if (FixedDB != null)
				FixedDB.getFD().sync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void ClearExternalCache() {
		Cache.clear();
	}

	RandomAccessFile db() {
		if (DB == null)
			InitDBFile();
		return isFixed() ? FixedDB : DB;
	}

	/** appends the declaration to the database file and remembers where */
	public void writeZIP() {
		Declaration d = dcl != null ? dcl : decl();
		if (d == null)
			return;
		try {
			// Must come before db(), which picks FixedDB from this bit, so records written during
			// a fixed scan land in the fixed file.
			if (SourceBase.ScanFixed)
				fileId |= FIXED;
			ByteArrayOutputStream bo = new ByteArrayOutputStream(200);
			d.storeProperty(new DataOutputStream(bo));
			synchronized (IndexEntry.class) {
				RandomAccessFile f = db();
				// The record goes at the current end: a 4-byte payload length, then the payload;
				// the class lock keeps concurrent seeks and writes from interleaving.
				dbPos = f.length();
				f.seek(dbPos);
				f.writeInt(bo.size());
				f.write(bo.toByteArray());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** writes the changed position of the declaration over its stored one */
	public void rewriteZIP() {
		Declaration d = decl();
		if (d == null || dbPos < 0)
			return;
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream(40);
			d.rewriteProperty(new DataOutputStream(bo));
			synchronized (IndexEntry.class) {
				RandomAccessFile f = db();
				// Skips the length prefix and overwrites the start of the stored payload in place;
				// the stored length and dbPos stay unchanged.
				f.seek(dbPos + 4);
				f.write(bo.toByteArray());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** releases the declaration; it is stored first if it never was */
	public void freeMem() {
		if (dcl == null)
			return;
		if (dbPos < 0)
			writeZIP();
		// If writing failed, dbPos is still -1, so the declaration is kept in memory.
		if (dbPos >= 0)
			dcl = null;
	}

	public Declaration decl() {
		if (dcl != null)
			return dcl;
		if (dbPos < 0)
			return null;
		// For example, a fixed entry at offset 1200 gives the key "F1200".
		Object key = (isFixed() ? "F" : "D") + dbPos;
		Declaration d = CacheTurnedOn ? (Declaration) Cache.get(key) : null;
		if (d != null)
			return d;
		try {
			byte[] b;
			synchronized (IndexEntry.class) {
				RandomAccessFile f = db();
				f.seek(dbPos);
				b = new byte[f.readInt()];
				f.readFully(b);
			}
			DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(b));
			// The payload begins with the declaration's class name written as UTF; that class is
			// created by its no-argument constructor, then loadProperty reads the rest.
			d = (Declaration) Class.forName(in.readUTF()).newInstance();
			d.loadProperty(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (CacheTurnedOn) {
			if (Cache.size() > CacheSize)
				Cache.clear();
			Cache.put(key, d);
		} else
			dcl = d;
		return d;
	}

	public void writeExternal(ObjectOutputStream out, Object unifier) throws Exception {
		// Stores the declaration first so the offset written below points at a record; fileName is
		// not serialized, so a read entry's fileString goes through docPos.
		if (dbPos < 0)
			writeZIP();
		out.writeUTF(name);
		out.writeUTF(second);
		out.writeInt(fileId);
		out.writeLong(dbPos);
	}

	public void readExternal(ObjectInputStream in, Object unifier) throws Exception {
		name = in.readUTF().intern();
		second = in.readUTF().intern();
		fileId = in.readInt();
		dbPos = in.readLong();
	}

	//---------------------------------------------------------- names

	public String displayString() {
		return name + ", " + second;
	}

	public String toString() {
		return displayString();
	}

	/** the name without the argument list */
	public String fieldName() {
		int i = name.indexOf('(');
		return i >= 0 ? name.substring(0, i) : name;
	}

	/** with arguments for methods, e.g. "add(int)" */
	public String getName() {
		return name;
	}

	public String className() {
		return isClass() || isInterface() ? name : second;
	}

	public String realClassName() {
		return className().trim();
	}

	public String realPackage() {
		if (isClass() || isInterface()) {
			String p = second.trim();
			// For example, second " java.util (interface)" gives "java.util".
			if (p.endsWith("(interface)"))
				p = p.substring(0, p.length() - "(interface)".length()).trim();
			return p;
		}
		Declaration d = decl();
		return d == null ? "" : d.pack;
	}

	public String getPackageName() {
		return realPackage();
	}

	public String declString() {
		Declaration d = decl();
		return d == null ? displayString() : d.toString();
	}

	public String superClass() {
		Declaration d = decl();
		return d instanceof ClassDescription ? ((ClassDescription) d).superClass() : null;
	}

	public String[] getInterfaces() {
		Declaration d = decl();
		return d instanceof ClassDescription ? ((ClassDescription) d).interfacesAsArray() : new String[0];
	}

	public String fileString() {
		if (fileName != null)
			return fileName;
		DocumentPosition dp = docPos();
		return dp == null ? "" : dp.path;
	}

	public String getFileString() {
		return fileString();
	}

	public DocumentPosition docPos() {
		Declaration d = decl();
		return d == null ? null : d.docPos();
	}

	//---------------------------------------------------------- kinds

	public boolean isClass() {
		return (fileId & CLASS) != 0;
	}

	public boolean isInterface() {
		return (fileId & INTERFACE) != 0;
	}

	public boolean isField() {
		return (fileId & FIELD) != 0;
	}

	public boolean isMethod() {
		return (fileId & METHOD) != 0;
	}

	public boolean isConstructor() {
		// For example, name "Vector(int)" with second "java.util.Vector": fieldName gives
		// "Vector", equal to the class name after its package, so this is a constructor.
		return isMethod() && fieldName().equals(RemovePackOf(second));
	}

	static String RemovePackOf(String cls) {
		String c = cls.trim();
		int i = c.lastIndexOf('.');
		return i >= 0 ? c.substring(i + 1) : c;
	}

	public boolean isFixed() {
		return (fileId & FIXED) != 0;
	}

	/** same member name and argument list, and the same kind */
	public boolean isSameProto(IndexEntry o) {
		// Compares the name including its argument list, so "add(int)" and "add(Object)" differ;
		// the owning class in second is ignored.
		return o != null && name.equals(o.name) && isMethod() == o.isMethod() && isField() == o.isField();
	}

	public Object dataObject() {
		return this;
	}

	public Object wrappedObject() {
		return this;
	}
}
