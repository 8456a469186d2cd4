/*
 * Tree list entry wrapping any object, an optional image and an array of child items, with a depth
 * that ListCanvas uses for indenting.
 */
package ZenviBex;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

public class ListItem extends BasicListItem
{
 public Object object;

 protected IListItem[] cont=new IListItem[0];
 int _depth=1;

 int imWidth;
 public Image im;

 public ListItem(Object s){super();object=s;}
 public ListItem(Object s,int d){this(s);_depth=d;}
 public ListItem(Object s,Image  i){this(s);im=i;}
 public ListItem(Object s,IListItem[] l){this(s);cont=l;}

 public ListItem(Object s,Image i,IListItem[] l){this(s);cont=l;im=i;}

 public Object wrappedObject(){return object;}

 public boolean equals(Object i)
 {
  // Equality follows the wrapped objects, so indexOf and lastIndexOf calls with a ListItem
  // argument match another wrapper of the same object.
  if (i instanceof BasicListItem)
   return object.equals(((BasicListItem)i).wrappedObject());
  return super.equals(i);
 }//equals

 public int depth(){return _depth;}
 public void depth(int dt){_depth=dt;}

 public void contents(IListItem[] c){cont=c;}
 public IListItem[] contents(){
  // Each call stamps every child with this depth plus one, so a depth 1 node yields depth 2
  // children.
  for (int i=0;i<cont.length;i++) cont[i].depth(_depth+1);
  return cont;
 }//

 public String displayString(){
  return object.toString();
 }//displayString

 public boolean hasContent()
 {
  if (cont!=null && cont.length>0) return true;
  return false;
 }//hasContent

 public void paint(Graphics g,JPanel c,boolean itemSelected,boolean contentVisible)
 {
  // Refreshed on each paint; 0 when there is no image.
  if (getImage()!=null) imWidth=getImage().getWidth(c);else imWidth=0;
  super.paint(g,c,itemSelected,contentVisible);
 }//

 public Image getImage(){ return im;}
 public int getImageWidth(Component c){return imWidth;}

}//class ListItem
