package ZenviBex;

import DalbeRen.JUnsafeTable;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * used to manage bindings etc. targets can be both objects and interfaces
 */
public class Binder implements Serializable {

	/**
	 * ht stays null until a target is added or removed, and removeAll sets it back to null.
	 * content, size and toString need it to be set.
	 */
	JUnsafeTable ht;
	Object owner;
	/**
	 * Counts every Binder ever constructed. It is never decremented.
	 */
	public static int Count;
	public Binder(Object owner) {
		super();
		Count++;
		this.owner = owner;
	}
	/**
	 * add a new target method for this binder which is implemented as a hash table.
	 */
	public void addTarget(Object client, String selector) {
		if (ht == null) {
			ht = new JUnsafeTable(3);
		}
		// In debug mode this reports each time the target count reaches another multiple of ten.
		if(ht.size()%10==0 && ht.size()>0 && ZenviBexUtil.DEBUG) {System.out.println("binder has more than "+ht.size()+" listeners owner:"+owner);}
		// The table is used as a set of client/selector pairs. Boolean.TRUE is only a placeholder
		// value.
		ht.put(new TargetAndSelector(client, selector), Boolean.TRUE);
	}
	public void removeTarget(Object client, String selector) {
		if (ht == null) {
			ht = new JUnsafeTable(3);
		}
		// Removal finds the entry through a newly built key, so it depends on how
		// TargetAndSelector compares.
		ht.remove(new TargetAndSelector(client, selector));
	}
	/**
	 * delete all targets objects for client object. uses equals() for unsafe table.
	 */
	public void removeTarget(Object client) {
		if (ht == null) {
			ht = new JUnsafeTable(2);
		}
		Enumeration e = content();
		TargetAndSelector s;
		while (e.hasMoreElements()) {
			s = (TargetAndSelector) e.nextElement();
			if(s.client.equals(client)){
				ht.remove(s);
			}
		}
	}
	public void setOwner(Object o) {
		owner = o;
	}
	public void removeAll() {
		ht = null;
	}
	public void notifyTargets(IValue v) {
		notifyTargets(v, owner);
	}
	/**
	 * The convenience overloads wrap the value in an IValue and pass the owner as the source.
	 */
	public void notifyTargets(Object v) {
		notifyTargets(new ObjectValue(v), owner);
	}
	public void notifyTargets(String v) {
		notifyTargets(new StringValue(v), owner);
	}
	public void notifyTargets(int v) {
		notifyTargets(new IntValue(v), owner);
	}
	public void notifyTargets(double v) {
		notifyTargets(new DoubleValue(v), owner);
	}
	/**
	 * relay a notification to all attached listening objects, strings assumed to
	 * be name of Morphic-style action methods. targets without such a method are
	 * treated as ITarget and asked along their delegate chain.
	 */
	public void notifyTargets(IValue t, Object source) {
		if (ht == null) {
			return;
		}
		TargetAndSelector ts;
		Enumeration e = content();
		while (e.hasMoreElements()) {
			ts = (TargetAndSelector) e.nextElement();
			// A named action method takes precedence. Otherwise the client must be an ITarget, or
			// the cast fails. Delegates are tried in turn until one of them handles the action.
			if (JApplication.RespondsToAction(ts.client, ts.selector)) {
				JApplication.PerformAction(ts.client, ts.selector, t, source);
			} else {
				ITarget cb = (ITarget) ts.client;
				while (cb != null) {
					if (cb.action(ts.selector, t, source)) {
						break;
					}
					cb = cb.getDelegate();
				}
			}
		}
	}
	/**
	 * return an enumerator to walk through all objects bound to that binder.
	 * client objects may respond to Morphic-style action message or not provide the
	 * the action method, but support the ITarget interface. returns target and selector
	 * objects that contain a name for a method and the object the method will be called
	 * with as two properties.
	 */
	public Enumeration content() {
		return ht.keys();
	}
	public int size() {
		return ht.size();
	}
	public String toString() {
		Enumeration e = ht.keys();
		String values = "Binder [";
		while (e.hasMoreElements()) {
			values = values + e.nextElement();
		}
		return values + "] ";
	}
}
