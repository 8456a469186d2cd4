/*
 * Breakpoint contract holding a source file, class name and line number.
 */
package alvatix;

public interface IJEBreakPoint {
    void init(String file, String clazz, int line);
    int  getLine();
    String getFile();
    String getClazz();
     void setLine(int i);
     void setFile(String name);
     void setClazz(String name);
}
