/*
 * Interns strings as zero-terminated UTF-8 byte runs appended to one growing byte array, and uses
 * each string's starting offset as its id, so equal strings passed to addString get the same id.
 * An open-addressing hash table of int pairs (hash, offset) finds an existing copy by comparing
 * bytes, and it is rebuilt larger once half its slots are filled. getString reads from an id to
 * the next zero byte. saveTo writes the used bytes plus the offsets of filled slots, and readFrom
 * reads them back and rebuilds the table by rehashing each offset.
 */
package editapp.stringstore;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** An IStringStore greatly compresses a set of equal strings 
 */
public class JavaStringStore implements IStringStore
{
	/**
	 * Hash table kept as pairs: slot i is at 2i and 2i+1, holding a string's hash and its offset
	 * into allchars; a hash of 0 marks an empty slot, which is why computeHash never returns 0.
	 */
	int[] keyVal=new int[10000]; 
	
	/**
	 * Back-to-back zero-terminated strings; the first string starts at 1, so no issued id is 0.
	 */
	byte[] allchars=new byte[1000000];
	/**
	 * Next free byte in allchars; it also serves as the count of bytes saved.
	 */
	int actCount=1;
	/**
	 * Number of filled slots; drives the growth check in locateIndex.
	 */
	int size;
	boolean writeAll = false;
	
	/**
	 * Drops every string and starts with fresh arrays, so ids issued before the call no longer
	 * point at their strings.
	 */
	public void reset()
	{
		System.out.println("STRINGSTORE RESET");
		
		this.keyVal = new int[100000]; 
		this.allchars = new byte[1000000];
		this.actCount = 1;
		this.size = 0;
		this.writeAll = true;
	}
	
	/**
	 * Returns the offset of an equal stored string, or appends the string and records it. On an
	 * empty store, "Hallokabane" (11 bytes) gets id 1 and moves actCount to 13, so the next new
	 * string gets id 13.
	 */
	public synchronized int addString(String s)
	{
		// forInsert lets the table grow before probing, so the returned slot belongs to the
		// current table.
		int index = locateIndex(s, true);
		
		// An empty slot means the probe found no equal string.
		if (keyAt(index) == 0)
		{
			this.size++;
			
			int str = privateAddString(s);
			setKeyValue(index, this.computeHash(str), (str));
			
			// Both hashes run over the same UTF-8 bytes.
			if (computeHash(str) != computeHash(s))
				System.out.println("FATAL ERROR: HASHKEYS DIFFER");
			
			return str;
		}
		else 
		{
			return valueAt(index);
		}
	}
	
	/**
	 * Registers a string already in allchars at offset id without copying bytes; readFrom uses
	 * this to rebuild the table.
	 */
	public synchronized int addString(int id)
	{
		int index = locateIndex(id, true);
		
		if (keyAt(index) == 0)
		{
			this.size++;
			
			setKeyValue(index, this.computeHash(id), (id));
			
			return id;
		}
		else 
		{
			return valueAt(index);
		}
	}
	
	int privateAddString(String s)
	{
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		// Grows once when fewer than about five spare bytes would remain: arrays under 1,000,000
		// bytes double, larger ones gain 1,000,000. With length 1,000,000, actCount 999,990 and 10
		// bytes, 1,000,000 >= 999,995, so the array becomes 2,000,000.
		if (bytes.length+actCount >= allchars.length-5)
		{	int n = allchars.length;
			if (allchars.length < 1000000)
				n=n*2;
			else
				n+=1000000;
			byte[] newChars = new byte[n]; 
			System.arraycopy(allchars, 0, newChars, 0, allchars.length);
			allchars = newChars;
			System.out.println("*** resize byte[] *****:"+newChars.length);
		}
		
		for (int i=0;i<bytes.length;i++)
		{
			// Strings are kept as UTF-8 bytes.
			this.allchars[this.actCount+i]=bytes[i];
		}
		int s1 = actCount;
		// With actCount 1 and 11 bytes, the text fills 1 to 11, the zero goes at 12 and actCount
		// becomes 13.
		this.actCount+=bytes.length+1;
		this.allchars[actCount-1] = 0;
		
		return s1;
	}
	
	/**
	 * id must be an offset returned by addString; any other position decodes the tail of some
	 * stored string.
	 */
	public synchronized String getString(int id)
	{
		int count = 0;
		
		while (allchars[id+count]!=0)
		{
			count++;
		}
		return new String(allchars,id,count,StandardCharsets.UTF_8);
	}

	/**
	 * Adds a prepared hash/offset pair, located by the bytes at the offset, and leaves an existing
	 * equal entry untouched; ensureCapacity moves entries with it.
	 */
	public synchronized void put(int key, int value)
	{
		int index = locateIndex(value, true);
		if (keyAt(index) == 0)
		{
			this.size++;
			setKeyValue(index, key, value);
		}
	}
	
////// PRIVATE
	
	int computeHash( String s)
	{
		// Base-37 polynomial over unsigned bytes with wraparound; a result of 0 becomes 13 so it
		// can't look like an empty slot.
		int hash = 0;
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		for (int i=0;i<bytes.length; i++)
		{
			hash=hash*37+(bytes[i]&0xff);
		}
		if (hash == 0) hash = 13;
		return hash;
	}
	
	/**
	 * Same hash as the String version, read from allchars, so a stored string hashes like its
	 * source string.
	 */
	int computeHash( int s) //von string id
	{
		int hash = 0;
		int pos = s;
		// Stops at the first zero byte.
		while (allchars[pos]!=0)
		{
			hash=hash*37+(allchars[pos]&0xff);
			pos++;
		}
		if (hash == 0) hash = 13;
		return hash;
	}
	
	/** compares a string with the zero terminated string at the given position of the byte[] 
	 * 
	 * @param s
	 * @param pos
	 * @return true if both strings are equal
	 */
	boolean compare(String s, int pos)
	{
		int i1 = 0;
		int posSub = pos;
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);

		for (;i1<bytes.length && posSub<this.allchars.length &&bytes[i1] == this.allchars[posSub];
			i1++,posSub++);
		
		// Equal only if every byte of s matched and the stored string ends with its zero right
		// there.
		return ! (i1<bytes.length || posSub >=this.allchars.length || this.allchars[posSub]!=0);
	}
	
	/** compares the zero terminated strings at two positions of the byte[] 
	 * 
	 * @param pos1
	 * @param pos2
	 * @return true if both strings are equal
	 */
	boolean compareIds(int pos1, int pos2)
	{
		// Otherwise the loop stops at the first difference or terminator, and the strings are
		// equal only if both stopping bytes match, i.e. both are zero.
		if (pos1==pos2) return true;
		while (allchars[pos1]!=0 && allchars[pos2]!=0 && allchars[pos1]==allchars[pos2])
		{
			pos1++;
			pos2++;
		}
		if (allchars[pos1]!=allchars[pos2]) return false; 
		return true; 
	}
	
	protected void ensureCapacity(int minCapacity) 
	{
		// Rebuilds only when the length is at most twice minCapacity; the new length is twice
		// minCapacity and put counts size back up. Length 10,000 with size 2,500 gives a new
		// length of 20,000, i.e. 10,000 slots.
		if (this.keyVal.length <= (minCapacity << 1)) 
		{
			int[] oldKeyVal = this.keyVal;
			this.keyVal= new int[minCapacity << 1];
									
			int currentSize = this.size;
			this.size = 0;
			System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ expanding index:"+this.keyVal.length+" size:"+currentSize);
			try
			{
				for (int i = oldKeyVal.length-2; i >=0; i-=2)
				{
					if (oldKeyVal[i] != 0)
					{
						this.put(oldKeyVal[i], oldKeyVal[i+1]);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ size nach put:"+this.size);
		}
	}
	
	protected int locateIndex(int s, boolean forInsert) 
	{
		// Grows when size reaches a quarter of the array length, i.e. half the slots, so an empty
		// slot always remains and the probe loop ends.
		if (forInsert && ((this.size * 4 >= this.keyVal.length)))
		{
			try
			{
				ensureCapacity(this.size * 4); 
			}
			catch (Exception e)
			{
				if (this.size + 1 == getCapacity())
				{
					throw new RuntimeException("unable to enlarge underlying collection " + this.size);
				}
			}
		}
		
		int arrayIndex;
		int probeCount = 0;
		int hashCode;
		// Slot = (hash*7621 with the sign bit cleared) mod slot count, doubled into an array
		// index; collisions step to the next pair and wrap at the end.
		arrayIndex = (((hashCode = computeHash(s)) * 7621) & 0x7FFFFFFF) % (this.keyVal.length>>1);
		arrayIndex <<= 1;
		
		while (keyVal[arrayIndex] != 0 && !compareIds(s, keyVal[arrayIndex+1]))
		{
			probeCount++;
			arrayIndex = (arrayIndex + 2) % keyVal.length;
		}
		// Returns the slot number, which keyAt and valueAt turn back into an array index.
		return arrayIndex >> 1;
	}
	
	protected int locateIndex(String s, boolean forInsert) 
	{
		if (forInsert && ((this.size * 4 >= this.keyVal.length)))
		{
			try
			{
				ensureCapacity(this.size * 4); 
			}
			catch (Exception e)
			{
				if (this.size + 1 == getCapacity())
				{
					throw new RuntimeException("unable to enlarge underlying collection " + this.size);
				}
			}
		}
		
		int arrayIndex;
		int probeCount = 0;
		int hashCode;
		arrayIndex = (((hashCode = computeHash(s)) * 7621) & 0x7FFFFFFF) % (this.keyVal.length>>1);
		arrayIndex <<= 1;
		
		while (keyVal[arrayIndex] != 0 && !compare(s, keyVal[arrayIndex+1]))
		{
			probeCount++;
			arrayIndex = (arrayIndex + 2) % keyVal.length;
		}
		return arrayIndex >> 1;
	}
	
	
	public int getCapacity()
	{
		return keyVal.length >> 1;
	}
	
	
	int keyAt(int i)
	{
		return keyVal[i<<1];
	}
	
	int valueAt(int i)
	{
		return keyVal[(i<<1)+1];
	}

	/**
	 * Layout: actCount, size and table length as big-endian ints, then allchars bytes 0 to
	 * actCount-1, then the offset of each filled slot in table order; any failure is rethrown as a
	 * RuntimeException.
	 */
	public synchronized void saveTo(String fileName)
	{
		long time = System.currentTimeMillis();
		
		try
		{
			int len = 0;
			DataInputStream ds = null;
			try
			{
				len = (int) new java.io.File(fileName).length();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			java.io.FileOutputStream fout = null;
			
			DataOutputStream dout = new DataOutputStream(new BufferedOutputStream(fout=new java.io.FileOutputStream(fileName),500000));
			try
			{
			
			dout.writeInt(this.actCount);
			dout.writeInt(this.size);
			dout.writeInt(this.keyVal.length);
			
			dout.write(allchars,0,this.actCount);
			
			int countFilled = 0;
			// Only offsets are written; hashes are recomputed when loading.
			for (int i = 0; i < this.keyVal.length; i+=2)
			{
				if (keyVal[i] != 0 ) countFilled++; 
				if (keyVal[i] != 0 ) dout.writeInt(keyVal[i+1]);
			}
			
			dout.flush();
			fout.flush();
			}
			finally
			{
				fout.close();
			}
			System.out.println("wrote JavaStringStore:"+(System.currentTimeMillis()-time));
			System.out.println("\tcharall:"+this.allchars.length);
			System.out.println("\tactcount:"+this.actCount);
			System.out.println("\tsize:"+this.size);
			System.out.println("\tkeyval:"+this.keyVal.length);
			System.out.println("\tTIME:"+(System.currentTimeMillis()-time));
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException("unable to save string store " + fileName, e);
		}
	
	}
	
	/**
	 * Replaces the whole store with a file written by saveTo; on any exception the previous arrays
	 * and counters are restored.
	 */
	public synchronized void readFrom(String fileName)
	{
		long time = System.currentTimeMillis();
		int oldActCount = this.actCount;
		int oldSize = this.size;
		int[] oldKeyVal = this.keyVal;
		byte[] oldChars = this.allchars;
		java.io.FileInputStream fin = null;
		try
		{
			int len = 0;
			DataInputStream ds = null;
			
			len = (int) new java.io.File(fileName).length();
			System.out.println("** len "+len);
			fin = new java.io.FileInputStream(fileName);
			System.out.println("** avail "+fin.available());
			ds = new DataInputStream(fin);
			
			this.actCount = ds.readInt();
			// Saved entry count; size restarts at 0 and addString(int) counts it back up.
			int sl = ds.readInt();
			this.size = 0;
			this.keyVal = new int[ds.readInt()];
			// Loaded bytes plus 300,000 bytes of room for later strings.
			this.allchars = new byte[actCount+300000];
			
			// ds wraps fin without a buffer, so reading straight from fin continues just after the
			// three header ints.
			int read = fin.read(allchars,0,actCount);
			
			for (int i = 0; i < sl; i++)
			{
				int adr = ds.readInt();
				this.addString(adr);
			}
			fin.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			this.actCount = oldActCount;
			this.size = oldSize;
			this.keyVal = oldKeyVal;
			this.allchars = oldChars;
			if (fin != null)
			{
				try { fin.close(); } catch (java.io.IOException e2) { }
			}
		}
		System.out.println("loading JavaStringStore:"+(System.currentTimeMillis()-time));
		System.out.println("\tcharall:"+this.allchars.length);
		System.out.println("\tactcount:"+this.actCount);
		System.out.println("\tsize:"+this.size);
		System.out.println("\tkeyval:"+this.keyVal.length);
	}	
	
	void setKeyValue(int arrayIndex, int key, int value)
	{
		keyVal[arrayIndex<<1] = key;
		keyVal[(arrayIndex<<1)+1] = value;		
	}
	
	/**
	 * Demo: prints 1 three times, then 13 and 28 for the two longer strings, then 1 and the text
	 * again.
	 */
	public static void main(String[] args)
	{
		JavaStringStore store = new JavaStringStore();
		
		System.out.println(store.addString("Hallokabane"));
		System.out.println(store.addString("Hallokabane"));
		System.out.println(store.addString("Hallokabane"));
		
		System.out.println(store.addString("Hallokabane123"));
		System.out.println(store.addString("Hallokabane456"));
		
		int i = store.addString("Hallokabane");
		System.out.println(i);
		System.out.println(store.getString(i));
	}
}
