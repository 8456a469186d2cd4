/*
 * Image filter that turns pixels gray by averaging red, green and blue while keeping alpha.
 */
package ZenviBex;

import java.awt.image.ColorModel;
import java.awt.image.RGBImageFilter;

public class GrayScalingFilter extends RGBImageFilter{
    public GrayScalingFilter(){
        // Forces per-pixel filtering instead of filtering a color table.
        canFilterIndexColorModel = false;
    }
    
    public synchronized void filterRGBPixels (int x, int y, int width, int height, int pixels[], int off, int scansize){
        int grayLevel;

        int k=off;
        int newPixel;
        
        for (int i=0; i<height; i++){
            for (int j=0;j<width;j++) {
                int argb = pixels[k];
                // E.g. 0xFF306090: (48 + 96 + 144) / 3 = 96, giving 0xFF606060.
                grayLevel=((argb>>16) & 0xff) + ((argb>>8) & 0xff) + (argb & 0xff);
                grayLevel = grayLevel/3;
                newPixel=(int)grayLevel + ((int)grayLevel <<8)+ ((int)grayLevel <<16);
                pixels[k] = (argb & 0xff000000) | newPixel;

                k++;
            }
            // Skips the padding between the end of this row and the start of the next.
            k += (scansize-width);
        }
        consumer.setPixels(x,y,width,height,ColorModel.getRGBdefault(),pixels,off,scansize);
    }

    public int filterRGB(int x, int y, int RGB){
        return 0;
    }

}
