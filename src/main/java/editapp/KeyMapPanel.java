/*
 * Editor-extension key binding panel: the user picks an extension class from a list read from
 * #Extensions, captures a key in a field, and adds the binding. The binding is stored in the
 * shared EditPanel.keyMap and shown as a row in a sortable, partly editable table. The nested
 * TableModel turns each row, an Object[]{KeyboardEvent, EditorExtension}, into five text columns
 * and supplies cell editors for the argument and the menu string. Extensions are loaded by
 * reflection from the TelneVia package through a no-arg or a single String constructor. init must
 * run first, since it binds every component field and builds the model.
 */
package editapp;

import DalbeRen.ISortFunc;
import DalbeRen.JIterationFunc;
import DalbeRen.JUnsafeArray;
import DalbeRen.JUnsafeTable;

import BriteZo.VFile;

import ZenviBex.GenericButton;
import ZenviBex.IClassCreator;
import ZenviBex.IValue;
import ZenviBex.JApplication;
import ZenviBex.JIBPanel;
import ZenviBex.JListPanel;
import ZenviBex.JWArrayTableModel;
import ZenviBex.JWChoiceValueEditor;
import ZenviBex.JWColor;
import ZenviBex.JWEditableValueEditor;
import ZenviBex.JWTableView;
import ZenviBex.JWTextButton;
import ZenviBex.JWValueEditor;
import ZenviBex.KeyFilter;
import ZenviBex.ListItem;

import Jxe.EditPanel;
import Jxe.EditorExtension;
import Jxe.KeyboardEvent;

import TelneVia.ExtInsertEvt;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.util.Enumeration;

import synevia.tools.Platforms;

public class KeyMapPanel extends JIBPanel implements KeyListener {
  TextField         keyText, argText, menuText, hack;
  Choice            argChoice;
  JListPanel        lP;
  JWTextButton      addBtn, remBtn;
  JWTableView       tableView;
  Label             descr;
  TableModel        model;
  GenericButton     fastApply;
  /**
   * Cached result of getMenuExtensions; null means it is rebuilt on the next call.
   */
  Object            bufferedMenu[][];
  /**
   * True when the selected extension offers fixed argument values, so actionPerformed reads
   * argChoice instead of argText.
   */
  boolean           choice;
  /**
   * Last non-modifier key captured from keyText or hack; addShortcut keys the binding by it, and
   * listSelChange enables Add only once it exists.
   */
  KeyboardEvent     lastKE;

  protected String getJIBName() {
    return  "keymapdlg.jib";
  }

  public KeyMapPanel( IClassCreator creator ) {
    super(creator);
  }

  public void init() {
    super.init();
    keyText     = (TextField)getComponent("keyTxt");
    argText     = (TextField)getComponent("argTxt");
    menuText    = (TextField)getComponent("menuTxt");
    hack        = (TextField)getComponent("hack");
    argChoice   = (Choice)   getComponent("argChoice");
    lP          = (JListPanel)getComponent("listPanel");
    addBtn      = (JWTextButton) getComponent("addBtn");
    remBtn      = (JWTextButton) getComponent("remBtn");
    tableView   = (JWTableView)  getComponent("tableView");
    descr       = (Label)        getComponent("lblDescription");
    fastApply   = (GenericButton)getComponent("fastApply");

    // The choice list and the hack field start hidden or disabled; listSelChange and
    // actionFastApplyCheck switch them on later.
    argChoice.setVisible(false);
    menuText.setText("");
    hack.setEnabled(false);
    hack.setBackground( JWColor.For("background").darker());

    fastApply.addTarget(this,"actionFastApplyCheck");
    // keyText only displays the captured key, while its listener still delivers key events to
    // keyPressed and keyReleased.
    keyText.setEditable( false );
    keyText.addKeyListener(this);
    hack.addKeyListener(this);
    hack.setText("");
    addBtn.addTarget(this, "actionPerformed");
    // Adding needs both a selected extension and a captured key, so the button starts disabled.
    addBtn.setEnabled(false);
    remBtn.addTarget(this, "actionTableDelete");
    initExtensionsList();
    lP.binder().addTarget(this, "listSelChange" );

    // build up the table based on the current keymap
    model = new TableModel(this);
    String titles[] = { "Keycode        ", "Classname          ", "Argument           ", "Menustring         ","Description                       " };
    model.titles = titles;
    // The table is built straight from the shared keymap, so an empty one is created if none
    // exists yet.
    if ( EditPanel.keyMap == null )
      EditPanel.keyMap = new JUnsafeTable();
    model.lines = createTableModel(EditPanel.keyMap);
    model.numElem = EditPanel.keyMap.size();
    tableView.setFlags(JWTableView.CELLEDITABLE|JWTableView.ROWSELECTABLE|JWTableView.COLPUSHABLE|JWTableView.COLSIZEABLE|JWTableView.COLPRESSABLE);
    tableView.setModel(model);

    // Rows can also be deleted from the keyboard through a KeyFilter targeting actionTableDelete.
    tableView.addKeyListener(new KeyFilter(127,this,"actionTableDelete"));
    tableView.binderColSelection().addTarget(this,"actionColSelChanged");
    EditApp.App.binderApplication().addTarget(this,"actionApplication");
    lP.repaint();
    setBackground( JWColor.For("background"));
  }

  /**
   * Returns {menuString, extension} pairs for rows whose menu string is set; decodeRow reports a
   * null menu string as "none", so those rows are skipped. A first pass counts the rows to size
   * the array, and a second fills it: with 5 rows of which 2 have menu strings, the result is a
   * 2×2 array. The result is cached in bufferedMenu.
   */
  public Object[][] getMenuExtensions() {
    int n=0;
    if ( bufferedMenu != null )
      return bufferedMenu;

    for ( int i=0; i<model.lines.size(); i++ ) {
      Object ent[] = (Object [])model.lines.at(i);
      if ( model.decodeRow(ent,3).trim().equals("none")==false )
        n++;
    }
    Object m[][]= new Object[n][2];
    n=0;
    for ( int i=0; i<model.lines.size(); i++ ) {
      Object ent[] = (Object [])model.lines.at(i);
      if ( model.decodeRow(ent,3).trim().equals("none")==false ) {
        m[n][0] = model.decodeRow(ent,3);
        m[n++][1] = ent[1];
      }
    }
    bufferedMenu = m;
    return m;
  }

  /**
   * Removes the selected row from both the table model and EditPanel.keyMap, using the row's
   * KeyboardEvent as the map key; with no row selected (-1), nothing happens.
   */
  public Object actionTableDelete(Object source, Object data) {
    Object removed;
    int rsel = tableView.getRowSelection();
    if ( rsel >= 0 ) {
      removed = model.lines.at(rsel);
      model.lines.remAt(rsel);
      model.notifyViewsLineChange(rsel);
      EditPanel.keyMap.remove( ((Object[])removed)[0] );
    }
    return null;
  }

  /**
   * "keymapChanged" (a keymap was loaded or switched): the table shows the map now in use.
   */
  public Object actionApplication(Object source, Object data) {
    if ( String.valueOf(source).equals("keymapChanged") && EditPanel.keyMap != null ) {
      model.lines = createTableModel(EditPanel.keyMap);
      model.numElem = EditPanel.keyMap.size();
      // The cached menu reflects the old map, so it is dropped.
      bufferedMenu = null;
      tableView.setModel(model);
    }
    return null;
  }

  /**
   * The hack field is enabled only while fastApply is pressed, turning white when active and the
   * darker background colour otherwise.
   */
  public Object actionFastApplyCheck(Object source, Object data) {
    hack.setEnabled( fastApply.isPressed() );
    hack.setBackground( fastApply.isPressed() ? Color.white : JWColor.For("background").darker() );
    return null;
  }

  /**
   * A column header press sorts the rows by that column's decoded text.
   */
  public Object actionColSelChanged(Object source, Object data) {
    int sel = tableView.getColSelection();
    if ( sel >= 0 ) {
      model.sortBy(sel);
    }

    return null;
  }

  /**
   * Copies each keymap entry into a row Object[]{key, extension} in the map's enumeration order,
   * reserving ten spare slots; a null map gives null.
   */
  JUnsafeArray createTableModel( JUnsafeTable keymap )
  {
    if ( keymap == null )
      return null;

    JUnsafeArray jua = new JUnsafeArray(keymap.size()+10);
    for (Enumeration en= keymap.keys(); en.hasMoreElements(); ) {
      Object key = en.nextElement();
      jua.add(new Object[]{key,keymap.get(key)});
    }
    return jua;
  }

  /**
   * Fills the list from #Extensions/extensions.conf, one class name per line, skipping blank lines
   * and lines starting with '#'. Without that file, every .class file in #Extensions is listed,
   * and the selection handlers strip the suffix later. A read error prints the trace and keeps the
   * items already added.
   */
  public void initExtensionsList() {
    lP.removeAllItems();
    VFile dir = new VFile("#Extensions");
    File f = new VFile("#Extensions/extensions.conf");
    if ( f.exists() ) {
      try {
        System.out.println("reading extensions config from file");
        FileInputStream fi = new FileInputStream(f);
        DataInputStream din = new DataInputStream( fi );
        String s = null;
        while ( (s=din.readLine()) != null ) {
          s = s.trim();
          if ( s.length() <= 0 || s.startsWith("#") )
            continue;
          lP.addItem(new ListItem(s));
        }
        fi.close();
        return;
      } catch( Exception e ) {
        e.printStackTrace();
        return;
      }
    } else {
      String names[] = dir.list();
      for (int i=0; names != null && i < names.length; i++)
        if ( names[i].endsWith(".class") )
          lP.addItem(new ListItem(names[i]));
    }
  }

  /**
   * Lazily loaded String class used by the Class-based findStringConstructor.
   */
  static Class stringClass;

  /**
   * Looks up the TelneVia.<classname>(String) constructor. classname.getClass() is
   * String.class. Any failure yields null, which callers take to mean the extension takes no
   * argument.
   */
  Constructor findStringConstructor( String classname) {
    Constructor c = null;
    try {
      c =(Class.forName("TelneVia."+classname)).getConstructor(classname.getClass());
    } catch (Exception e ) {}
    return c;
  }

  /**
   * Same lookup for an already loaded extension class; TableModel.getEditor uses it to decide
   * whether the argument column is editable.
   */
  Constructor findStringConstructor( Class cdecl) {
    Constructor c = null;
    try {
      c =cdecl.getConstructor((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")));
    } catch (Exception e ) {}
    return c;
  }

  /**
   * Finds the public no-arg constructor of TelneVia.<classname>; a failure is logged and gives
   * null, which makes the caller's newInstance call throw into its own catch.
   */
  Constructor getConstructor( String classname) {
    Constructor c = null;
    try {
      c =(Class.forName("TelneVia."+classname)).getConstructor();
    } catch (Exception e ) {
      JApplication.Pln( e.toString() );
    }
    return c;
  }

  /**
   * An argument can only be entered when the extension has a String constructor; otherwise the
   * text field is greyed out and the choice list hidden.
   */
  void enableStringArg(String classname) {
    if ( findStringConstructor(classname) == null ) {
      argText.enable(false);
      argText.setBackground( JWColor.For("background").darker() );
      argChoice.setVisible(false);
    } else {
      argText.enable(true);
      argText.setBackground( Color.white );
    }
  }

  @Override
public boolean action(String command, IValue target, Object data)
  {
    // A list selection strips ".class" (6 characters, so "Foo.class" becomes "Foo") and builds the
    // extension once. It shows the extension's description and decides between free text and a
    // choice list for its argument.
    if (command.equals("listSelChange")) {
      String extension = (String)lP.getSelectedObject();
      if ( extension == null ) return true;
      if ( extension.endsWith(".class") )
        extension = extension.substring(0,extension.length()-6);
      addBtn.setEnabled( lastKE != null );
      enableStringArg(extension);
      EditorExtension ext = null;

      // if extension is a choice ... fill it
      try {
        Object oA[] = {};
        ext = (EditorExtension)getConstructor(extension).newInstance(oA);
        descr.setText( ext.description() );
      } catch( Exception e ) {
        e.printStackTrace();
        descr.setText("Construction failed. Extensions need a public no-arg Constructor");
      }

      // A non-null possibleArgs() switches to the choice list filled with those values, while null
      // keeps the text field; both branches set the choice flag that actionPerformed reads.
      if ( ext != null ) {
        String args[] = ext.possibleArgs();
        if ( args != null ) {     // it is a choice
          argChoice.setVisible(false);
          argChoice.removeAll();
          for ( int i=0; i<args.length; i++ )
            argChoice.addItem(args[i]);
          argText.setVisible(false);
          argChoice.setVisible(true);
          choice = true;
        } else {
          argText.setVisible(true);
          argChoice.setVisible(false);
          choice = false;
        }
      }
    }
    return true;
  }

   public String[] possibleArgs() {
     // return the possible choices
     String[] ags = new String[0];
     return ags;
   }

  /**
   * Captures the key on press, except on Linux without an IBM VM, where keyReleased does the same
   * work, so each key is handled once.
   */
  public void keyPressed(KeyEvent e) {
    if ( Platforms.IsLinux() && ! Platforms.IsIBMVM() )
      return;
    // Pure modifier keys are skipped so that the modifiers get recorded with the next real key,
    // shown for example as "Ctrl X".
    if (e.getKeyCode()!=e.VK_SHIFT && e.getKeyCode() != e.VK_ALT && e.getKeyCode() != e.VK_META && e.getKeyCode() != e.VK_CONTROL ) {
      // ignore those empty events
      lastKE = new KeyboardEvent( e );
      keyText.setText(KeyEvent.getKeyModifiersText(e.getModifiers())+" "+ KeyEvent.getKeyText(e.getKeyCode()));
      // A key pressed in the hack field is bound at once to a new ExtInsertEvt extension; the
      // field is cleared and the event consumed.
      if ( e.getSource() == hack ) {
        String cmd = hack.getText();
        addShortcut( lastKE, new ExtInsertEvt());
        hack.setText("");
        e.consume();
      } else {
        // For keyText, Add is enabled only if an extension is also selected.
        if ( lP.getSelectionIndex() >= 0 )
          addBtn.setEnabled( true );
      }
    }
  }

  /**
   * Mirror of keyPressed, active only on Linux without an IBM VM; it also prints each event to
   * standard output.
   */
  public void keyReleased(KeyEvent e) {
    if ( ! Platforms.IsLinux() || Platforms.IsIBMVM() )
      return;
    System.out.println("******"+e);
    if (e.getKeyCode()!=e.VK_SHIFT && e.getKeyCode() != e.VK_ALT && e.getKeyCode() != e.VK_META && e.getKeyCode() != e.VK_CONTROL ) {
      // ignore those empty events
      lastKE = new KeyboardEvent( e );
      keyText.setText(KeyEvent.getKeyModifiersText(e.getModifiers())+" "+ KeyEvent.getKeyText(e.getKeyCode()));
      if ( e.getSource() == hack ) {
        String cmd = hack.getText();
        addShortcut( lastKE, new ExtInsertEvt());
        hack.setText("");
        e.consume();
      } else {
        if ( lP.getSelectionIndex() >= 0 )
          addBtn.setEnabled( true );
      }
    }
  }

  public void keyTyped(KeyEvent e) {
  }

  /**
   * Puts lastKE → ext into EditPanel.keyMap and appends a table row. An existing binding for the
   * key is first dropped from the table so the key shows once, while put replaces it in the map.
   */
  void addShortcut( KeyboardEvent ke, EditorExtension ext ) {
    Object ent[] = new Object [] { lastKE, ext };
    if ( EditPanel.keyMap.get( lastKE) != null ) {
      model.removeFromTable( lastKE );
    }
    EditPanel.keyMap.put( lastKE, ent[1]);
    model.addLineRepainting( ent );
    tableView.scrollToEnd();
  }

  /**
   * Add button handler that builds the selected extension and binds it to lastKE. With a String
   * constructor, the argument comes from argChoice when choice is set and from argText otherwise;
   * without one, the no-arg constructor is used. A construction error is logged and no binding is
   * added.
   */
  public Object actionPerformed(Object source, Object data) {
    Constructor cdecl = null;
    String extension = (String)lP.getSelectedObject();
    if ( extension == null ) return null;;
    if ( extension.endsWith(".class") )
      extension = extension.substring(0,extension.length()-6);
    cdecl = findStringConstructor( extension );
    try {
      if ( cdecl == null ) {
        Object oA[] = {};
        Constructor cons = getConstructor(extension);
        addShortcut(lastKE,(EditorExtension)cons.newInstance( oA ));
      } else {
        Object oA[] = { "" };
        if ( choice == false )
          oA[0] = argText.getText();
        else
          // it is a choice menu
          oA[0] = argChoice.getSelectedItem();

        Constructor cons = cdecl;
        addShortcut(lastKE,(EditorExtension)cons.newInstance( oA ));
      }
    } catch( Exception e ) {
      JApplication.Pln(e.toString());
    }
    return null;
  }

  /**
   * Loads a class by name, turning ClassNotFoundException into NoClassDefFoundError so callers
   * need no checked handler.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Table model over rows Object[]{KeyboardEvent, EditorExtension}; owner links back to the panel
   * for constructor lookup and the menu cache.
   */
  static class TableModel extends JWArrayTableModel {
    int          numElem;
    KeyMapPanel  owner;

    /**
     * Text for column x: 0 is the key, 1 the extension class name, 2 the argument, 3 the menu
     * string and 4 the description. A null argument or menu string shows as "none", and any other
     * column as "error".
     */
    String decodeRow( Object ar[], int x ) {
      KeyboardEvent ke = (KeyboardEvent)ar[0];
      EditorExtension ext = (EditorExtension)ar[1];
      switch ( x ) {
      case 0: return ke.toString();
      case 1: return ext.getClass().getName();
      case 2:
        if ( ext.getArg() == null )
          return "none";
        else
          return ext.getArg();
      case 3:
        if ( ext.menuString == null )
          return "none";
        else
          return ext.menuString;
      case 4: return ext.description();
      default: return "error";
      }
    }

    public String stringAt( int x,int y) {
      Object ar[] = (Object[])lines.at(y);
      return  decodeRow(ar,x);
    }

    /**
     * Compares decoded column text lexicographically; a row counts as greater or equal unless its
     * text sorts before the other's, so "Copy" orders before "Paste".
     */
    protected ISortFunc getSortFuncRow(final int col) {
      return new ISortFunc() {
        @Override
		public boolean isGreaterOrEqual(Object a, Object b) {
          if ( decodeRow((Object[])a,col).compareTo( decodeRow((Object[])b,col)) < 0 )
            return false;
          return true;
        }
      };
    }

    /**
     * Editors exist only for the argument (2) and menu string (3) columns; other columns, and
     * arguments of extensions without a String constructor, get null.
     */
    public JWValueEditor getEditor( int x, final int y, final JWTableView view) {
      if ( x != 2 && x != 3 )             // only method args and menustring
        return null;
      Object ob[] = (Object [])lines.at(y);
      EditorExtension ext = (EditorExtension)ob[1];
      if ( x == 2 && owner.findStringConstructor( ext.getClass()) == null )
        return null;                // not attached to string constructor

      // A committed menu string is written into the row's extension, the menu cache is dropped and
      // "ExtensionMenuChange" is broadcast to application listeners.
      if ( x == 3 ) {
        return new JWEditableValueEditor( stringAt(x,y), new JIterationFunc() {
          @Override
		public boolean func( Object value ) {
            ((EditorExtension)(((Object[])lines.at(y)))[1]).menuString = (String)value;
            owner.bufferedMenu = null;
            EditApp.App.binderApplication().notifyTargets("ExtensionMenuChange");
            view.cancelEditing();
            return false;
          }
        });
      }

      // Arguments are free text unless the extension lists possible values, in which case a choice
      // editor offers them; either way setArg stores the value.
      String sel[];
      if ( (sel = ext.possibleArgs()) == null )
        return new JWEditableValueEditor( stringAt(x,y), new JIterationFunc() {
          @Override
		public boolean func( Object value ) {
            ((EditorExtension)(((Object[])lines.at(y)))[1]).setArg((String)value);
            view.cancelEditing();
            return false;
          }
        });
      return new JWChoiceValueEditor( stringAt(x,y),sel, new JIterationFunc() {
        @Override
		public boolean func( Object value ) {
          ((EditorExtension)(((Object[])lines.at(y)))[1]).setArg((String)value);
          view.cancelEditing();
          return false;
        }
      });
    }

    /**
     * Column count follows titles, which init sets to five.
     */
    public int dimX() {
      return titles.length;
    }

    /**
     * Drops rows whose key equals the given KeyboardEvent; the map entry is left to the caller.
     */
    void removeFromTable( KeyboardEvent key) {

      for ( int i=0; i<lines.size(); i++ ) {
        if ( ((Object[])lines.at(i))[0].equals(key) )
          lines.remAt(i);
      }
    }

    TableModel( KeyMapPanel dlg ) {
      owner = dlg;
    }
  }
}
