/*
 * Presents a byte InputStream as a Reader by turning every byte into one char, with no charset
 * decoding.
 */
package BriteZo;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public class JWInputStreamReader extends Reader {
    InputStream in;
    
    public JWInputStreamReader (InputStream in) {
	this.in = in;
    }

    public int read () throws IOException {
	return in.read();
    }

    public int read (char[] cbuf, int off, int len) throws IOException {
	int i, ch=0;

	// The read that returns -1 is stored too and moves i one past it: with off=0 and len=4 over a
	// two-byte stream, i ends at 3 and 2 is returned.
	for (i=off; i<off+len && ch != -1; i++) {
	    cbuf[i] = (char) (ch = in.read());
	}

	// number of chars read before end of stream, -1 if none
	if (ch == -1) return (i-1-off == 0) ? -1 : i-1-off;
	return len;
    }

    public boolean ready () throws IOException{
	return true;
    }
    
    public void close() throws IOException {
	in.close();
    }
}
