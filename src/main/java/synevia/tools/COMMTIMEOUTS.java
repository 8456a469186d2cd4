package synevia.tools;

/**
 * Win32 COMMTIMEOUTS as MissingApi hands it to SetCommTimeouts (all zero).
 */
class COMMTIMEOUTS {
    public int ReadIntervalTimeout;
    public int ReadTotalTimeoutMultiplier;
    public int ReadTotalTimeoutConstant;
    public int WriteTotalTimeoutMultiplier;
    public int WriteTotalTimeoutConstant;
}
