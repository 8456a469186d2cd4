/*
 * Forwards each call to the wrapped Vector; setAt passes its arguments in setElementAt's order of
 * object first, then index.
 */
package synevia.collections.adaptors;

import java.util.Vector;

import synevia.collections.INCIndexed;

/**
 * Indexed view of a java.util.Vector.
 */
public class NCVectorAdaptor implements INCIndexed {
	Vector v;

	public NCVectorAdaptor(Vector v) {
		this.v = v;
	}

	public Object at(int idx) {
		return v.elementAt(idx);
	}

	public int size() {
		return v.size();
	}

	public void setAt(int idx, Object o) {
		v.setElementAt(o, idx);
	}
}
