package synevia.tools;

import java.io.ByteArrayOutputStream;

/**
 * ByteArrayOutputStream that lends out its internal buffer (PropWriter keeps one per stream).
 */
class MyBA extends ByteArrayOutputStream {
    MyBA() {
    }

    /**
     * Starts with data as its content.
     */
    MyBA(byte[] data) {
        buf = data;
        count = data.length;
    }

    /**
     * The internal buffer itself; only the first getCount() bytes are written data.
     */
    byte[] getBuf() {
        return buf;
    }

    int getCount() {
        return count;
    }
}
