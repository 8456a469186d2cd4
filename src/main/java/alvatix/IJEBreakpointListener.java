package alvatix;

import java.io.File;

/**
 * Told by the debugger when a breakpoint is set or cleared.
 */
public interface IJEBreakpointListener {
    public void notifyBreakpointAdded(int line, File location);
    public void notifyBreakpointRemoved(int line, File location);
}
