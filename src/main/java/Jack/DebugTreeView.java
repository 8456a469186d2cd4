/*
 * Opens a 400 by 400 window that lists parse results as ParserListItem rows above a text area;
 * selecting a row shows the wrapped InputObject's text in that area. Both constructors build the
 * same layout. They register actionClick on the list before init and before any item is added,
 * then pack, resize and show, so the window appears as soon as it is constructed.
 */
package Jack;

import ZenviBex.BasicListItem;
import ZenviBex.JListPanel;
import ZenviBex.JWOptions;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.util.Vector;

/** simple tree view dialog to view Jack InputObjects. */
public class DebugTreeView extends Frame {
static final long serialVersionUID = 7165562583130845065L;
JListPanel list;
TextArea ta;

public DebugTreeView(Vector objs,ISymbolTranslator t) {
  setLayout(new BorderLayout());
  Container box = new Panel();
  add("Center",box);
  // This sets a static option shared by every ZenviBex user, and it is set before the list panel
  // is created.
  JWOptions.CurrentAwt= JWOptions.AWT_MS;
  setTitle("Unifier DevPack: ParseView 0.2   Jane Doe, Example Corp");
  box.setLayout(new BorderLayout());
  list= new JListPanel();
  box.add("Center",list);
  box.add("South" , ta= new TextArea() );
  list.addTarget(this,"actionClick");
  list.init();
  // Every element of objs is cast to InputObject, so any other element type throws
  // ClassCastException while the window is being built.
  for (int i=0;i<objs.size();i++) {
    list.addItemRepainting( new ParserListItem( (InputObject) objs.elementAt(i) , t ));
  }
  pack();
  setSize(400,400);
  show();
}

public DebugTreeView(InputObject obj,ISymbolTranslator t) {
  setLayout(new BorderLayout());
  Container box = new Panel();
  add("Center",box);
  JWOptions.CurrentAwt= JWOptions.AWT_MS;
  setTitle("Unifier DevPack: ParseView 0.2   Jane Doe, Example Corp");
  box.setLayout(new BorderLayout());
  list= new JListPanel();
  box.add("Center",list);
  box.add("South" , ta= new TextArea() );
  list.addTarget(this,"actionClick");
  list.init();
  list.addItemRepainting( new ParserListItem( obj , t ));
  pack();
  setSize(400,400);
  show();
}

/**
 * Registered on the list under this exact name in both constructors, so renaming it means changing
 * those strings too; it assumes a selected item that wraps an InputObject and writes its contents
 * joined by single spaces.
 */
public Object actionClick(Object event, Object ui) {
  Object wrap=((BasicListItem)list.getSelectedItem()).wrappedObject();
  InputObject obj = (InputObject) wrap;
  ta.setText( obj.toString(" ") );
  return null;
}


}
