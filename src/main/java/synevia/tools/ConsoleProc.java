/*
 * Wraps a Process and forwards every call to it except destroy. destroy writes 'c' to the virtual
 * file "#process/" plus handle and waits 500 ms. Then, if handle is neither 0 nor -1, it
 * terminates the process natively with code -2. Finally it destroys the wrapped process. With
 * handle left at 0, the native step is skipped.
 */
package synevia.tools;

import BriteZo.VFile;

import java.io.FileOutputStream;

class  ConsoleProc extends Process {
    Process p;
    int handle;
    String wDir=".";

    ConsoleProc(Process p) {
        this.p=p;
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
        System.out.println("**** destroying "+handle);
        try { // write a 'c' to the process's virtual file
            FileOutputStream os=new FileOutputStream(
                    VFile.ResolveName("#process/"+handle)
                   );
            os.write('c');os.flush();os.close();
            Thread.sleep(500);
        } catch (Exception ee) { ee.printStackTrace(); }
        if ((handle!=0)&&(handle!=-1)){
            try {
                System.out.println("**** terminating "+handle);
                boolean res=MissingApi.TerminateProcess(handle,-2);
                System.out.println("returned "+res);
            } catch (Exception ee) { ee.printStackTrace(); }
        }
        p.destroy();
    }
}
