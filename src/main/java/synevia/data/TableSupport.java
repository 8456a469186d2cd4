package synevia.data;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import synevia.collections.NCEnumerationFilter;
import synevia.collections.NCEnumerationSupport;

/**
 * <P>
 * supports persistent table functionality<br>
 * 
 * <P>
 * can read from data streams or files <br>
 * can do defined selection on enumeration (inmem)
 */
public class TableSupport extends NCEnumerationSupport {

/**
 * selection types: ANY field or ALL the fields have to match
 */
	public static final int ST_ANY = 0, ST_ALL = 1;
	/**
	 * Comparison modes used by Select; any other value matches nothing.
	 */
	public static final int CMP_EQUAL = 0, CMP_STARTS = 1, CMP_ENDS = 2;

/**
 * <P>returns IRecords fulfilling all the assignments stated
 */
	static public Enumeration SelectAll(
		Enumeration en,
		final String[] fields,
		final String[] value) {
		return Select(en, fields, value, ST_ALL, CMP_EQUAL);
	}

/**
 * <P>returns IRecords fulfilling at least one of the assignments stated
 */
	static public Enumeration SelectAny(
		Enumeration en,
		final String[] fields,
		final String[] value) {
		return Select(en, fields, value, ST_ANY, CMP_EQUAL);
	}

/**
 * <P>returns IRecords fulfilling all the assignments stated
 */
	static public Enumeration SelectAllStartingWith(
		Enumeration en,
		final String[] fields,
		final String[] value) {
		return Select(en, fields, value, ST_ALL, CMP_STARTS);
	}

/**
 * <P>returns IRecords fulfilling at least one of the assignments stated
 */
	static public Enumeration SelectAnyStartingWith(
		Enumeration en,
		final String[] fields,
		final String[] value) {
		return Select(en, fields, value, ST_ANY, CMP_STARTS);
	}

/**
 * <P>returns IRecords fulfilling all the assignments stated
 */
	static public Enumeration SelectAllEndsWith(
		Enumeration en,
		final String[] fields,
		final String[] value) {
		return Select(en, fields, value, ST_ALL, CMP_ENDS);
	}

/**
 * <P>returns IRecords fulfilling at least one of the assignments stated
 */
	static public Enumeration SelectAnyEndsWith(
		Enumeration en,
		final String[] fields,
		final String[] value) {
		return Select(en, fields, value, ST_ANY, CMP_ENDS);
	}

/**
 * <P>returns the records fulfilling the requirements
 *
 * @param en enumeration containing IRecords
 * @param fields the names of all fields
 * @param value the wanted values for all fields (has got the same order as fields)
 */
	static public Enumeration Select(
		Enumeration en,
		final String[] fields,
		final String[] value,
		final int selType,
		final int compareType) {
		// fields and value are parallel arrays: value needs at least fields.length entries, and
		// none of them may be null.
		return new NCEnumerationFilter(en) {
			public boolean filter(Object o) {
				IRecord rec = (IRecord) o;
				for (int i = 0; i < fields.length; i++) {
					String storedValue = rec.getStringValue(fields[i]);
					boolean result = false;
					// An unknown compareType leaves result false for every field.
					switch (compareType) {
						case CMP_EQUAL :
							if (value[i].equals(storedValue))
								result = true;
							break;
						case CMP_STARTS :
							if (storedValue != null && storedValue.startsWith(value[i]))
								result = true;
							break;
						case CMP_ENDS :
							if (storedValue != null && storedValue.endsWith(value[i]))
								result = true;
							break;
					}
					System.out.println("result:" + result);
					// If the comparison is true and the ST is "ANY" we can
					// return true
					if (result && selType == ST_ANY)
						return true;
					// If the comparison is true and the ST is ALL we have to
					// continue with the next filters
					// If the comparison is not true we can return false and
					// break immediately
					if (!result && selType == ST_ALL)
						return false;
				}
				// if we have finally worked through all filters this means
				// that all filters were ok
				if (selType == ST_ALL)
					return true;
				// Edge case: with no fields, ST_ALL accepts every record and ST_ANY accepts none.
				return false;
			}
		};
	}

/**
 *  <P>loads a record from the data input stream reading the data in db format
 */
	public static boolean LoadRecord(IRecord rec, DataInput in, StringBuffer buff)
		throws IOException {
		// c is a three-slot ring of the last bytes read, so at a '\n' the byte before it sits at
		// (index + 2) % 3; for index 0 that is slot 2.
		int c[] = new int[3];
		int index = 0;
		boolean done = false;
		// buff is shared between calls and must start empty so text of the previous record cannot
		// leak into the first field.
		buff.setLength(0);
		// what field are we writing into ?
		int fieldIndex = 0;
		try {
			while (!done) {
				// readUnsignedByte gives 0..255, so bytes above 127 are kept as their char values.
				c[index] = in.readUnsignedByte();
				if (c[index] < 0)System.out.println(c[index]);
				// '|' closes a field; fields beyond the column count are read and dropped.
				if (c[index] == '|') {
					if (fieldIndex < rec.getColumnCount())
						rec.setStringValue(fieldIndex, buff.toString());
					fieldIndex++;
					buff.setLength(0);
				} else
					if (c[index] < (int) ' ') {
					// Eol detected ?
					if (c[index] == (int) '\n' && c[(index + 2) % 3] == (int) '\r') {
						// trigger the last field completely - is only one more field
						// now
						if(buff.length()>0
							&& fieldIndex < rec.getColumnCount())
							rec.setStringValue(fieldIndex, buff.toString());
						// Only "\r\n" ends a record; a lone '\n' and other control bytes are
						// skipped. Since StoreRecord writes a trailing '|', the text here is
						// normally empty.
						return true;
					}

					// A negative byte stores any pending text and ends reading with false, the
					// same result as end of input.
					if (c[index] < 0) {
						if(buff.length()>0
							&& fieldIndex < rec.getColumnCount())
							rec.setStringValue(fieldIndex, buff.toString());
						return false;
					}
				} else
					buff.append((char) c[index]);
				// Advances the ring slot.
				index = (index + 1) % 3;
			}
			return false;
		} catch (EOFException eof) {
			// End of input in mid-record returns false; fields read so far stay set in rec.
			return false;
		}
	}
	
/**
 * <P>stores the record state in the db format to the given stream
 */
	public static void StoreRecord(IRecord rec, DataOutput out)
		throws IOException {
		// Every value, the last one included, is followed by '|', then "\r\n": values "a" and "b"
		// give "a|b|\r\n".
		for (int i = 0; i < rec.getColumnCount(); i++) {
			String s = rec.getStringValue(i);
			// writeBytes keeps only the low byte of each char, and a '|' or "\r\n" inside a value
			// splits it into separate fields when read back.
			out.writeBytes(s);
			out.writeBytes("|");
		}
		out.writeBytes("" + '\r' + '\n');
	}

/**
 * stores a completely filled enumeration onto a given file
 */
	public static void StoreToFile(Enumeration en, File f) throws IOException {
		// Replaces any existing content of f.
		FileOutputStream fout = new FileOutputStream(f);
		DataOutputStream dout;
		dout = new DataOutputStream(fout);
		while (en.hasMoreElements()) {
			StoreRecord((IRecord) en.nextElement(), dout);
		}
		// DataOutputStream holds no buffer of its own, so closing the file stream loses no data.
		fout.close();
	}
}
