package synevia.tools;

/**
 * Win32 STARTUPINFO in field order; cb is set to DllLib.sizeOf of this class (68 bytes).
 */
class STARTUPINFO {
    public int cb;
    public String lpReserved;
    public String lpDesktop;
    public String lpTitle;
    public int dwX;
    public int dwY;
    public int dwXSize;
    public int dwYSize;
    public int dwXCountChars;
    public int dwYCountChars;
    public int dwFillAttribute;
    public int dwFlags;
    public short wShowWindow;
    public short cbReserved2;
    public int lpReserved2;
    public int hStdInput;
    public int hStdOutput;
    public int hStdError;
}
