package synevia.tools;

/**
 * Win32 OVERLAPPED; MissingApi.ReadFile is always called with null.
 */
class OVERLAPPED {
    public int Internal;
    public int InternalHigh;
    public int Offset;
    public int OffsetHigh;
    public int hEvent;
}
