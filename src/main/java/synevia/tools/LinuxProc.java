/*
 * Wraps a Process under a name and forwards every call to it; destroy only logs that name before
 * destroying the wrapped process.
 */
package synevia.tools;

class  LinuxProc extends Process {
    Process p;
    String name;

    LinuxProc(Process p,String name) {
        this.p=p;
        this.name=name;
       
    }
    public int waitFor() throws InterruptedException {
        return(p.waitFor());
    }
     public java.io.OutputStream getOutputStream() {
        return(p.getOutputStream());
    }
    public java.io.InputStream getInputStream() {
        return(p.getInputStream());
    }
    public java.io.InputStream getErrorStream() {
        return(p.getErrorStream());
    }
    public int exitValue() {
        return(p.exitValue());
    }
    public void destroy() {
        System.out.println("**** LinuxProc destroying "+this.name);
        p.destroy();
       
    }
}
