package ZenviBex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * intended to load arrays and array-structure data from text files. handy for building up prototypes of view compositions.
 */
public class ArrayTool {

	/**
	 * Pool indices are written with the digits 'A' to 'X', least significant digit first. For
	 * example, index 30 gives 30%24=6, so 'G', then 30/24=1, so 'B', which makes "GB~".
	 */
	static int RADIX = 24;

	/**
	 * These strings are interned so that DecodeArray can compare type names with == after
	 * interning what it reads.
	 */
	public static String INTEGER = "Integer".intern();
	public static String NULL = "null".intern();
	public static String ARRAY = "Array".intern();
	public static String BOOLEAN = "Boolean".intern();
	public static String COLOR = "Color".intern();
	public static String FONT = "Font".intern();
	public static String RECTANGLE = "Rectangle".intern();
	public static String DIMENSION = "Dimension".intern();
	public static String STRING = "String".intern();

	/**
	 * Only leaves are printed, indented by their nesting depth. Arrays themselves print nothing.
	 */
	public static void ArrayPrinter(Object o, int ind) {
		if (o instanceof Object[]) {
			for (int i = 0; i < ((Object[]) o).length; i++) {
				ArrayPrinter(((Object[]) o)[i], ind + 1);
			}
		} else {
			for (int i = 0; i < ind; i++) {
				System.out.print(" ");
			}
			System.out.println(o);
		}
	}

	/**
	 * used by save array. tries to compress a lot of strings by substituting
	 * repeated ones with index numbers.
	 */
	static Object Compress(Object o, Hashtable poolObject, int[] index) {
		// This replaces each leaf of the array in place with its pool index, so the caller's array
		// is changed. Leaves must not be null, because Hashtable rejects null keys. Equal leaves
		// share one index.
		if (o instanceof Object[]) {
			for (int i = 0; i < ((Object[]) o).length; i++) {
				((Object[]) o)[i] = Compress(((Object[]) o)[i], poolObject, index);
			}
			return o;// cvt array to index
		} else {
			if (poolObject.containsKey(o)) {
				return poolObject.get(o);
			} else {
				// The first sighting takes the next counter value, so indices run densely from 0
				// to n-1. SaveHTab relies on this to place each key at its index.
				poolObject.put(o, new Integer(index[0]));
				index[0]++;
				return poolObject.get(o);
			}
		}
	}

	/**
	 * encode an object (or nested arrays of objects) as arrays of a type name
	 * followed by its values as strings.
	 */
	public static Object[] EncodeArray(Object ent) {
		// Any type not listed here encodes as null. A null value encodes as {"null"}, and arrays
		// encode as "Array" followed by one encoded entry per element. For example, Dimension(3,4)
		// becomes {"Dimension","3","4"}.
		Object[] no = null;
		if (ent == null) {
			no = new Object[1];
			no[0] = "null";
		} else if (ent instanceof Object[]) {
			no = new Object[((Object[]) ent).length + 1];
			no[0] = ARRAY;
			for (int i = 1; i < no.length; i++) {
				no[i] = EncodeArray(((Object[]) ent)[i - 1]);
			}
		} else if (ent instanceof Boolean) {
			no = new Object[2];
			no[0] = BOOLEAN;
			no[1] = ent.toString();
		} else if (ent instanceof Dimension) {
			no = new Object[3];
			no[0] = DIMENSION;
			no[1] = Integer.toString(((Dimension) ent).width);
			no[2] = Integer.toString(((Dimension) ent).height);
		} else if (ent instanceof Rectangle) {
			no = new Object[5];
			no[0] = RECTANGLE;
			no[1] = Integer.toString(((Rectangle) ent).x);
			no[2] = Integer.toString(((Rectangle) ent).y);
			no[3] = Integer.toString(((Rectangle) ent).width);
			no[4] = Integer.toString(((Rectangle) ent).height);
		} else if (ent instanceof Font) {
			no = new Object[4];
			no[0] = FONT;
			no[1] = ((Font) ent).getName();
			no[2] = Integer.toString(((Font) ent).getStyle());
			no[3] = Integer.toString(((Font) ent).getSize());
		} else if (ent instanceof Color) {
			no = new Object[4];
			no[0] = COLOR;
			no[1] = Integer.toString(((Color) ent).getRed());
			no[2] = Integer.toString(((Color) ent).getGreen());
			no[3] = Integer.toString(((Color) ent).getBlue());
		} else if (ent instanceof Integer) {
			no = new Object[2];
			no[0] = INTEGER;
			no[1] = ((Integer) ent).toString();
		} else if (ent instanceof String) {
			no = new Object[2];
			no[0] = STRING;
			no[1] = (String) ent;
		}
		return no;
	}

	/**
	 * expand an inner encoding in an array into a real
	 * object. the real decoder functions here, the inner one only provide a
	 * compact storage formats.
	 */
	public static Object DecodeArray(Object[] no) {
		Object ent = null;
		// The type name is interned so the == comparisons against the constants work. Unknown type
		// names decode to null. Every Array element must itself be an Object[] encoding.
		String type = ((String) no[0]).intern();
		if (type == ARRAY) {
			Object[] ava = new Object[no.length - 1];
			for (int i = 1; i < no.length; i++) {
				ava[i - 1] = DecodeArray((Object[]) no[i]);
			}
			return ava;
		} else if (type == NULL) {
			ent = null;
		} else if (type == DIMENSION) {
			ent = new Dimension(Integer.parseInt((String) no[1]), Integer.parseInt((String) no[2]));
		} else if (type == RECTANGLE) {
			ent = new Rectangle(Integer.parseInt((String) no[1]), Integer.parseInt((String) no[2]), Integer
					.parseInt((String) no[3]), Integer.parseInt((String) no[4]));
		} else if (type == FONT) {
			ent = new Font((String) no[1], Integer.parseInt((String) no[2]), Integer.parseInt((String) no[3]));
		} else if (type == COLOR) {
			ent = new Color(Integer.parseInt((String) no[1]), Integer.parseInt((String) no[2]), Integer.parseInt((String) no[3]));
		} else if (type == BOOLEAN) {
			// Any text other than exactly "true" decodes as false.
			ent = new Boolean(((String) no[1]).equals("true"));
		} else if (type == STRING) {
			ent = (String) no[1];
		} else if (type == INTEGER) {
			ent = new Integer(Integer.parseInt((String) no[1]));
		}
		return ent;
	}

	public static Object[] LoadFromString(String anArray) {
		Object[] array = null;
		DataInputStream dis;

		try {
			// Only the low eight bits of each char are read, which matches what writeBytes
			// produces when storing.
			InputStream input = new StringBufferInputStream(anArray);
			dis = new DataInputStream(input);
			// The string table comes first in the stream and must be read before the body, because
			// body tokens index into it.
			array = LoadArray(dis, LoadHTab(dis));
			dis.close();
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return array;
	}
	/**
	 * load array associated with filename.
	 */
	public static Object[] LoadArrayFromFile(String arrayFile){
		// On any failure this prints the stack trace and returns null.
		Object[] array = null;
		DataInputStream dis;
		File ff=null;
		try {
			ff = new File(arrayFile);
			FileInputStream fi=new FileInputStream(ff);
			dis = new DataInputStream(new BufferedInputStream(fi,5000));
			array = LoadArray(dis, LoadHTab(dis));
			dis.close();
			fi.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}

/**
 * load array associated with filename. doesn't mangle the file path.
 */
public static Object[] LoadArrayFromAbsolutePath(String arrayFile) {
		Object[] array = null;
		DataInputStream dis;
		File ff;
		InputStream input;
		try {
			ff = new File(arrayFile);
			input=new FileInputStream(ff);
			dis = new DataInputStream(input);
			if(ZenviBexUtil.DEBUG)System.out.println("loading Array from "+arrayFile+" input:"+input+" dis:"+dis);
			array = LoadArray(dis, LoadHTab(dis));
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}

	public static Object[] LoadArray(File f) {
			DataInputStream dis;
			Object[] array;
			try {
				// If the file is missing, only its bare name is tried as a resource. Any failure
				// returns null.
				if(!f.exists()){
					//trying to get it as a resource
					dis=new DataInputStream(ClassLoader.getSystemResourceAsStream(f.getName()));
				}else{
					dis=new DataInputStream(new FileInputStream(f));
				}
				array=null;
				array = LoadArray(dis, LoadHTab(dis));
				dis.close();
				return array;
			}
			catch(Exception ex){
				ex.printStackTrace();
				return null;
			}
	}

	public static Object[] LoadArray(String arrayFile){
		Object[] array = null;
		DataInputStream dis;
		InputStream input;
		String filename=arrayFile;//could be a resource name, call it filename
		try {
			// When a document base is known, the name is resolved against its path.
			if(JApplication.GetDocumentBase()!=null){
				filename=new java.net.URL(JApplication.GetDocumentBase(),filename).getFile();
			}
			filename.replace('/','\\');
			if(new File(filename).exists()){
				input=new FileInputStream(filename);
			}else{
				String resName=arrayFile;
				// Resource names are looked up on the class path as they are, then from its root without the "jibs/" prefix.
				if(resName.startsWith("jibs/"))resName=resName.substring("jibs/".length());
				if(ZenviBexUtil.DEBUG)System.out.println("#### calling getres:"+resName);
				input=ClassLoader.getSystemResourceAsStream(arrayFile);
				if(input == null)input=new ArrayTool().getClass().getResourceAsStream("/"+resName);
				// This is the fallback when the classpath has no such resource. If both lookups
				// fail, input stays null and the read fails, so null is returned.
				if(input == null){
					// Test for resources in local environment
					File resourceFile = ZenviBexUtil.LocateResource("/"+resName);
					input = resourceFile!=null ? new FileInputStream(resourceFile) : null;
				}
				if(ZenviBexUtil.DEBUG)System.out.println("#### result getRes:"+Object.class.getResource(resName));
			}
			dis = new DataInputStream(input);
			if(ZenviBexUtil.DEBUG)System.out.println("loading Array from "+arrayFile+" fname "+filename+" input:"+input+" dis:"+dis);
			array = LoadArray(dis, LoadHTab(dis));
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * read data from a DataInputStream until something went wrong. may return partial data
	 * for exceptions caught
	 */
	static Object[] LoadArray(DataInputStream input, String[] hTab) {
		// Stream grammar: '{' opens a nested array that is read recursively, and '}' closes the
		// current one and returns it. Any other byte starts a token running up to '~', and the
		// token is decoded as an index into hTab.
		GrowArray o = new GrowArray();
		int bi;
		char b;
		StringBuffer sb = new StringBuffer(10);

		try {
			while (true) {
				b = (char) input.readByte();
				switch (b) {
					case '{' : {
						Object na[] = LoadArray(input, hTab);
						// A nested array that failed to load is dropped rather than added as null.
						if (na != null) {
							o.add(na);
						}
						break;
					}
					case '}' : {
						Object na[] = new Object[o.size()];
						for (int i = 0; i < na.length; i++) {
							na[i] = o.at(i);
						}
						return na;
					}
					default : {
						bi = 0;
						sb.setLength(0);
						do {
							sb.append(b);
						} while ((b = (char) input.readByte()) != '~');
						// Digits are stored least significant first, so they are folded from the
						// end. For "GB", B gives 1, then 1*24+6 gives 30.
						for (int i = sb.length() - 1; i >= 0; i--) {
							bi = bi * RADIX + (sb.charAt(i) - 'A');
						};
						if (sb.length() != 0)
							o.add(hTab[bi]);
					}
				}
			}
		} catch (EOFException ex) {
			// The stream begins with '{', so at end of stream the top-level call holds the whole
			// body as its single element.
			return (Object[]) o.at(0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * All keys must be Strings, and none may contain '~', which separates entries. For example,
	 * the pool {"Integer"=0, "5"=1} is written as "Integer~5~~". The extra '~' ends the table
	 * where the body's '{' follows it.
	 */
	static void SaveHTab(Hashtable hTab, DataOutputStream output) throws IOException {
		int i;
		Enumeration k = hTab.keys();
		Object[] na = new Object[hTab.size()];
		String key;
		while (k.hasMoreElements()) {
			key = (String) k.nextElement();
			na[((Integer) hTab.get(key)).intValue()] = key;
		};
		for (i = 0; i < na.length; i++) {
			output.writeBytes(na[i] + "~");
		}
		output.writeBytes("~");
	}

	/**
	 * Reading stops at the empty entry that the body's '{' follows, which is the trailing extra
	 * '~'; that '{' is read too, which leaves the body's result unchanged. Any other empty entry
	 * is an empty string. On an error it returns whatever entries were read so far.
	 */
	static String[] LoadHTab(DataInputStream input) {
		char b;
		Vector vs = new Vector(50);
		try {
			StringBuffer sb = new StringBuffer(100);
			while (true) {
				if ((b = ((char) input.readByte())) == '~') {
					if (sb.length() != 0) {
						vs.addElement(sb.toString());
						sb.setLength(0);
					} else {
						while ((b = (char) input.readByte()) == '~')
							vs.addElement("");
						if (b == '{')
							break; //no more stuff
						vs.addElement("");
						sb.append(b);
					}
				} else {
					sb.append(b);
				};
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		};
		String[] sa = new String[vs.size()];
		for (int i = 0; i < sa.length; i++) {
			sa[i] = (String) vs.elementAt(i);
		}
		return sa;
	}

	/**
	 * store an array as a file. uses a special format to stor it in an efficient density
	 */
	public static void StoreArray(Object[] array, String arrayFile) {
		try {
			File ff = new File(arrayFile);
			FileOutputStream fo = new FileOutputStream(ff);
			DataOutputStream dos = new DataOutputStream(fo);
			try {
				Hashtable hTab = new Hashtable(30);
				// Compress must run before both writes: it fills the pool and turns every leaf into an
				// Integer index. The table is written before the body because the reader expects that
				// order.
				Compress(array, hTab, new int[1]);
				SaveHTab(hTab, dos);
				StoreArray(array, dos);
			} finally {
				dos.close();
				fo.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * write an array object with a DataOutputStream
	 */
	static void StoreArray(Object o, DataOutputStream output) {
		try {
			int bi;
			int i;
			StringBuffer sb;
			if (o instanceof Object[]) {
				output.writeBytes("{");
				for (i = 0; i < ((Object[]) o).length; i++) {
					StoreArray(((Object[]) o)[i], output);
				};
				output.writeBytes("}");
			} else {
				// Every leaf must by now be an Integer index. Index 0 is written as "A~".
				bi = ((Integer) o).intValue();
				sb = new StringBuffer();
				do {
					sb.append((char) (('A' + bi % RADIX)));
					bi = bi / RADIX;
				} while (bi > 0);
				output.writeBytes(sb.toString() + "~");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * make an independant copy of an array, cool because sub-arrays are copied
	 */
	public static Object[] DeepArrayCopy(Object[] source) {
		// Only nested Object[] arrays are copied. Leaves, and arrays of primitives, stay shared
		// with the source.
		Object[] newA = new Object[source.length];
		for (int i = 0; i < source.length; i++) {
			if (source[i] instanceof Object[]) {
				newA[i] = DeepArrayCopy((Object[]) source[i]);
			} else {
				newA[i] = source[i];
			}
		}
		return newA;
	}

}
