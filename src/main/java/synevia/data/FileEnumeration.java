package synevia.data;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;

import synevia.collections.INCEnumerateable;

/**
 * <P>in-mem, flat file based enumeration
 */
public class FileEnumeration implements Enumeration, INCEnumerateable {
	// the record next element to be returned
	IRecord next;
	// pattern record
	IRecord rec;
	// DB input stream
	DataInput in;
	// file input stream
	FileInputStream fin;
	StringBuffer buff;
	File file;
	/**
	 * constructs the enumeration for the given file an a pattern record
	 */
	public FileEnumeration(File file, IRecord rec) {
		// If the file cannot be opened, the exception is only printed; the fields stay null and
		// hasMoreElements then reports false.
		try {
			this.file = file;
			fin = new FileInputStream(file);
			in = new DataInputStream(fin);
			this.rec = rec;
			this.buff = new StringBuffer(100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * indicates if there are more Elements
	 */
	public boolean hasMoreElements() {
		try {
			// A record already read ahead is kept in next, so repeated calls do not consume
			// further records.
			if (next != null)
				return true;
			if (in == null)
				return false;
			// Each record is read into a copy of the pattern record, never into the pattern
			// itself.
			next = rec.copy();
			if (TableSupport.LoadRecord(next, in, buff))
				return true;
			next = null;
			close();
			in = null;
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * enumerates from the beginning
	 */
	public Enumeration enumerate() {
		// Opens a new stream on the same file, so reading starts at the first record; this
		// instance's stream stays open until close().
		return new FileEnumeration(file, rec);
	}
	/**
	 * closes the current file
	 */
	public void close() {
		try {
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * gets the next record
	 */
	public Object nextElement() {
		// Returns null rather than throwing once the file is exhausted.
		if (this.next == null)
			hasMoreElements();
		IRecord next = this.next;
		this.next = null;
		return next;
	}
}
