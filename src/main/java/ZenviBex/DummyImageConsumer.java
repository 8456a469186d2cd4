/*
 * Loads an image only to learn when loading ends, throwing all pixel data away. Asking for width
 * and height with itself as observer starts the load; imageUpdate sets complete on ALLBITS and
 * aborted on ERROR or ABORT. As a consumer, imageComplete sets complete for any status and
 * unregisters from the source. Callers poll the two public flags.
 */
package ZenviBex;

import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageObserver;
import java.util.Hashtable;

class DummyImageConsumer implements ImageObserver, ImageConsumer {
    Image img;
        
    public boolean complete = false;
    public boolean aborted = false;
    
    public DummyImageConsumer(Image im){
        super();
        startReading(im);
    }    

    public void startReading(Image im){
        img=im;
        img.getHeight(this);
        img.getWidth(this);
    }
    
    /**
     * Returning false tells AWT to stop sending updates once loading has finished or failed.
     */
    public boolean imageUpdate(Image img, int infoflags,
                               int x, int y, int width, int height){
        if ((infoflags & ALLBITS) != 0) {
            complete = true;
            return false;
        }
        else if (((infoflags & ERROR) != 0) || ((infoflags & ABORT) != 0)){
            aborted = true;
            return false;
        }
        return true;
    }
    
    public void imageComplete(int status){
        complete = true;        
        img.getSource().removeConsumer(this);
    }
    
    public void setPixels (int x, int y, int w, int h, ColorModel color, byte pixarray [], int off, int scansize){
    }

    public void setPixels (int x, int y, int w, int h, ColorModel color, int pixarray [], int off, int scansize){
    }    
    
    public void setColorModel(ColorModel colorModel){
    }

    public void setDimensions(int w, int h){
    }

    public void setHints (int hintflags){
    }

    public void setProperties(Hashtable h){
    }
}
