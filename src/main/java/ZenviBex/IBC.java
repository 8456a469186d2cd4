/*
 * Holds the default palette of buildable components and the index constants for reading their
 * descriptors. Each DefaultComps entry pairs a list of IMethod class names (slot METHODS) with one
 * argument array (slot ARGUMENTS). Each listed method receives that same array in turn. The first
 * method creates the component and writes it into the COMPONENT slot. Later steps such as
 * IB_ItemAdder or IB_Labeler read the component back from that slot, so the listed order matters.
 */
package ZenviBex;

import java.awt.Color;
import java.awt.Rectangle;

public class IBC {
  /**
   * The placeholder item strings shared by the list, choice, card and similar entries.
   */
  static Object defitems[] = {"item1","item2","item3"};
  /**
   * A pair of rectangles that is used as LAYOUTDATA. IB_ContainerCreator reads the width and
   * height of each rectangle. Every default entry shares this same array.
   */
  static Object defsize[] = {new Rectangle(0,0,100,100),new Rectangle(0,0,1000,1000)};
  /**
   * Every argument array here has twelve slots, index 0 through ITEMS. For button entries, slot 0
   * holds the button kind string that IB_ButtonCreator switches on. Other entries leave slot 0
   * null until creation.
   */
  public static Object DefaultComps [][][]= {
    {{"ZenviBex.IB_Creator","ZenviBex.IB_ItemAdder"},
     {null,"ZenviBex.JCardPanel", Color.gray,null,null, defsize,"cardPanel",new Boolean(false),new Boolean(false),new Boolean(false),"JCardPanel", defitems}}, 
    {{"ZenviBex.IB_ButtonCreator"},{"CheckBox","ZenviBex.GenericButton",null,null,null, defsize,"chkBox",new Boolean(false),new Boolean(false),new Boolean(false),"CheckBox",null}},
    {{"ZenviBex.IB_ButtonCreator"},{"ArrowButton","ZenviBex.GenericButton",null,null,null,defsize,"arrowBtn",new Boolean(false),new Boolean(false),new Boolean(false),"ArrowButton",null}},
    {{"ZenviBex.IB_ButtonCreator"},{"PushButton","ZenviBex.GenericButton",null,null,null,defsize,"pushBtn",new Boolean(false),new Boolean(false),new Boolean(false),"Button",null}},
    {{"ZenviBex.IB_Creator","ZenviBex.IB_ItemAdder"},{null,"ZenviBex.JListPanel",Color.gray,null,null,defsize,"listPanel",new Boolean(false),new Boolean(false),new Boolean(false),"ListPanel",defitems}}, 
    {{"ZenviBex.IB_Creator"},{null,"ZenviBex.JPropEdit",null,null,null,defsize,"propEdit",new Boolean(false),new Boolean(false),new Boolean(false),"Property Editor",defitems}}, 
    {{"ZenviBex.IB_Creator"},{null,"ZenviBex.ScrollerPanel",null,null,null,defsize,"scrollerPanel",new Boolean(false),new Boolean(false),new Boolean(false),"ScrollerPanel", defitems}}, 
    {{"ZenviBex.IB_Creator"},{null,"ZenviBex.JWTableView",null,null,null, defsize,"tableView",new Boolean(false),new Boolean(false),new Boolean(false),"TableView",defitems}},
    {{"ZenviBex.IB_Creator"},{null,"ZenviBex.JWScrollButtons",null,null,null,defsize, "buttonBar",new Boolean(false),new Boolean(false),new Boolean(false),"Scrollable Buttonbar",defitems}}, 
    {{"ZenviBex.IB_Creator"},{null,"ZenviBex.JWChoice",null,null,null,defsize,"choice",new Boolean(false),new Boolean(false),new Boolean(false),"MenuButton",defitems}},
    {{"ZenviBex.IB_Creator"},{null,"ZenviBex.JWPercentBar",null,null,null,defsize,"percentBar",new Boolean(false),new Boolean(false), new Boolean(false),"JWPercentBar",defitems}},
    {{"ZenviBex.IB_Creator"},{null,"ZenviBex.JPanel",null,null,null,defsize,"customPanel",new Boolean(false),new Boolean(false), new Boolean(false),"Custom Panel",null}},
    {{"ZenviBex.IB_Creator"},{null,"ZenviBex.JWColorWheelPanel",null,null,null,defsize,"cWheel",new Boolean(false),new Boolean(false), new Boolean(false),"Color Wheel",null}},
    {{"ZenviBex.IB_Creator"},{null,"ZenviBex.JWColorPalette",null,null,null,defsize,"cPal",new Boolean(false),new Boolean(false), new Boolean(false),"Color Palette",null}},
    {{"ZenviBex.IB_Creator"},{null,"ZenviBex.JCanvas",null,null,null,defsize,"customCanvas",new Boolean(false),new Boolean(false), new Boolean(false),"Custom Canvas",null}},
    {{"ZenviBex.IB_Creator"},{null,"ZenviBex.BorderingCanvas",null,null,null,defsize,"border",new Boolean(false),new Boolean(false), new Boolean(false),"Border",null}},
    {{"ZenviBex.IB_Creator","ZenviBex.IB_ItemAdder"},{null,"java.awt.List",null,null,null,defsize,"awtList",new Boolean(false),new Boolean(false), new Boolean(false),"AWTListPanel",defitems}},
    {{"ZenviBex.IB_Creator","ZenviBex.IB_ItemAdder"},{null,"java.awt.Choice",null,null,null,defsize,"awtChoice",new Boolean(false),new Boolean(false), new Boolean(false),"AWT Choice",defitems}},
    {{"ZenviBex.IB_Creator"},{null,"java.awt.Scrollbar",null,null,null,defsize,"scrollbar",new Boolean(false),new Boolean(false), new Boolean(false),"AWT Scrollbar",null}},
    {{"ZenviBex.IB_Creator"},{null,"java.awt.ScrollPane",null,null,null,defsize,"scrollPane",new Boolean(false),new Boolean(false), new Boolean(false),"AWT Scrollpane",null}},
    {{"ZenviBex.IB_Creator"},{null,"ZenviBex.JWNumberPanel",null,null,null,defsize,"numPanel",new Boolean(false),new Boolean(false), new Boolean(false),"Number Panel",null}},
    {{"ZenviBex.IB_Creator"},{null,"ZenviBex.ImagedScroller",null,null,null,defsize,"scroller",new Boolean(false),new Boolean(false), new Boolean(false),"Scroller",defitems}},
    {{"ZenviBex.IB_Creator"},{null,"ZenviBex.JWGradientScroller",null,null,null,defsize,"gradSlider",new Boolean(false),new Boolean(false), new Boolean(false),"GradientSlider",defitems}},
    {{"ZenviBex.IB_Creator","ZenviBex.IB_Labeler"},{null,"ZenviBex.JWTextButton",null,null,null,defsize,"jwBtn",new Boolean(false),new Boolean(false), new Boolean(false),"JWTextButton",defitems}},
    {{"ZenviBex.IB_Creator","ZenviBex.IB_Labeler"},{null,"java.awt.TextField",null,null,null,defsize,"txtFld",new Boolean(false),new Boolean(false), new Boolean(false),"AWT TextField",null}},
    {{"ZenviBex.IB_Creator","ZenviBex.IB_Labeler"},{null,"java.awt.Button",null,null,null,defsize,"awtBtn",new Boolean(false),new Boolean(false), new Boolean(false),"AWT Button",null}},
    {{"ZenviBex.IB_Creator","ZenviBex.IB_Labeler"},{null,"java.awt.Checkbox",null,null,null,defsize,"awtChk",new Boolean(false),new Boolean(false), new Boolean(false),"AWT CheckBox",null}},
    {{"ZenviBex.IB_Creator","ZenviBex.IB_Labeler"},{null,"java.awt.Label",null,null,null,defsize,"awtLabel",new Boolean(false), new Boolean(false), new Boolean(false),"AWT Label",null}},
    {{"ZenviBex.IB_Creator","ZenviBex.IB_Labeler"},{null,"ZenviBex.TextStatic",null,null,null,defsize,"txtStatic",new Boolean(false), new Boolean(false), new Boolean(false),"Static Text",null}},
    {{"ZenviBex.IB_Creator","ZenviBex.IB_Labeler"},{null,"java.awt.TextArea",null,null,null,defsize,"txtArea",new Boolean(false), new Boolean(false), new Boolean(false),"AWT TextArea",null}}
  };

  /**
   * Index in a descriptor of the list of build-step class names.
   */
  public static final int METHODS=0;
  /**
   * Index in a descriptor of the argument array shared by all of its steps.
   */
  public static final int ARGUMENTS=1;
  /**
   * Before creation, this slot may hold the button kind. Creators overwrite it with the built
   * component, and later steps then read it.
   */
  public static final int COMPONENT=0;
  /**
   * The fully qualified class name that is passed to IClassCreator.instantiate.
   */
  public static final int CONTROLCLASS=1;
  /**
   * Read as a Color by the TextButton branch of IB_ButtonCreator. IB_Creator.SetProperties instead
   * takes its colours from JWColor.
   */
  public static final int BGCOLOR=2;
  public static final int FGCOLOR=3;
  public static final int FONT=4;
  /**
   * Holds the rectangle pair that a container turns into its JazzLayout. A child's value is handed
   * to the parent layout's putProps.
   */
  public static final int LAYOUTDATA=5;
  /**
   * Serves as the JPanel lookup key for a child component. It is also the suffix of the "im-"
   * image name used for push buttons.
   */
  public static final int VARNAME=6;
  public static final int LOCAL=7;
  public static final int HIDDEN=8;
  /**
   * When this holds Boolean true, the component is disabled.
   */
  public static final int DISABLED=9;
  public static final int LABEL=10;
  /**
   * An array of strings that IB_ItemAdder adds to the component.
   */
  public static final int ITEMS=11;
  /**
   * An array of nested descriptors for a container's children. Only argument arrays with a
   * thirteenth slot can carry it.
   */
  public static final int COMPONENTS=12;
}
