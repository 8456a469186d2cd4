/*
 * Receiver of a chosen colour, which is passed in through apply.
 */
package ZenviBex;

import java.awt.Color;

public interface IColorTarget {

         public void apply(Color c);
}
