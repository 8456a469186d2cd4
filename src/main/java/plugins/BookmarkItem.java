/*
 * Holds one bookmark: a caller-given label, an x and y position, and the file it points into,
 * shown in a list with no icon.
 */
package plugins;

import ZenviBex.BasicListItem;

import java.awt.Image;
import java.io.File;

class BookmarkItem extends BasicListItem{                   // BookmarkItem
  File file;
  int posX,posY;
  String name="";

  public BookmarkItem(String name, int X, int Y, File file){
    this.name=name;
    posX=X; posY=Y;
    this.file=file;
  }
  public String displayString(){
    return new StringBuffer(String.valueOf(name)).append("  (").append(file.getName()).append(" ").append(posY).append(")").toString();
  }
  public Image getImage(){
    return null;
  }
}
