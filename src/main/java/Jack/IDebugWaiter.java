package Jack;

/**
 * Called on the parser thread after each change of the input stack; oldIdx is the first changed
 * index, newIdx the new stack size. The waiter may block until the next step.
 */
public interface IDebugWaiter {
  void waitForStep(int oldIdx, int newIdx);
}
