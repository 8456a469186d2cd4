package synevia.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Starts command lines for the tool, compile and debugger panels. Under the Microsoft VM through
 * MyProc/ClineProcess (Win32 pipes); elsewhere through Runtime.exec, wrapped in ConsoleProc
 * (Windows) or LinuxProc (Unix). Stdout and stderr lines go to out.printLine, the exit code to
 * out.processTerminated once both streams are drained. A command that cannot be started throws.
 */
public class Executor {

    public static Process Exec(String cmd, String wdir, INCPrintOut out) throws Exception {
        // A null or blank working directory becomes ".".
        if (wdir == null || wdir.trim().length() == 0) wdir = ".";
        System.out.println("Exec:" + cmd);
        if (Platforms.IsMSVM()) return new MyProc(cmd, wdir, out);
        Process p = Runtime.getRuntime().exec(Split(cmd), null, new File(wdir));
        Process ret;
        if (Platforms.IsWindows()) {
            ConsoleProc cp = new ConsoleProc(p);
            cp.handle = (int) p.pid();
            cp.wDir = wdir;
            ret = cp;
        } else {
            ret = new LinuxProc(p, cmd);
        }
        Pump(p, out);
        return ret;
    }

    public static void ExecAndForget(String cmd, String wdir) {
        if (Platforms.IsMSVM()) {
            ClineProcess.ExecAndForget(cmd, wdir);
            return;
        }
        if (wdir == null || wdir.trim().length() == 0) wdir = ".";
        System.out.println("ExecAndForget:" + cmd + " wd:" + wdir);
        try {
            Pump(Runtime.getRuntime().exec(Split(cmd), null, new File(wdir)), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits a command line at blanks; a "-quoted part (a path with blanks) stays one argument,
     * without its quotes, as the compile and tool panels quote them.
     */
    static String[] Split(String cmd) {
        java.util.Vector v = new java.util.Vector();
        StringBuffer arg = new StringBuffer();
        boolean quoted = false, any = false;
        for (int i = 0; i < cmd.length(); i++) {
            char c = cmd.charAt(i);
            if (c == '"') {
                quoted = !quoted;
                any = true;
            } else if (!quoted && Character.isWhitespace(c)) {
                if (any) v.addElement(arg.toString());
                arg.setLength(0);
                any = false;
            } else {
                arg.append(c);
                any = true;
            }
        }
        if (any) v.addElement(arg.toString());
        String[] ret = new String[v.size()];
        v.copyInto(ret);
        return ret;
    }

    /**
     * Reads both output streams on their own threads (so a full pipe never blocks the process),
     * then waits for the exit and reports it. With out null the output is only drained.
     */
    static void Pump(final Process p, final INCPrintOut out) {
        final Thread o = Reader(p.getInputStream(), out);
        final Thread e = Reader(p.getErrorStream(), out);
        Thread w = new Thread("Executor wait") {
            public void run() {
                int code = -2;
                try {
                    o.join();
                    e.join();
                    code = p.waitFor();
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
                if (out != null) out.processTerminated(code);
            }
        };
        w.setDaemon(true);
        w.start();
    }

    /**
     * Tabs become four spaces, as in MyProc and Sucker.
     */
    static Thread Reader(final InputStream in, final INCPrintOut out) {
        Thread t = new Thread("Executor read") {
            public void run() {
                try {
                    BufferedReader r = new BufferedReader(new InputStreamReader(in));
                    for (String l; (l = r.readLine()) != null; ) {
                        if (out != null) synchronized (out) {
                            out.printLine(l.replace("\t", "    "));
                        }
                    }
                    r.close();
                } catch (Exception ex) {
                    // the stream closes when the process is destroyed
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return t;
    }
}
