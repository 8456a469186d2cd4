/*
 * Declares native bindings whose names and parameters mirror Win32 process, pipe, file and console
 * calls, plus the numeric flags they take, and wraps a few of them in Java helpers. The
 * four-argument CreateProcess makes an anonymous pipe and starts a child with its stdout and
 * stderr on the pipe. It passes back the process handle and both pipe ends through the caller's
 * arrays. ReadChars then reads the caller's end, GetExitCode and IsTerminated poll the process
 * handle, and Close releases the handles. The static buff and dontCare arrays are shared by every
 * ReadChars call, which locks on buff while using them.
 */
package synevia.tools;

import com.ms.awt.WHeavyPeer;
import com.ms.dll.DllLib;

import java.awt.Window;

public class MissingApi {

    /**
     * Receives the byte count written by the native ReadFile in ReadChars; shared across callers
     * and read there only under the lock on buff.
     */
    public static int[] dontCare=new int[1];
    /**
     * Shared read buffer for ReadChars; each read asks for at most 1024 - 4 = 1020 bytes.
     */
    public static byte[] buff=new byte[1024];
	static native int SetFilePointer(int f,int lDistanceToMove/*bytes*/,int[] lpDistanceToMoveHigh,int dwMoveMethod);
	
	/**
	 * Any exit code other than STILL_ACTIVE counts as terminated, so a child that really exits
	 * with code 259 is still reported as running.
	 */
	public static boolean IsTerminated(int phandle) {
		if (GetExitCode(phandle)==STILL_ACTIVE)
			return false;
		else return true;
	}
	
	static native boolean GetExitCodeProcess(int phandle, int[] ecode);
	static native boolean SetStdHandle(int handle,int hfile);
	static native boolean AllocConsole();
	static native int GetCurrentProcessId();
	static native boolean CreatePipe(int[] rhandle, int[] whandle, SECURITY_ATTRIBUTES sec, int size) ;
	static native boolean PeekNamedPipe(int handle,Object buffer,int sizeOfBuffer,int[]pread,int[]pavail,int[] pmsgleft);
    static native int WaitForSingleObject(int handle, int timeOutInMillis);
    public static void main(String[] s) {
    	
    }
	/**
	 * Flag values passed unchanged to the native calls, so each must equal the number the called
	 * system function expects.
	 */
	static int FILE_ATTRIBUTE_TEMPORARY=256;
	static int GENERIC_READ=0x80000000;
	static int GENERIC_WRITE=0x40000000;
	static int FILE_SHARE_READ=1;
	static int FILE_SHARE_WRITE=2;
	static int FILE_SHARE_DELETE=4;
	static int CREATE_NEW=1;
	static int CREATE_ALWAYS=2;
	static int STILL_ACTIVE=259;
	static int STD_INPUT_HANDLE=-10;
	static int STD_OUTPUT_HANDLE=-11;
	static int STD_ERROR_HANDLE=-12;
	static int PIPE_ACCESS_INBOUND=0x00000001;
		static int PIPE_ACCESS_OUTBOUND=0x00000002;
		static int PIPE_ACCESS_DUPLEX=0x00000003;
		static int PIPE_CLIENT_END=0x00000000;
		static int PIPE_SERVER_END=0x00000001;
		static int PIPE_WAIT=0x00000000;
		static int PIPE_NOWAIT=0x00000001;
		static int PIPE_READMODE_BYTE=0x00000000;
		static int PIPE_READMODE_MESSAGE=0x00000002;
		static int PIPE_TYPE_BYTE=0x00000000;
		static int PIPE_TYPE_MESSAGE=0x00000004;
		static int PIPE_UNLIMITED_INSTANCES=255;
	static int DUPLICATE_SAME_ACCESS=2;
	static int CREATE_NEW_CONSOLE=16;
	static int DETACHED_PROCESS=8;
	static int STARTF_USESHOWWINDOW=1;
	static int STARTF_USESIZE		=2;
	static int STARTF_USEPOSITION	=4;
	static int STARTF_USECOUNTCHARS=8;
	static int STARTF_USEFILLATTRIBUTE=16;
	static int STARTF_RUNFULLSCREEN	=32;
	static int STARTF_FORCEONFEEDBACK	=64;
	static int STARTF_FORCEOFFFEEDBACK=128;
	static int STARTF_USESTDHANDLES=256;

	static int STARTF_USEHOTKEY	=512;
		static short SW_HIDE=0;
		static short SW_SHOWNORMAL=1;
		static short SW_NORMAL=1;
		static short SW_SHOWMINIMIZED=2;
		static short SW_SHOWMAXIMIZED=3;
		static short SW_MAXIMIZE=3;
		static short SW_SHOWNOACTIVATE=4;
		static short SW_SHOW=5;
		static short SW_MINIMIZE=6;
		static short SW_SHOWMINNOACTIVE=7;
		static short SW_SHOWNA=8;
		static short SW_RESTORE=9;
		static short SW_SHOWDEFAULT=10;
		static short SW_MAX=10;
		static short SW_PARENTCLOSING=1;
		static short SW_OTHERZOOM=2;
		static short SW_PARENTOPENING=3;
		static short SW_OTHERUNZOOM=4;
	static native int GetCurrentDirectory(int i, StringBuffer buf);
	static native int FindExecutable(String s1,String s2,StringBuffer buf);
	static native boolean SetCommTimeouts(int hdev, COMMTIMEOUTS lpCommTimeouts);
	/**
	 * Reads once from handle into the shared buffer and builds a String from the bytes read with
	 * the platform default charset. Holding the lock on buff keeps concurrent callers from
	 * overwriting each other's bytes or count. Example: if ReadFile stores 12 in dontCare[0], the
	 * first 12 bytes of buff become the result; a count of 0 gives an empty String, which MyProc
	 * treats as no more data.
	 */
	static public String ReadChars(int handle) {
			synchronized (buff) {
				ReadFile(handle,buff,buff.length-4,dontCare,null);
				return new String(buff,0,dontCare[0]);
			}
	}
	static native boolean ReadFile(int handle,Object buffer,int numberOfBytesToRead,int[] dontCare,OVERLAPPED pOvl);
	public native static boolean DuplicateHandle(int hSourceProcessHandle, // handle to source process  
										   int hSourceHandle, // handle to duplicate
										   int hTargetProcessHandle, // handle to target process  
										   int[] pTargetHandle, // duplicate handle 
										   int dwDesiredAccess, // requested access 
										   boolean bInheritHandle, // handle inheritance option  
										   int dwOptions // optional actions 
										  );
	/**
	 * Brings the window to the front (Window.getPeer is gone since Java 9).
	 */
	public static void ShowWindow(Window win) {
		win.toFront();
	}
	/**
	 * Starts path with DETACHED_PROCESS and no redirected handles, then closes the returned thread
	 * and process handles at once, so the caller keeps no handle to wait on or stop the child;
	 * exceptions are only printed.
	 */
	public static void CreateProcessAndForget(String path,String cwd) {
		try {
			 STARTUPINFO sinfo=new STARTUPINFO();
			 sinfo.dwFlags=0;
			 // cb must hold the native size of the structure, which DllLib.sizeOf takes from the
			 // class layout.
			 sinfo.cb=DllLib.sizeOf(sinfo.getClass());
			 PROCESS_INFORMATION pi=new PROCESS_INFORMATION();
			 CreateProcess(null,path,new SECURITY_ATTRIBUTES(),new SECURITY_ATTRIBUTES(),false,DETACHED_PROCESS,0,cwd,sinfo,pi);
			 CloseHandle(pi.hThread);
			 CloseHandle(pi.hProcess);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * ecode is preloaded with STILL_ACTIVE, so if the native call fails without writing, the
	 * caller sees a running process instead of a leftover number.
	 */
	public static int GetExitCode(int  hProcess) {
		  int[] ecode=new int[] {STILL_ACTIVE};
		  GetExitCodeProcess(hProcess,ecode);
		  return ecode[0];
	} 
	static native boolean SetCurrentDirectory(String dirname);
	static native boolean CancelIo(int hFile);

static native int GetFullPathName(String s,int bufferlen,StringBuffer  buffer,int dontcareptr);

static native int GetCurrentThread();

static native boolean TerminateProcess(int phandle,int retcode);
static native int GetStdHandle(int stdhandleid);
static native boolean FreeConsole();
static native int WaitForMultipleObjects(int count,int[] array,boolean waitAll,int millis);
static native int CreateNamedPipe(String name,int openMode,int pipeMode,int maxinstances,int outbuffersize,int inbuffersize,int timeout,SECURITY_ATTRIBUTES sec);

/**
 * Cancels pending I/O on h, then closes h, thread and phandle in that order, printing a marker
 * before each step; only h gets CancelIo.
 */
public static void Close(int phandle,int h,int thread) {
	System.out.println("closecnacle");
	CancelIo(h);
	System.out.println("close0");
	CloseHandle(h);
	System.out.println("close1");
	CloseHandle(thread);
	System.out.println("close2");
	CloseHandle(phandle);
}
static native int CreateFile(String file,int access,int share,SECURITY_ATTRIBUTES setattr,int createDisp,int attr,int h);
static native boolean CloseHandle(int phandle);
static native int GetCurrentProcess();
static native int GetCurrentThreadId();
static native boolean FlushFileBuffers(int handle);
static native boolean ShowWindow(int win,int flag);
public static void ShowWindowNoActivate(Window win) {
	win.toFront();
}
static native int GetSystemDirectory(StringBuffer buffer,int size);
static native boolean CreateProcess(String image,
								   String cmd,
								   SECURITY_ATTRIBUTES secAttr,
								   SECURITY_ATTRIBUTES secThread,
								   boolean inhr,
								   int cflags,
								   int env,
								   String cwd,
								   STARTUPINFO sinfo,
								   PROCESS_INFORMATION info
	);

	/**
	 * Performs the same steps as the four-argument CreateProcess below; see that method for the
	 * handle layout.
	 */
	static public boolean CreateProcess1(String path,String directory,int[] phandle,int[] handles) throws Exception {
		boolean status=false;
		try {
			STARTUPINFO sinfo=new STARTUPINFO();
			int[] pectable=new int[1];
			int[] whandle=new int[1];
			int[] rhandle=new int[1];

			int unusedHandle=0;
			int bef1=0;
			int bef2=GetStdHandle(STD_OUTPUT_HANDLE);
			bef1=GetStdHandle(STD_ERROR_HANDLE);
			CreatePipe(pectable,rhandle,new SECURITY_ATTRIBUTES(),65000);
		if (!DuplicateHandle(GetCurrentProcess(),rhandle[0],GetCurrentProcess(),whandle,0,true,DUPLICATE_SAME_ACCESS)) {
			System.out.println("========= failed to duplicate ");
		}
			CloseHandle(rhandle[0]);
			rhandle[0]=whandle[0];
		sinfo.hStdInput=0;
			sinfo.hStdOutput=rhandle[0];
			sinfo.hStdError=rhandle[0];
			sinfo.dwFlags=STARTF_USESTDHANDLES;
			sinfo.cb=DllLib.sizeOf(sinfo.getClass());
			SetCommTimeouts(pectable[0],new COMMTIMEOUTS());
			PROCESS_INFORMATION pi=new PROCESS_INFORMATION();
			status=CreateProcess(null,path,new SECURITY_ATTRIBUTES(),new SECURITY_ATTRIBUTES(),true,/*bInheritHandle*/
							CREATE_NEW_CONSOLE,
							0,directory,sinfo,pi);
			System.out.println("-------CreateProcess returned:"+status);
			CloseHandle(pi.hThread);
			phandle[0]=pi.hProcess;
			handles[0]=pectable[0];
			handles[1]=rhandle[0];

			if (!SetStdHandle(STD_ERROR_HANDLE,bef1)) return false;
			if (!SetStdHandle(STD_OUTPUT_HANDLE,bef2)) return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
		
	}
/**
 * Starts path in directory with its own console and stdout and stderr sent into a new pipe. On
 * return phandle[0] holds the process handle, handles[0] the end the caller reads and handles[1]
 * the end the child inherited; the thread handle is closed here. Returns the native result, but
 * false if restoring either saved standard handle fails, or after a caught exception, which is
 * printed.
 */
static public boolean CreateProcess(String path,String directory,int[] phandle,int[] handles) throws Exception {
		 boolean status=false;
		try {
			STARTUPINFO sinfo=new STARTUPINFO();
			int[] pectable=new int[1];
			int[] whandle=new int[1];
			int[] rhandle=new int[1];

			int unusedHandle=0;
			int bef1=0;
			// The current standard output and error handles are saved here and put back at the
			// end.
			int bef2=GetStdHandle(STD_OUTPUT_HANDLE);
			bef1=GetStdHandle(STD_ERROR_HANDLE);
			// In Win32 CreatePipe order the first array receives the read end and the second the
			// write end, so pectable[0] is read by the caller and rhandle[0] is written by the
			// child.
			CreatePipe(pectable,rhandle,new SECURITY_ATTRIBUTES(),65000);
		// The write end is duplicated with inheritance on, then the original is closed and
		// replaced by the copy, so only the copy reaches the child; a failed duplicate is printed
		// and the steps go on.
		if (!DuplicateHandle(GetCurrentProcess(),rhandle[0],GetCurrentProcess(),whandle,0,true,DUPLICATE_SAME_ACCESS)) {
			System.out.println("========= failed to duplicate ");
		}
			CloseHandle(rhandle[0]);
			rhandle[0]=whandle[0];
		sinfo.hStdInput=0;
			sinfo.hStdOutput=rhandle[0];
			sinfo.hStdError=rhandle[0];
			// STARTF_USESTDHANDLES makes the child use the hStd fields set above.
			sinfo.dwFlags=STARTF_USESTDHANDLES;
			sinfo.cb=DllLib.sizeOf(sinfo.getClass());
			SetCommTimeouts(pectable[0],new COMMTIMEOUTS());
			PROCESS_INFORMATION pi=new PROCESS_INFORMATION();
			// Passing true for inheritance is what hands the child the inheritable write end;
			// CREATE_NEW_CONSOLE gives it a console of its own.
			status= CreateProcess(null,path,new SECURITY_ATTRIBUTES(),new SECURITY_ATTRIBUTES(),true,/*bInheritHandle*/
							CREATE_NEW_CONSOLE,
							0,directory,sinfo,pi);
			System.out.println("-------CreateProcess returned:"+status);
			CloseHandle(pi.hThread);
			phandle[0]=pi.hProcess;
			handles[0]=pectable[0];
			handles[1]=rhandle[0];

			if (!SetStdHandle(STD_ERROR_HANDLE,bef1)) return false;
			if (!SetStdHandle(STD_OUTPUT_HANDLE,bef2)) return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}
}
