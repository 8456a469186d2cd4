package alvatix;

import java.io.File;
import java.util.Vector;

public interface IJEDebuggerInterface {
    public void runExec();
    public void runDebugger();
    /**
     * remove true clears the breakpoint at that line instead of setting it.
     */
    public void setBreakpoint(int line, File file, boolean remove);
    public void addBreakpointListener(IJEBreakpointListener listener);
    public String getWorkingDir();
    public String getClasspath();
    public String getExecLine();
    public String getMainClass();
    public String getDebugLine();
    public void setWorkingDir(String dir);
    public void setClasspath(String path);
    public void setExecLine(String path);
    public void setMainClass(String clazz) ;
    public void setDebugLine(String path);
    public Vector getBreakPointsIn(File file);
    /**
     * Pushes the current breakpoints or options to the debugger.
     */
    public void sendAllBreakPoints();
    public void sendOptions();
}
