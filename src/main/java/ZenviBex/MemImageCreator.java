package ZenviBex;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.util.Hashtable;

/*
 * Collects the pixels of an application image into an int array
 * that can be served through a MemoryImageSource.
 * It gives no control for this coloring process and treats all images
 * in the same way regarding their color table.
 */
public class MemImageCreator implements ImageConsumer,ImageObserver
{

 int pix[];
 Dimension dim;
 ImageProducer source;
 boolean aborted,complete;
 MemoryImageSource memSrc;

public MemImageCreator(){}
public MemImageCreator(String s){readImage(s);}

synchronized
void readImage(String s)
{
 // Size comes from the image as already loaded.
 dim = new Dimension(JApplication.GetImage(s).getWidth(this),JApplication.GetImage(s).getHeight(this));
 int w=dim.width;
 int h=dim.height;
 // The buffer is reallocated whenever the image size changes.
 if (pix==null || pix.length!=w*h)	pix=new int[w*h];
 // Dropped so getSource builds a new source for the new pixels.
 memSrc=null;
 //make image
 source=JApplication.GetImage(s).getSource();
 source.startProduction(this);
}//readImage

public int getWidth(){ return dim.width;}
public int getHeight(){ return dim.height;}

public boolean imageUpdate(Image img, int infoflags, int x, int y,int width, int height)
{
 // Returning false stops further updates once loading aborts or fails.
 if ((infoflags & (ABORT)) != 0 || (infoflags & (ERROR)) != 0)
 {
  aborted=true; return false;
 }
 return true;
}//imageUpdate

public int[] getPix(){ return pix;}
public MemoryImageSource getSource()
{
 // Created lazily with scan width equal to the image width.
 if (memSrc==null) return memSrc=new MemoryImageSource(dim.width,dim.height,pix,0,dim.width);
 return memSrc;
}//getSource

public void imageComplete(int status)
{
 aborted=(status==IMAGEERROR || status==IMAGEABORTED);
 complete=!aborted;
 // Detaches after the first completion, so no further frames arrive.
 source.removeConsumer(this);
}//imageComplete

public boolean isComplete(){ return complete;}
public boolean isAborted(){ return aborted;}

public int calcColor(int color,ColorModel model){ return model.getRGB(color);}
public void setPixels(int x, int y, int w, int h,ColorModel model,byte pixels[], int off, int scansize)
{
 // i1 is the index of row y. With width 100 and y 3, row starts at 300.
 int co,i1=y*dim.width,j;
 byte b;
 for (int i=0;i<h;i++)
 {
  b=pixels[off];co=calcColor(b&0xff,model);
  for (j=0;j<w;j++)
  {
   // The colour is only looked up again when the pixel value changes, so runs of equal pixels
   // reuse it.
   if (b!=pixels[off+j]) {b=pixels[off+j];co=calcColor(b&0xff,model);}
   pix[i1+j+x]=co;
  }//endfor
  i1+=dim.width;off+=scansize;
 }//endfor
}//setPixels(8bpp)

public void setPixels(int x, int y, int w, int h,ColorModel model,int pixels[], int off, int scansize)
{
 int co,i1=y*dim.width,p,j;
 for (int i=0;i<h;i++)
 {
  p=pixels[off];co=calcColor(p,model);
  for (j=0;j<w;j++)
  {
   if (p!=pixels[off+j]) {p=pixels[off+j];co=calcColor(p,model);}
   pix[i1+j+x]=co;
  }//endfor
  i1+=dim.width;off+=scansize;
 }//endfor
}//setPixels(int)

//empty

public void setProperties(Hashtable props){}
public void setColorModel(ColorModel model){}
public void setHints(int hintflags){}
public void setDimensions(int width, int height){}

}//MemImageCreator
