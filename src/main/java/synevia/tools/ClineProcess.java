/*
 * Runs a command line as a native process through MissingApi and watches it until it ends. exec
 * fills phandle[0] with the process handle and ohandle with output handles, then starts a Sucker
 * and a runner thread. The runner polls every 400 ms, reports the exit code to the optional
 * INCPrintOut, and calls close. close terminates the process if it is still running, stops the
 * Sucker, closes the native handles and stops the runner.
 */
package synevia.tools;

public class ClineProcess implements Runnable {
    INCPrintOut out;

    public static void main(String args[]) {
        ExecAndForget("javac ListCanvas.java"
                      ,"g:\\j11\\Source\\JWidgets");
    }

    /**
     * One-element arrays serve as out-parameters filled by CreateProcess.
     */
    int[] phandle = new int[1];
    int[] ohandle = new int[3];
    /**
     * -9999 marks an exit code not yet read.
     */
    int exitValue=-9999;
    Sucker sucker;
    Thread runner;

    public static ClineProcess Exec(String cline) throws Exception {
        return(Exec(cline,null,null));
    }
    public static ClineProcess Exec(String cline,String wdir) throws Exception {
        return(Exec(cline,wdir,null));
    }
    public static ClineProcess Exec(String cline, INCPrintOut out) throws Exception {
        return(Exec(cline,null,out));
    }
    public static ClineProcess Exec(String cline,String wdir,INCPrintOut out) throws Exception {
        ClineProcess cp=new ClineProcess();
        cp.exec(cline,wdir,out);
        return(cp);
    }
    public static void ExecAndForget(String cline,String wdir) {
        System.out.println("ExecAndForget:"+cline+" wd:"+wdir);
        MissingApi.CreateProcessAndForget(cline,wdir);
    }
    public ClineProcess() {
        out=null;
    }
    void exec(String cline1,String wdir,INCPrintOut out) throws Exception {
        this.out=out;
       // A null or blank working directory becomes ".".
       if ((wdir==null)||(wdir.trim().length()==0)) wdir=".";
        System.out.println("Exec:"+cline1);
        MissingApi.CreateProcess(cline1,wdir,phandle,ohandle);
        // A zero process handle means creation failed.
        if (phandle[0]==0) throw new Exception("CreateProcess failed:"+cline1);
        sucker=new Sucker(this);
        sucker.start();
        runner=new Thread(this);
        runner.start();
    }
    public void run() {
        // Each poll through isTerminated also refreshes exitValue.
        while (!isTerminated()) {
            try {
                Thread.sleep(400);
                System.out.println("waiting:"+exitValue());
            } catch (Exception ee) { ee.printStackTrace(); }
        }
        try {
            Thread.sleep(500);
        } catch (Exception ee) { ee.printStackTrace(); }
        System.out.println("exitValue:"+exitValue);
        if (out!=null) out.processTerminated(exitValue);
        close();
        System.out.println("terminated "+exitValue());
    }
    public boolean isTerminated() {
        exitValue=MissingApi.GetExitCode(phandle[0]);
        return(MissingApi.IsTerminated(phandle[0]));
    }
    public int exitValue() {
        if (exitValue==-9999) {
            exitValue=MissingApi.GetExitCode(phandle[0]);
        }
        return(exitValue);
    }
    public int close() {
        if (!isTerminated()) {
            MissingApi.TerminateProcess(phandle[0],1);
        }
        // Clearing sucker ensures the native handles are closed only once, even when close runs
        // again.
        if (sucker!=null) {
            sucker.stopMe();
            sucker=null;
            exitValue=exitValue();
            MissingApi.Close(phandle[0],ohandle[0],ohandle[1]);
        }
        if (runner!=null) {
            // run itself ends by calling close, so the runner never stops its own thread.
            if (runner!=Thread.currentThread()) runner.stop();
            runner=null;
        }
        return(exitValue);
    }
    public String read() {
        // This returns null once the process has ended, "" when there is no buffer, and otherwise
        // the Sucker's buffered text.
        if (isTerminated()) return(null);
        if ((sucker!=null)&&(sucker.buffer!=null))
          return(sucker.buffer.toString());
        return("");
    }
    String privateRead() {
        try {
            String ss=MissingApi.ReadChars(ohandle[0]);
            // Empty output from an ended process, or any read exception, gives "".
            if ((ss.length()==0)&&isTerminated()) return("");
            return(ss);
        } catch (Exception ee) {
            ee.printStackTrace();
            return("");
        }
    }
}
