package ZenviBex;

import DalbeRen.JSet;
import DalbeRen.SetContentReader;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A line of the debugger's object view: a label and the object it shows. Opening it lists the
 * object's content, through the DebugContentReader registered for its class (Hashtable, JSet),
 * else its array elements or its fields (read by FieldReader, which the application may set).
 */
public class DebugFieldNode extends ListItem
{
	/** Class -> DebugContentReader */
	public static Hashtable ContentReaders = new Hashtable();
	/** reads field values; null reads them with Field.get */
	public static AbstractDebugFieldReader FieldReader = null;
	static
	{
		ContentReaders.put(Hashtable.class, new HashtableContentReader());
		ContentReaders.put(JSet.class, new SetContentReader());
	}

	Object payload;
	boolean listed = false;

	public DebugFieldNode()
	{
		this("null", null);
	}

	public DebugFieldNode(String label, Object payload)
	{
		super(label);
		this.payload = payload;
	}

	public boolean hasContent()
	{
		return payload != null && !(payload instanceof String) && !(payload instanceof Number)
			&& !(payload instanceof Boolean) && !(payload instanceof Character);
	}

	public IListItem[] contents()
	{
		if (!listed && hasContent())
		{
			listed = true;
			contents(read());
		}
		return super.contents();
	}

	IListItem[] read()
	{
		for (Class c = payload.getClass(); c != null; c = c.getSuperclass())
		{
			DebugContentReader r = (DebugContentReader) ContentReaders.get(c);
			if (r != null) return r.getContent(payload);
		}
		Vector v = new Vector();
		if (payload instanceof Object[])
		{
			Object[] a = (Object[]) payload;
			for (int i = 0; i < a.length; i++) v.addElement(new DebugFieldNode("[" + i + "] = " + a[i], a[i]));
		}
		else
			for (Class c = payload.getClass(); c != null; c = c.getSuperclass())
			{
				Field[] fs = c.getDeclaredFields();
				for (int i = 0; i < fs.length; i++)
				{
					if (Modifier.isStatic(fs[i].getModifiers())) continue;
					Object[] value = new Object[1];
					boolean read;
					try
					{
						fs[i].setAccessible(true);
						if (FieldReader != null) read = FieldReader.readField(payload, fs[i], value);
						else { value[0] = fs[i].get(payload); read = true; }
					}
					catch (Exception e) { read = false; }
					v.addElement(new DebugFieldNode(fs[i].getName() + " = " + (read ? String.valueOf(value[0]) : "?"),
						read ? value[0] : null));
				}
			}
		IListItem[] items = new IListItem[v.size()];
		v.copyInto(items);
		return items;
	}
}
