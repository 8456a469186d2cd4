/*
 * A growable stack of ints over a public array, where stackCnt counts the live entries and indexes
 * count from the bottom.
 */
package synevia.collections;

public class NCIntStack {
	public int[] stack;
	public int stackCnt;

	NCIntStack() {
	}

	public NCIntStack(int maxDepth) {
		stack = new int[maxDepth];
	}

	public NCIntStack copyDeep() {
		NCIntStack ret;

		ret = new NCIntStack();
		ret.stack = (int[]) stack.clone();
		ret.stackCnt = stackCnt;
		return ret;
	}

	public int top() {
		return stack[stackCnt - 1];
	}

	/**
	 * A relToTop of 0 is the top and 1 is the entry below it; for example, after push(4) and
	 * push(9), top(1) returns 4.
	 */
	public int top(int relToTop) {
		return stack[stackCnt - 1 - relToTop];
	}

	public int topIndex() {
		return stackCnt - 1;
	}

	public int at(int idx) {
		if (idx >= stackCnt) throw (new ArrayIndexOutOfBoundsException());
		return stack[idx];
	}

	public void decAt(int idx) {
		if (idx >= stackCnt) throw (new ArrayIndexOutOfBoundsException());
		stack[idx]--;
	}

	public void incAt(int idx) {
		if (idx >= stackCnt) throw (new ArrayIndexOutOfBoundsException());
		stack[idx]++;
	}

	public void setAt(int idx, int val) {
		if (idx >= stackCnt) throw (new ArrayIndexOutOfBoundsException());
		stack[idx] = val;
	}

	public int pop() {
		// An empty stack yields -1, which cannot be told apart from a pushed -1.
		if (stackCnt <= 0) return -1;
		stackCnt--;
		return stack[stackCnt];
	}

	public void push(int val) {
		// Doubles the capacity and copies the old entries, so a full array of 4 becomes 8.
		if (stack.length <= stackCnt) { // ensure capacity
			int tmp[] = stack;
			stack = new int[tmp.length * 2];
			System.arraycopy(tmp, 0, stack, 0, tmp.length);
		}
		stack[stackCnt++] = val;
	}

	public boolean isEmpty() {
		if (this.size() != 0) return false;
		return true;
	}

	public int size() {
		return stackCnt;
	}

	public void setSize(int f) {
		stackCnt = f;
	}
}
