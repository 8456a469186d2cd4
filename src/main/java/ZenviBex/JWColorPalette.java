/*
 * A panel of SIZE colour swatch buttons laid out in 16 columns, working as an editable palette. ht
 * maps each button to its current colour. Clicking a swatch makes it the selection and sends its
 * colour to the panel's binder targets. A "color" action recolours the selected swatch, and
 * storeProperty and loadProperty save and restore all swatch colours in button order. init must
 * run first, because it creates the buttons the other methods use.
 */
package ZenviBex;

import java.awt.Color;
import java.awt.Event;
import java.awt.GridLayout;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

import synevia.tools.PropWriter;

public class JWColorPalette extends JPanel
{
 int wb, hb;
 GenericButton selected,buttons[];
 Hashtable ht = new Hashtable();
 public static int SIZE = 64;

 static GenericButton ColorButton(Color color)
  {
   GenericButton gb = new GenericButton();
   gb.stateVisual[GenericButton.INACTIVE] = new ButtonDecorator(gb,new ColorRect(gb,color));
   gb.enableHighlighting(false);
   gb.isPushButton(false);
   gb.initVisuals();
   return gb;
  }

  public void init()
  {
   super.init();
   setLayout(new GridLayout(SIZE/16,16,0,0));
   buttons = new GenericButton[SIZE];
   for (int i = 0; i < SIZE;i++)
    {
      Color c;
      // Start colours come from the index. For example, i = 10 gives (40, 80, 160), and i = 20
      // gives (80, 160, 64), because 320 wraps modulo 256.
      selected = ColorButton(c = new Color(i*4 % 256,i*8 % 256,i*16 % 256));
      add(selected,i);
      ht.put(selected, c);
      buttons[i] = selected;
    }
    validate();
    // The loop used selected for each new button, so it is reset here to make the first swatch the
    // initial selection.
    selected = (GenericButton) getComponent(0);
    selected.setPressed(true);
    notifyTargets();
  }

  public void storeProperty(PropWriter pw) throws Exception
   {
    DataOutputStream dos = pw.createStream(this.getClass().getName());
    for (int i = 0; i < buttons.length;i++)
        dos.writeInt(((Color)ht.get(buttons[i])).getRGB());
   }
   /**
    * Expects one int per button, in the order storeProperty wrote them. Each colour replaces the
    * swatch's visual and its ht entry.
    */
   public void loadProperty(PropWriter pw) throws Exception
   {
    DataInputStream din = pw.getStream(this.getClass().getName());
    for (int i = 0; i < buttons.length;i++)
    {
     Color c = new Color(din.readInt());
     buttons[i].stateVisual[GenericButton.INACTIVE] = new ButtonDecorator(buttons[i],new ColorRect(buttons[i],c));
     buttons[i].stateVisual[GenericButton.ACTIVE] = null;
     buttons[i].initVisuals();
     buttons[i].repaint();
     ht.put(buttons[i], c);
    }
   }
   public boolean action(String aktion,IValue sender,Object data)
   {
    if (aktion.equals("color"))
        { setSelectionToColor((Color) sender.value());
          return true;
        }
    return false;
   }

   public void setSelectionToColor(Color c)
   {
    selected.stateVisual[GenericButton.INACTIVE] = new ButtonDecorator(selected,new ColorRect(selected,c));
    selected.stateVisual[GenericButton.ACTIVE] = null;
    selected.initVisuals();
    selected.repaint();
    ht.put(selected, c);
   }

  public boolean action(Event evt, Object data)
   {
    if (evt.target instanceof GenericButton)
        {
         GenericButton gb = (GenericButton) evt.target;
         // Clicking the selected swatch again only keeps it pressed. Clicking another swatch
         // releases the old one, makes the new one the selection, and sends its colour to targets.
         if (gb == selected)
            selected.setPressed(true);
         else
            {
             selected.setPressed(false);
             selected = gb;
             notifyTargets();
            }
         return true;
        }
     return false;
   }

  public Color selection()
   {
    return (Color) ht.get(selected);
   }

  void notifyTargets()
   {
    binder().notifyTargets(selection());
   }
}
