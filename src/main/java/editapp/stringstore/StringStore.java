/*
 * Static front for one lazily created JavaStringStore: addString turns a string into an int id and
 * getString turns the id back, through a 3000-entry direct-mapped cache indexed by id modulo 3000.
 * Reset and loadFrom clear that cache, since ids issued earlier point into different content
 * afterwards.
 */
package editapp.stringstore;

import synevia.tools.Platforms;

/** maps strings to int ids.
 *  Every String is recorded in an IStringStore.
 *  Two equal Strings will always result in the same
 *  id. So all Strings are unified.
 */
public class StringStore
{

	public static void Reset()
	{
		
		synchronized(StringStore.class)
		{
			if (store instanceof JavaStringStore)
			{
				((JavaStringStore)store).reset();
			}
			cacheString=new String[CS];
			cache=new int[CS];
		}
	}
	
	/**
	 * Ids 13 and 3013 share slot 13; whichever was looked up last occupies it.
	 */
	static final int CS=3000;
	
	static IStringStore store;
	static IStringStore GetStore()
	{
		// addString, getString and loadFrom call this while holding the class lock.
		if (store!=null) return store;
		
		store = new JavaStringStore();
		
		System.out.println("created STORE:"+store.getClass().getName()+" "+Platforms.IsMSVM());
		return store;
	}
	
	public static synchronized int addString(String s)
	{
		try
		{
			int i = GetStore().addString(s);
			
			return i;
		}
		catch (Exception e)
		{
			// A failure is reported as id 0, which the store never issues.
			return 0;
		}
	}
	static String[] cacheString = new String[CS];
	static int[] cache = new int[CS];
	public static synchronized String getString(int id)
	{
		try
		{
		// Untouched slots hold 0, which no issued id equals.
		if (cache[id%CS] == id)
			return cacheString[id%CS]; 
		
		String s = GetStore().getString(id);
		
		if (s==null) return null;
		
		cache[id%CS] = id;
		cacheString[id%CS] = s;
		
		return s;
		}
		catch (Exception e)
		{
			// A failure comes back as an empty string.
			return "";
		}
	}
	
	public static void saveTo(String fileName)
	{
		GetStore().saveTo(fileName);
	}
	
	public static void loadFrom(String fileName)
	{	
		System.out.println("**** LoadFrom ****"+fileName);
		synchronized(StringStore.class)
		{
			GetStore().readFrom(fileName);
			cacheString=new String[CS];
			cache=new int[CS];
		}
	}
	
}
