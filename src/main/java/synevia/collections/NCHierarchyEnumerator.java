/*
 * Enumerates INCHierarchyNode trees depth-first, with parents before their children: returning a
 * node that has content pushes the current enumeration and switches to the children, and
 * hasMoreElements pops back up once a level is exhausted.
 */
package synevia.collections;

import java.util.Enumeration;

public class NCHierarchyEnumerator implements Enumeration {
	Enumeration[] stack;
	int stackCnt;
	Enumeration act;

	public NCHierarchyEnumerator(INCHierarchyNode n) {
		this(n.getContent());
	}

	public NCHierarchyEnumerator(INCHierarchyNode n, int depth) {
		this(n.getContent(), depth);
	}

	public NCHierarchyEnumerator(Enumeration e) {
		this(e, 60);
	}

	public NCHierarchyEnumerator(Enumeration e, int depth) {
		this.act = e;
		// Push never grows this array, so more than depth nested levels throw
		// ArrayIndexOutOfBoundsException; the default depth is 60.
		stack = new Enumeration[depth];
	}

	private Enumeration pop() {
		stackCnt--;
		if (stackCnt < 0) return null;
		return stack[stackCnt];
	}

	private void push(Enumeration e) {
		stack[stackCnt++] = e;
	}

	public boolean hasMoreElements() {
		while (true) {
			if (act != null && act.hasMoreElements()) return true;
			else {
				act = pop();
				if (act == null) return false;
			}
		}
	}

	public Object nextElement() {
		INCHierarchyNode n = (INCHierarchyNode) act.nextElement();

		if (n == null) return null;

		if (n.hasContent()) {
			push(act);
			act = n.getContent();
		}
		return n;
	}
}
