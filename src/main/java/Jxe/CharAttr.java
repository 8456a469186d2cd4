/*
 * Bundles the font, foreground and background that a style code selects; drawOn uses the font and
 * foreground, and equals compares all three.
 */
package Jxe;

import java.awt.Color;
import java.awt.Font;

public class CharAttr {

    public Font font;
    public Color fg;
    public Color bg;

    public CharAttr(Font f, Color fo, Color bk) {
        font = f;
        fg = fo;
        bg = bk;
    }

    public boolean equals(Object o) {
        CharAttr ca = (CharAttr)o;
        
        if (ca.font.equals(font) && ca.fg.equals(fg) && ca.bg.equals(bg))
            return true;
        else
            return false;
    }
}
