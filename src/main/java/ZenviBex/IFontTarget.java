/*
 * Receiver of a chosen font, which is passed in through apply.
 */
package ZenviBex;

import java.awt.Font;

public interface IFontTarget {
         public void apply(Font f);
}
