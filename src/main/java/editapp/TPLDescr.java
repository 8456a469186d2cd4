/*
 * Plain data holder for two images, description lines, a display string and a file.
 */
package editapp;

import java.awt.Image;
import java.io.File;

class TPLDescr {

    Image small,big;
    String[] desc;
    String display;
    File f;
    
}
