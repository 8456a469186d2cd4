package alvatix;

import java.io.File;
import java.util.Vector;

public interface IJEDebuggerInterface {
    public void runExec();
    public void runDebugger();
    /**
     * set true sets the breakpoint at that line, false clears it (as IPCStub's opcodes 4 and 5
     * and every debugger do).
     */
    public void setBreakpoint(int line, File file, boolean set);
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
