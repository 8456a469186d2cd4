/*
 * Holds one editor line as two parallel byte arrays, one of characters and one of style codes, and
 * draws it with tabs expanded. Edits go through insert, delete and split. Each of these records a
 * diff on the TextDocument before replacing both arrays, so text and style keep the same length.
 * drawOn looks up each style code in the CharAttr table built by createDefaultStyles. It draws
 * through two static scratch buffers shared by all lines, guarded by synchronizing on buffer.
 * translateX and untranslateX convert between character indices and screen columns using
 * JXEOptions.TAB.
 */
package Jxe;

import ZenviBex.JWColor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import synevia.tools.Platforms;

public class AttributedTextLine {

    /**
     * The selection colours are looked up once, when the class loads; drawOn uses them for
     * selected runs and for the half-cell marker shown when a selection ends at column 0 or the
     * line is empty.
     */
    public static Color selectiontext=JWColor.For("selection.fg");
    public static Color selectionbg=JWColor.For("selection.bg");

    /**
     * A single-character tag set by mark and read by getMark; 0 means no tag.
     */
    char marker = 0;
    // 	 text has one character per text position
    byte[] text;
    // 	 the character style is also stored like a
    // 	 character, each style code is an index
    // 	 into the CharAttr table used for drawing
    byte[] style;
    public int histate;
    // the mark can be used to mark this line (not positions)
    public Object mark;

    /**
     * Size of the table from createDefaultStyles; style codes stored in a line must be below this
     * to index it in drawOn.
     */
    public static int StyleCount = 12;

    /**
     * Builds the table that style codes index: 0 is plain black, 1 is bold in selectionColor, and
     * the rest vary font style and colour. Every entry carries backgroundColor, but drawOn paints
     * backgrounds with JXEOptions.EditorBG and the selection colours instead.
     */
    public static CharAttr[] createDefaultStyles(String fontName, int textSize, Color selectionColor, Color backgroundColor) {
        CharAttr[] style = new CharAttr[StyleCount];
        style[0] = new CharAttr(new Font(fontName, Font.PLAIN, textSize),
                                new Color(0, 0, 0),
                                backgroundColor);
        style[1] = new CharAttr(new Font(fontName, Font.BOLD, textSize),
                                selectionColor,
                                backgroundColor);
        style[2] = new CharAttr(new Font(fontName, Font.PLAIN, textSize),
                                new Color(0, 0, 100),
                                backgroundColor);
        style[3] = new CharAttr(new Font(fontName, Font.PLAIN, textSize),
                                new Color(200, 0, 0),
                                backgroundColor);
        style[4] = new CharAttr(new Font(fontName, Font.BOLD, textSize),
                                new Color(0, 0, 100),
                                backgroundColor);
        style[5] = new CharAttr(new Font(fontName, Font.ITALIC, textSize),
                                Color.darkGray,
                                backgroundColor);
        style[6] = new CharAttr(new Font(fontName, Font.PLAIN, textSize),
                                new Color(100, 0, 0),
                                backgroundColor);
        style[7] = new CharAttr(new Font(fontName, Font.PLAIN, textSize),
                                new Color(0, 100, 0),
                                backgroundColor);
        style[8] = new CharAttr(new Font(fontName, Font.PLAIN, textSize),
                                new Color(200, 0, 0),
                                backgroundColor);
        style[9] = new CharAttr(new Font(fontName, Font.ITALIC, textSize),
                                Color.darkGray,
                                backgroundColor);
        style[10] = new CharAttr(new Font(fontName, Font.BOLD, textSize),
                                 new Color(100, 0, 0),
                                 backgroundColor);
        style[11] = new CharAttr(new Font(fontName, Font.BOLD, textSize),
                                 new Color(255, 0, 0),
                                 backgroundColor);

        return style;
    }

    /**
     * Starts with zero length; insert grows it.
     */
    public AttributedTextLine() {
        text = new byte[0];
        style = new byte[0];
    }

    /**
     * Copies len bytes of total from start; the style array stays all zero, which is style code 0.
     */
    public AttributedTextLine(byte[] total, int start, int len) {
        text = new byte[len];
        System.arraycopy(total, start, text, 0, len);
        style = new byte[text.length];
    }

    /**
     * Each char is narrowed to its low 8 bits, so only characters up to 255 survive unchanged.
     */
    public AttributedTextLine(StringBuffer textbuffer) {
        text = new byte[textbuffer.length()];

        for (int i = 0; i < text.length; i++)
            text[i] = (byte)textbuffer.charAt(i);

        style = new byte[text.length];
        setStyle(0);
    }

    public AttributedTextLine(String textbuffer) {
        text = new byte[textbuffer.length()];

        for (int i = 0; i < text.length; i++)
            text[i] = (byte)textbuffer.charAt(i);

        style = new byte[text.length];
        setStyle(0);
    }

    public byte[] getText() {
        return text;
    }

    public void mark(char c) {
        marker = c;
    }

    public char getMark() {
        return marker;
    }

    /**
     * Decodes the bytes with the platform default charset.
     */
    public String toString() {
        return new String(text);
    }

    // get the x position where the text is actually drawn
    // on screen, with tabs expanded; untranslateX is the reverse
    public int translateX(int x) {
        // Sums the columns of the first min(size, x) characters, each tab advancing to the next
        // multiple of TAB, then adds one column for every position past the end. With TAB 4 and
        // text "\tab", x 2 gives sx 4 after the tab and 5 after 'a', so it returns 2 + 5 - 2 = 5.
        int sx = 0;
        int i = 0;

        for (; i < Math.min(text.length, x); i++)
            if (text[i] == '\t') {
                int tab = JXEOptions.TAB;
                sx += tab - sx % tab;
            } else
                sx++;

        return x + sx - i;
    }

    /**
     * Width of the whole line in screen columns, with tabs expanded the same way as in translateX.
     */
    public int screenSize() {
        int sx = 0;
        int i = 0;

        for (; i < size(); i++)
            if (text[i] == '\t') {
                int tab = JXEOptions.TAB;
                sx += tab - sx % tab;
            } else
                sx++;

        return sx;
    }

    /**
     * Walks the characters until their columns reach sx and returns the index after the character
     * that crossed it. A column inside a tab therefore maps to the position after the tab: with
     * TAB 4 and "\tab", sx 2 returns 1. Past the end of the text, each extra column counts as one
     * position.
     */
    public int untranslateX(int sx) {
        int x = 0;
        int i = 0;

        for (; i < text.length && x < sx; i++)
            if (text[i] == '\t') {
                int tab = JXEOptions.TAB;
                x += tab - x % tab;
            } else
                x++;


        if (x >= sx) return i;

        return sx - (x - i);
    }

    /**
     * Draws the line at baseline y, with x measured in cells of charwidth. Off Solaris, a fixed
     * width of 1024 cells is cleared first; on Solaris, each run is cleared just before it is
     * drawn. The selection bounds arrive as character indices, and -1 for both means no selection.
     */
    public void drawOn(Graphics g, int y, int start, int end, int selectstart, int selectend, CharAttr[] style, int charwidth, int charheight, int fontleading, TextDocument doc, int[] textsizewidth) {
        int e = Math.min(end, size());
        int s = Math.max(0, start);
        CharAttr ca = null;
        int xs = s;
        int lastvisible = 0;

        // The static buffers are shared by all lines, so expansion and drawing must both hold this
        // lock. The expanded line must fit in the 32768 entries of each buffer.
        synchronized (buffer) {
            System.arraycopy(this.style, 0, styleBuff, 0, this.style.length);
            int writepos = 0;
            int readpos = 0;

            // expand tabs into the shared buffers
            for (; readpos < text.length; readpos++)
                if (text[readpos] == '\t') {
                    // Pads to the next tab stop: at writepos 5 with TAB 4 this writes 3 spaces,
                    // each carrying the tab's style code.
                    int tab = JXEOptions.TAB - writepos % JXEOptions.TAB;

                    for (int p = 0; p < tab; p++) {
                        styleBuff[writepos] = this.style[readpos];
                        buffer[writepos++] = ' ';
                    }
                } else {
                    styleBuff[writepos] = this.style[readpos];
                    // Adding 256 and taking mod 256 turns the sign-extended byte back into 0..255,
                    // so byte 0xE9 is drawn as char 233 rather than 0xFFE9.
                    buffer[writepos++] = (char)(((char)text[readpos] + 256) % 256);
                }

            // Keeps the widest expanded line seen on the document. The lastdraw value below adds
            // the columns gained from every tab in the line to e.
            doc.maxWidth = Math.max(doc.maxWidth, writepos);
            // end of the visible part in screen columns
            int lastdraw = (e + (writepos - readpos));
            // if we are not running on solaris, the whole line
            // background is cleared first
            int lastshow = 1024;

            if (!Platforms.IsSolaris()) {
                g.setColor(JXEOptions.EditorBG);
                g.fillRect(0, y - fontleading, charwidth * lastshow, charheight);
            }

            if (selectstart == -1 && selectend == -1) {
                if (Platforms.IsSolaris()) {
                    g.setColor(JXEOptions.EditorBG);
                    g.fillRect(charwidth * lastdraw, y - fontleading, charwidth * lastshow, charheight);
                }

                // draw each run of equally styled characters
                for (int i = s; i < lastdraw; i++)
                    if (i == lastdraw - 1 || styleBuff[i] != styleBuff[i + 1]) {
                        // A run ends at i when the next cell has another style or i is the last
                        // column. It is drawn from xs in one drawChars call with that style's
                        // colour and font, and xs then moves past it.
                        CharAttr ca2 = style[styleBuff[i]];
                        int chainx = charwidth * xs;

                        if (Platforms.IsSolaris()) {
                            g.setColor(JXEOptions.EditorBG);
                            g.fillRect(chainx, y - fontleading, charwidth * (i - xs + 1), charheight);
                        }

                        g.setColor(ca2.fg);
                        g.setFont(ca2.font);
                        g.drawChars(buffer, xs, i - xs + 1, chainx, y);

                        xs = i + 1;
                    }

                return;
            } else {
                // Converts the selection bounds from character indices to screen columns, so they
                // can be compared with the expanded buffer.
                int selstart = translateX(selectstart);
                int selend = translateX(selectend);

                // An empty line, or a selection ending at column 0, gets a half-cell block in
                // selectionbg at the start of the line.
                if (selend == 0 || lastdraw == 0) {
                    g.setColor(selectionbg);
                    g.fillRect(0, y - fontleading, charwidth / 2, charheight);
                }

                // When the selection reaches past the text, the area from the end of the text to
                // selend is filled in light grey.
                if (selend > lastdraw) {
                    g.setColor(Color.lightGray);
                    g.fillRect(charwidth * lastdraw, y - fontleading, charwidth * (selend - lastdraw), charheight);
                } else {
                    if (Platforms.IsSolaris()) {
                        g.setColor(JXEOptions.EditorBG);
                        g.fillRect(charwidth * lastdraw, y - fontleading, charwidth * lastshow, charheight);
                    }
                }

                // runs are also split at the selection borders
                for (int i = s; i < lastdraw; i++)
                    if (i == lastdraw - 1 || styleBuff[i] != styleBuff[i + 1] || i == selstart - 1 || i == selend - 1) {
                        CharAttr ca2 = style[styleBuff[i]];
                        int chainx = charwidth * xs;

                        // A run is painted as selected only when it starts at or after selstart,
                        // ends before selend, and the selection is non-empty. The run splits at
                        // selstart - 1 and selend - 1 line the runs up with these borders.
                        if (selstart <= xs && selend > i && selend > selstart) {
                            g.setColor(selectionbg);
                            g.fillRect(chainx, y - fontleading, charwidth * (i - xs + 1), charheight);
                            g.setColor(selectiontext);
                        } else {
                            if (Platforms.IsSolaris()) {
                                g.setColor(JXEOptions.EditorBG);
                                g.fillRect(chainx, y - fontleading, charwidth * (i - xs + 1), charheight);
                            }

                            g.setColor(ca2.fg);
                        }

                        g.setFont(ca2.font);
                        g.drawChars(buffer, xs, i - xs + 1, chainx, y);
                        xs = i + 1;
                    }

                return;
            }
        }
    }

    /**
     * Sets the codes for positions s to e - 1; e is capped at the line length, but s is not
     * checked against zero.
     */
    public void setStyle(int style, int s, int e) {
        for (int i = s; i < e && i < this.style.length; i++)
            this.style[i] = (byte)style;
    }

    public void setStyle(int style) {
        setStyle(style, 0, size());
    }

    public int size() {
        return text.length;
    }

    /**
     * Casting the byte sign-extends it, so bytes above 127 come back as chars from 0xFF80 upward.
     */
    public char charAt(int pos) {
        return (char)text[pos];
    }

    public char styleAt(int pos) {
        return (char)style[pos];
    }

    /**
     * The inserted text gets style code 0.
     */
    public void insert(String s, int pos, int undoPos, TextDocument doc) {
        insert(new AttributedTextLine(s), pos, undoPos, doc);
    }

    /**
     * With a doc, a read-only document makes this a no-op, and the insertion is recorded as a diff
     * before anything changes. With a null doc, nothing is recorded. Both the text and the style
     * of line are spliced in at pos, which must lie in 0..size.
     */
    public void insert(AttributedTextLine line, int pos, int undoPos, TextDocument doc) {
        if (doc != null) {
            if (doc.isReadOnly())
                return;

            doc.addDiff(new GeneralDiff(undoPos, pos, 2, line.text, this));
        }

        byte[] ntxt = new byte[size() + line.size()];
        byte[] nstl = new byte[size() + line.size()];
        System.arraycopy(this.text, 0, ntxt, 0, pos);
        System.arraycopy(line.text, 0, ntxt, pos, line.size());
        System.arraycopy(this.text, pos, ntxt, pos + line.size(), size() - pos);
        System.arraycopy(this.style, 0, nstl, 0, pos);
        System.arraycopy(line.style, 0, nstl, pos, line.size());
        System.arraycopy(this.style, pos, nstl, pos + line.size(), size() - pos);
        text = ntxt;
        style = nstl;

        if (doc != null)
            doc.maxWidth = Math.max(text.length, doc.maxWidth);
    }

    /**
     * Both bounds are clamped to 0..size first. The removed bytes are captured and recorded on the
     * doc before the arrays shrink.
     */
    public void delete(int pS, int pE, int undoPos, TextDocument doc) {
        pS = Math.max(0, pS);
        pE = Math.max(0, pE);
        pS = Math.min(text.length, pS);
        pE = Math.min(text.length, pE);

        if (doc != null && doc.isReadOnly())
            return;

        byte[] deleted = new byte[Math.max(0, pE - pS)];
        System.arraycopy(text, pS, deleted, 0, deleted.length);

        if (doc != null)
            doc.addDiff(new GeneralDiff(undoPos, pS, 3, deleted, this));

        pS = Math.max(0, pS);
        pE = Math.min(pE, size());
        byte[] ntxt = new byte[Math.max(0, size() - (pE - pS))];
        byte[] nstl = new byte[Math.max(0, size() - (pE - pS))];
        System.arraycopy(this.text, 0, ntxt, 0, pS);
        System.arraycopy(this.text, pE, ntxt, pS, size() - pE);
        System.arraycopy(this.style, 0, nstl, 0, pS);
        System.arraycopy(this.style, pE, nstl, pS, size() - pE);
        text = ntxt;
        style = nstl;
    }

    /**
     * Returns an independent copy of positions pS to pE - 1, with their styles. pE is capped at
     * size and pS is clamped to 0..pE, so copyFrom(-3, 100) on a 10-byte line copies all 10. If
     * the copy fails, an empty line is returned.
     */
    public AttributedTextLine copyFrom(int pS, int pE) {
        pE = Math.min(pE, size());
        pS = Math.min(Math.max(0, pS), pE);
        AttributedTextLine nat = new AttributedTextLine();
        nat.text = new byte[pE - pS];
        nat.style = new byte[pE - pS];

        try {
            System.arraycopy(text, pS, nat.text, 0, pE - pS);
            System.arraycopy(style, pS, nat.style, 0, pE - pS);
        } catch (Exception ex) {
            System.out.println("????? start:" + pS + " end-start" + (pE - pS) + " textlen:" + nat.text.length);
            ex.printStackTrace();
            nat.text = new byte[0];
            nat.style = new byte[0];
        }

        return nat;
    }

    public AttributedTextLine createCopy() {
        return copyFrom(0, size());
    }

    /**
     * Cuts the line at pos: this line keeps the positions before pos, and the returned line holds
     * the rest, with the deletion recorded for undo. A read-only doc leaves this line whole and
     * returns an empty line.
     */
    public AttributedTextLine split(int pos, int undoPos, TextDocument doc) {
        if (doc != null && doc.isReadOnly())
            return new AttributedTextLine("");

        AttributedTextLine nat = copyFrom(pos, size());
        delete(pos, size(), undoPos, doc);

        return nat;
    }

    /**
     * Returns the index of the first byte above space, or size when the line is blank. Bytes above
     * 127 count as non-blank because charAt sign-extends them.
     */
    public int getFirstChar() {
        int i = 0;

        for (; i < size() && charAt(i) <= ' ';) i++;

        return i;
    }

    /**
     * Same scan as getFirstChar, but returns the character itself, or char 0 for a blank line.
     */
    public char getFirstCharacter() {
        int i = 0;

        for (; i < size() && charAt(i) <= ' ';) i++;

        if (i >= 0 && i < size())
            return charAt(i);
        else
            return (char)0;
    }

    /**
     * Returns the index of the last byte above space, or -1 when the line is blank.
     */
    public int getLastChar() {
        int i = size() - 1;

        for (; i >= 0 && charAt(i) <= ' ';) i--;

        return i;
    }

    public char getLastCharacter() {
        int i = size() - 1;

        for (; i >= 0 && charAt(i) <= ' ';) i--;

        if (i >= 0 && i < size())
            return charAt(i);
        else
            return (char)0;
    }

    /**
     * Re-indents text[start..end). When TAB equals READINTAB, it returns an unchanged copy.
     * Otherwise, the n leading spaces and tabs, counted as characters, become n / TAB tabs
     * followed by n % TAB spaces, and the rest is copied. With TAB 4, six leading spaces become
     * one tab and two spaces.
     */
    public byte[] applyTabSettings(byte[] text, int start, int end) {
        if (JXEOptions.TAB == JXEOptions.READINTAB) {
            byte[] buf = new byte[end - start];
            System.arraycopy(text, start, buf, 0, end - start);

            return buf;
        } else {
            int ts = JXEOptions.TAB;
            int rs = JXEOptions.READINTAB;
            int pos = 0;
            int i = 0;
            int stillThere = 0;

            for (i = start; i < end && (text[i] == ' ' || text[i] == '\t'); i++)
                if (text[i] == '\t')
                    pos += rs - pos % rs;
                else
                    pos++;

            int tabCount = (i - start) / ts;
            int spaceCount = (i - start) % ts;

            byte[] nnn = new byte[tabCount + spaceCount + (end - start) - (i - start)];

            for (int j = tabCount - 1; j >= 0; j--)
                nnn[j] = (byte)'\t';

            for (int j = spaceCount - 1; j >= 0; j--)
                nnn[j + tabCount] = (byte)' ';

            System.arraycopy(text, i, nnn, tabCount + spaceCount, end - i);

            return nnn;
        }
    }

    /**
     * Mixes the length with the bytes at a half, a quarter and two thirds of the line. It reads
     * only text, so lines equal under equals always hash alike, whatever their styles; an empty
     * line hashes to 0.
     */
    public int hashCode() {
        if (text.length < 1)
            return 0;

        int value = text.length + (text[text.length / 2] << 8) + (text[text.length / 4] << 16) + (text[2 * text.length / 3] << 24);

        return value;
    }

    /**
     * Compares only the text, byte for byte; styles and marks are ignored.
     */
    public boolean equals(Object o) {
        if (o == null)
            return false;
        else if (o instanceof AttributedTextLine) {
            AttributedTextLine t = (AttributedTextLine)o;

            return isEqual(t, false);
        } else
            return false;
    }

    /**
     * Without compressSpaces, the texts must match byte for byte. With it, bytes up to 32 count as
     * whitespace, and leading and trailing whitespace on either side is ignored. Where both sides
     * stop on bytes below 32, both whitespace runs are skipped whatever their length, but a space
     * facing a different byte returns false. So "\tx" equals "  x", but "a b" does not equal "ab".
     */
    public boolean isEqual(AttributedTextLine other, boolean compressSpaces) {
        int i = 0, k = 0;

        if (compressSpaces == false && other.size() != size())
            return false;

        if (compressSpaces == false) {
            for (i = 0; i < size(); i++) {
                if (text[i] != other.text[i])
                    return false;
            }

            return true;
        } else {
            while (true) {
                // read all whitespace in this
                for (; i < text.length && (text[i] & 0xff) <= 32; i++);

                // read all whitespace in other
                for (; k < other.text.length && (other.text[k] & 0xff) <= 32; k++);

                // skip equal characters from this and other
                for (; k < other.text.length && i < text.length && (text[i] & 0xff) >= 32 && other.text[k] == text[i]; k++, i++);

                // if we are at end of this, other must also be at end
                if (i >= text.length) {
                    for (; k < other.text.length && (other.text[k] & 0xff) <= 32; k++);

                    if (k < other.text.length) {
                        return false;
                    } else
                        return true;
                }

                // if we are at end of other, this must also be at end
                if (k >= other.text.length) {
                    for (; i < text.length && (text[i] & 0xff) <= 32; i++);

                    if (i < text.length)
                        return false;
                    else
                        return true;
                }

                // Reached when the matching loop stops. If neither byte is 32 or above, the loop
                // goes round again and skips both whitespace runs, so it always makes progress.
                if (other.text[k] != text[i]) {
                    if ((other.text[k] & 0xff) >= 32 || (text[i] & 0xff) >= 32) {
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Scratch buffers for drawOn, shared by every line and used only under its lock on buffer.
     */
    static char[] buffer = new char[32768];

    static byte[] styleBuff = new byte[32768];
}
