/*
 * Wraps an INCDynArray and forwards each insert, add and remove call to it, casting the base
 * handed to the superclass on every call.
 */
package synevia.collections;

import java.util.Enumeration;

public class NCDynArraySupport extends
		NCIndexedSupport implements INCDynArray {

	public INCDynArray insAt(int idx, Object obj) {
		((INCDynArray) base).insAt(idx, obj);
		// Returns this wrapper, not the base's result, unlike add, which hands back whatever the
		// base's add returns.
		return this;
	}

	public void remAt(int idx) {
		((INCDynArray) base).remAt(idx);
	}

	public NCDynArraySupport(INCDynArray base) {
		super(base);
	}

	public INCCollection add(Object obj) {
		return ((INCDynArray) base).add(obj);
	}

	public void addAll(Enumeration e) {
		((INCDynArray) base).addAll(e);
	}

	public void addAll(INCIndexed c) {
		for (int i = 0; i < c.size(); i++)
			((INCDynArray) base).add(c.at(i));
	}
	public void remAll(INCIndexed c) {
		for (int i = 0; i < c.size(); i++)
			((INCDynArray) base).rem(c.at(i));
	}
	public Object rem(Object obj) {
		return ((INCDynArray) base).rem(obj);
	}

	public void remAll() {
		((INCDynArray) base).remAll();
	}
}
