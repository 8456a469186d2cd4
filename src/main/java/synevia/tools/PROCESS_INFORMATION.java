package synevia.tools;

/**
 * Win32 PROCESS_INFORMATION, filled by MissingApi.CreateProcess.
 */
class PROCESS_INFORMATION {
    public int hProcess;
    public int hThread;
    public int dwProcessId;
    public int dwThreadId;
}
