package synevia.tools;

/**
 * Win32 SECURITY_ATTRIBUTES as MissingApi hands it to CreatePipe/CreateProcess (all defaults).
 */
class SECURITY_ATTRIBUTES {
    public int nLength;
    public int lpSecurityDescriptor;
    public boolean bInheritHandle;
}
