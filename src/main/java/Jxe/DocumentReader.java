package Jxe;

import java.io.IOException;
import java.io.Reader;

/**
 * Reader over a DocumentStream. With ignoreComments set, characters come from readIgnoreComments
 * instead of read.
 */
public class DocumentReader extends Reader {

    DocumentStream ds;
    boolean ignoreComments = false;

    public DocumentReader(DocumentStream ds) {
        this(ds, false);
    }

    public DocumentReader(DocumentStream ds, boolean ignoreComments) {
        this.ds = ds;
        this.ignoreComments = ignoreComments;
    }

    public int read() throws IOException {
        if (ignoreComments)
            return ds.readIgnoreComments();
        else
            return ds.read();
    }

    /**
     * Reads until len chars are stored or the stream gives -1. The returned count excludes the
     * slot holding that -1.
     */
    public int read(char[] cbuf, int off, int len) throws IOException {
        int c = 0;
        int idx = off;

        while (idx < (off + len) && c != -1) {
            if (ignoreComments)
                c = ds.readIgnoreComments();
            else
                c = ds.read();

            cbuf[idx] = (char)c;
            idx++;
        }

        if (c == -1)
            return (idx - 1 - off);
        else
            return len;
    }

    public boolean ready() throws IOException {
        if (ds.peekRight() >= 0)
            return false;
        else
            return true;
    }

    public void close() throws IOException {
    }
}
