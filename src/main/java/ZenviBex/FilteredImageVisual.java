/*
 * Shows an image passed through an ImageFilter.
 */
package ZenviBex;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;

public class FilteredImageVisual extends ImageVisual {
    public FilteredImageVisual (java.awt.Component comp, java.awt.Image img, ImageFilter filter){
        super(comp, img);
        // Replaces the image the superclass stored with one produced through the filter from the
        // original's source.
        image = comp.createImage(new FilteredImageSource(img.getSource(), filter));
    }
}
