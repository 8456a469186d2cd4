/*
 * A visual that draws its image at the parent's origin and reports the image's own size. Grayed
 * and highlighted variants are brightness-filtered copies. getClonedVisual keeps each variant in a
 * static table keyed by the tag concatenated with the image.
 */
package ZenviBex;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.util.Hashtable;

public class ImageVisual extends Visual implements ImageObserver,Cloneable {

    public Image image;

    public ImageVisual(Component parent, Image img){
      super(parent);
      image = img;
    }
    public void paint(Graphics g,int state, int depth){
      preferredSize();
      g.drawImage(image,0,0,parent);
    }
    public Dimension preferredSize(){
      // The parent is the image observer, so a dimension is -1 while the image is not yet loaded.
      return new Dimension(image.getWidth(parent),image.getHeight(parent));
    }
    public synchronized boolean imageUpdate(java.awt.Image image, int param1, int param2, int param3, int param4, int param5) {
      return false;
    }
    public IVisual clone(String tag){
      if (tag.equals("grayed")) return new FilteredImageVisual(parent, image,new BrightnessFilter(60));
      else if (tag.equals("highlighted")) return new FilteredImageVisual(parent,image,new BrightnessFilter(125));
      else return super.clone(tag);
    }
    public ImageVisual getClonedVisual (String tag){
      // Variants are shared by all instances through the static cache. A null clone is not stored,
      // so it is retried on the next call.
      if (imCache.get(tag+image)==null){
        IVisual imv = clone(tag);
        if (imv!=null) imCache.put(tag+image,imv);
      }
      return (ImageVisual)imCache.get(tag+image);
    }
    //cache
    static Hashtable imCache = new Hashtable (3);
}
