/*
 * Presents a child started through MissingApi.CreateProcess as a java.lang.Process and forwards
 * its combined output line by line to an INCPrintOut. The constructor starts a reader thread (this
 * Runnable) and a watcher that polls isTerminated every 500 ms, then calls destroy. destroy
 * flushes any partial line, reports the exit value, closes the handles and stops the reader. The
 * stream getters return null and waitFor throws, so progress is seen only through INCPrintOut.
 */
package synevia.tools;

import java.io.InputStream;
import java.io.OutputStream;

class MyProc extends Process implements Runnable  {
	INCPrintOut out;
	int[] phandle=new int[1];
	/**
	 * Index 0 is the pipe end read by run and index 1 the child's end; index 2 is never filled.
	 */
	int[] ohandle=new int[3];
	/**
	 * -9999 marks an exit code not yet read.
	 */
	int exitValue=-9999;
	MyProc(String execStr,String cwdStr,INCPrintOut out) {
		this.out=out;
		try {
			if (cwdStr==null || cwdStr.trim().length()==0) cwdStr=".";
			System.out.println("Exec:"+execStr);
			if (!MissingApi.CreateProcess(execStr,cwdStr,phandle,ohandle)) {
				out.printLine("Failed to start Process");
			}
			sucker=new Thread(this);
			sucker.start();
			new Thread(new Runnable() {
			public void run() {
				while (!isTerminated()) {
					try {Thread.sleep(500);} catch (Exception e) {e.printStackTrace();};
				}
				destroy();
			}
			}).start();
			sucker.setPriority(Thread.MIN_PRIORITY);
		} catch (Exception e) {e.printStackTrace();}
	}
	public int waitFor() throws InterruptedException {
		throw new RuntimeException("not supported");
	}
    public OutputStream getOutputStream() {return null;}
    public InputStream getInputStream() {return null;}
    public InputStream getErrorStream() { return null;}

	public boolean isTerminated() {
		exitValue = MissingApi.GetExitCode(phandle[0]);
		return MissingApi.IsTerminated(phandle[0]);
	}
	public int exitValue() {
		if (exitValue==-9999) {
			exitValue=MissingApi.GetExitCode(phandle[0]);
		}
		
		return exitValue;
	}
	Thread sucker;
	StringBuffer buffer=new StringBuffer(200);
	int timeout=10;
	String privateRead() {
		try {
			String read=MissingApi.ReadChars(ohandle[0]);
			timeout=10;
			if (read.length()==0 && isTerminated()) return "";
			return read;
		} catch (Exception e) {e.printStackTrace();}
		return "";
	}
	public void run(){
		while (!isTerminated() && (timeout>0)) {
			int i=0;
			String read;
			// Drains reads until one comes back empty. A newline emits the line, a tab becomes
			// four spaces, other characters below 32 are dropped: "a\tb\r\n" prints "a    b".
			while ((read=privateRead()).length()>0) {
				for (int k=0;k<read.length();k++) {
					char ch=read.charAt(k);
					if (out==null) {
						buffer.append(ch);						
						continue;
					}
					if (ch=='\n') {
						out.printLine(buffer.toString());
						buffer.setLength(0);
					} else if (ch=='\t'){
						buffer.append("    ");
					} else if (ch>=32) {
						buffer.append(ch);
					}
				}
			}
		}
	}
	/**
	 * The 500 ms pause gives the reader time to take the last output. The exit value reported is
	 * the last one stored by isTerminated; afterwards -9999 is mapped to -2.
	 */
	public void destroy() {
		try {
			Thread.sleep(500);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("exitValue:"+exitValue);
		if (buffer.length()>0) {
			out.printLine(buffer.toString());
		}
		out.processTerminated(exitValue);
		if (!isTerminated())	MissingApi.TerminateProcess(phandle[0],1);
		MissingApi.Close(phandle[0],ohandle[0],ohandle[1]);
		if (sucker!=null) {
			sucker.stop();
			sucker=null;
			exitValue=exitValue();
			if (exitValue==-9999) exitValue=-2;
		}
		
	}
}
