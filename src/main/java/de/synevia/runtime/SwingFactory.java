/*
 * Maps UI product names such as "Button" or "Tree" to new Swing objects, and converts property
 * values between objects and strings. Borders and insets are converted here, and every other type
 * is passed to a BasicTypeMapper. A single shared instance comes from This(). createInstance wraps
 * some products in a JScrollPane, and getPropertyTarget uses the static direct and spane sets to
 * find the component whose properties are set, so the two must agree on which products are
 * wrapped. The public IsDesignTime flag adds placeholder children and turns on the class table and
 * icon lookup.
 */
package de.synevia.runtime;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.beans.BeanInfo;
import java.beans.Beans;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.text.JTextComponent;

import synevia.beans.SimpleClassLoader;

/**
 * Product Factory for Swing
 * 
 * Creates the Java objects
 * for UI Products and converts
 * property values to and from strings.
 *
 */
 

public class SwingFactory implements ITypeMapper
{
    /**
     * Shared instance, created lazily by This().
     */
    static          SwingFactory          This;
    /**
     * When true, createInstance adds placeholder children and loads beans only through
     * SimpleClassLoader.ourLoader; when false, getIcon returns null and getClassTable builds
     * nothing.
     */
    public static boolean                 IsDesignTime;
    /**
     * Product-name sets filled by the static initializer: products whose own object takes
     * properties, and products whose object is a JScrollPane around the real view.
     */
    static          SmallMemTable         direct = new SmallMemTable(), spane = new SmallMemTable();
    ITypeMapper     mapper;
    /**
     * Lookup built from getProducts on the first isProduct call.
     */
    SmallMemTable   prods;
    String          products[];

    static SmallMemTable images, classTable;

    /**
     * Creates the instance on the first call and gives it a BasicTypeMapper; later calls return
     * that same object.
     */
    public static SwingFactory This()
    {
	if(This==null)
        {
	    This = new SwingFactory();
	    This.mapper = new BasicTypeMapper(null);
	}
	return This;
    }

    public Object extractFromString(String s, Class clazz)
    {
	// Border names map to shared BorderUIResource instances, except EmptyBorder, which is new and
	// zero-sized. The Border class is looked up once and cached in borderClass.
	if(clazz == (borderClass!=null?borderClass:(borderClass=classForName("javax.swing.border.Border"))))
	{
	    if("RaisedBevelBorder".equals(s))
		return BorderUIResource.getRaisedBevelBorderUIResource();
	    if("LoweredBevelBorder".equals(s))
		return BorderUIResource.getLoweredBevelBorderUIResource();
	    if("EmptyBorder".equals(s))
		return new EmptyBorder(0,0,0,0);
	    if("LineBorder".equals(s))
		return BorderUIResource.getBlackLineBorderUIResource();
	    if("EtchedBorder".equals(s))
		return BorderUIResource.getEtchedBorderUIResource();
	}
	else if(clazz == (insetsClass!=null?insetsClass:(insetsClass=classForName("java.awt.Insets"))))
	{
	    // The parsed values go to the Insets constructor, which takes top, left, bottom, right, in
	    // the order v[3], v[2], v[1], v[0], so which text value lands on which side depends on the
	    // order ParseMultiInt returns them.
	    int v[] = XMLInstantiator.ParseMultiInt(s, 4);
	    return new Insets(v[3],v[2],v[1],v[0]);
	}
	// Any other type, or a border name not listed above, is left to the mapper.
	return mapper.extractFromString(s,clazz);
    }
 
    public boolean isIntegralType(Class c) { return mapper.isIntegralType(c); }
    
    public String createString(Object o)
    {
	// Null becomes the text "null", not a null reference.
	if(o==null)
	    return "null";

	if(isInstanceOf(o.getClass(), borderClass!=null?borderClass:(borderClass=classForName("javax.swing.border.Border"))))
	{
	    // Any BevelBorder whose type is not RAISED is written as lowered; borders of kinds not
	    // tested here, such as TitledBorder, go on to the mapper.
	    if(o instanceof BevelBorder)
	    {
		if(((BevelBorder)o).getBevelType() == BevelBorder.RAISED)
		    return "RaisedBevelBorder";
		else
		    return "LoweredBevelBorder";
	    }
	    if(o instanceof EmptyBorder)
		return "EmptyBorder";
	    if(o instanceof LineBorder)
		return "LineBorder";
	    if(o instanceof EtchedBorder)
		return "EtchedBorder";
	}
	else if(o instanceof Insets)
	{
	    Insets x = (Insets)o;
	    // Written as top,left,bottom,right, so new Insets(1,2,3,4) gives "1,2,3,4".
	    return ""+x.top+","+x.left+","+x.bottom+","+x.right;
	}

	return mapper.createString(o);
    }

    public boolean isInstanceOf(Class c1, Class c2)
    { 
	return mapper.isInstanceOf(c1,c2);
    }
        
    public Object getPropertyTarget(Object product, String set)
    {
	// Checked before the direct set, which also lists Group, so a group's properties go to a
	// GroupBeanTarget; the product must be a JPanel or the cast fails.
	if("Group".equals(set))
	    return new GroupBeanTarget((JPanel)product);

	if(direct.get(set)!=null)
	    return product;

	// products wrapped in a scroll pane expose the view inside it
	if(spane.get(set)!=null)
	    return ((JScrollPane)product).getViewport().getView();

	// Products in neither set, such as JXEBean products, are their own target.
	return product;
    }

    public Object createInstance(String product)
    {
	// The six products listed in spane are built as scroll panes around the real view, which
	// getPropertyTarget later unwraps.
	if ("ListBox".equals(product))
	    return new JScrollPane(new JList());

	if("Tree".equals(product))
	    return new JScrollPane(new JTree());

	if("Table".equals(product))
	    return new JScrollPane(new JTable(), ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	if("HtmlView".equals(product))
	{
	    // The HTML pane is read-only and added to the viewport directly, with its backing store
	    // turned off.
	    JTextComponent ep = new JEditorPane("text/html","<b>Html</b>Pane");
	    ep.setEditable(false);
	    JScrollPane scrollpane = new JScrollPane();
            JViewport viewport = scrollpane.getViewport();
	    viewport.add(ep);
	    viewport.setBackingStoreEnabled(false);
	    return scrollpane;
	}

	if("RichTextView".equals(product))
	{
	    JEditorPane ep = new JEditorPane("text/rtf","This is a RTF JEditorPane");
	    return new JScrollPane(ep);
	}

	if("PlainText".equals(product))
	{
	    JEditorPane ep = new JEditorPane("text/plain","This is a plain text JEditorPane");
	    return new JScrollPane(ep);
	}

	if("TextField".equals(product))
	    return new JTextField("TextField");

	if("PasswordTextField".equals(product))
	    return new JPasswordField("password");

	if("ComboBox".equals(product))
	    return new JComboBox();

	if("Button".equals(product))
	{
	    AbstractButton b = new JButton("a Button");
	    b.setMargin(new Insets(1,1,1,1));
	    return b;
	}

	if("CheckBox".equals(product))
	    return new JCheckBox("a Checkbox");

	if("RadioButton".equals(product))
	    return new JRadioButton("a RadioButton");

	if("Slider".equals(product))
	    return new JSlider();

	if("ScrollPane".equals(product))
	    return new JScrollPane();

	if("ProgressBar".equals(product))
	    return new JProgressBar();

	if("ColorChooser".equals(product))
	    return new JColorChooser();

	if("DesktopPane".equals(product))
	    return new JDesktopPane();

	if("TabPanel".equals(product))
	    return new JPanel();

	if("EmptyContainer".equals(product))
	{
	    Component p = new JPanel();
	    // Differs from TabPanel's plain JPanel only by this component name.
	    p.setName("klarinettenhupfer");
	    return p;
	}

	if("Label".equals(product))
	    return new JLabel("a Label");

	if("MenuBar".equals(product))
	{
	    JMenuBar bar = new JMenuBar();
	    // Placeholder children for MenuBar, ToolBar and SplitPane are added only at design time;
	    // at run time these start empty.
	    if(IsDesignTime)
		bar.add(new JMenu("Menu"));
	    return bar;
	}

	if("ScrollBar".equals(product))
	    return new JScrollBar();

	if("TextArea".equals(product))
	    return new JTextArea("a TextArea");

	if("ToggleButton".equals(product))
	{
	    AbstractButton b = new JToggleButton("a ToggleButton");
	    b.setMargin(new Insets(1,1,1,1));
	    return b;
	}

	if("ToolBar".equals(product))
	{
	    Container p = new JToolBar();
	    if(IsDesignTime)
		p.add(new JButton("Action"));
	    return p;
	}

	if("Group".equals(product))
	{
	    JComponent p = new JPanel();
	    // Title "none" with justification 1 and position 2, which are TitledBorder.LEFT and
	    // TitledBorder.TOP, in a 12-point bold helvetica font.
	    p.setBorder(new TitledBorder(null, "none", 1,2,Font.decode("helvetica-bold-12")));
	    return p;
	}

	if("SplitPane".equals(product))
	{
	    Container split = new JSplitPane();
	    if(IsDesignTime)
	    {
		split.add("left",new JPanel());
		split.add("right",new JPanel());
	    }
	    return split;
	}

	if("TabbedPane".equals(product))
	    return new JTabbedPane();
	
	// Names starting with "JXEBean" carry a bean class name after the 7-character prefix, so
	// "JXEBeanjava.awt.Button" yields "java.awt.Button". A null product skips every branch above
	// because each equals is called on the literal.
	if(product!=null && product.startsWith("JXEBean"))
	{
	    String className = product, className1;
	    Object obj = null;
	    className1 = className.substring(7);

	    SimpleClassLoader loader = null;
	    
	    // Stays null if reading ourLoader throws, in which case only the default loader is tried.
	    try
	    {
		loader = SimpleClassLoader.ourLoader;
	    }
	    catch(Exception efd)
	    { }
	    
	    try
	    {
		// At design time with a loader, the bean is loaded only through that loader; otherwise the
		// default loader is tried first, its failure is swallowed, and the loader is the second
		// try.
		if (IsDesignTime && loader != null)
		    obj = Beans.instantiate(loader, className1);
		else
		{
		    if (SwingInstantiator.DEBUG)
			System.out.println("instantiate:" + className1+"_");
		    
		    try
		    {
			obj = Beans.instantiate(null, className1);
		    }
		    catch (Exception e)
		    { }
		    
		    if(obj==null && loader != null)
			obj = Beans.instantiate(loader, className1);
		}
	    }
	    catch(Exception e)
	    {
		// A failure is printed and leaves obj null, so the method returns null.
		e.printStackTrace();
	    }

	    if(obj==null)
		return null;

	    // Swing components are returned as they are. Other AWT components go in the center of a
	    // BorderLayout ComponentWrapper, and non-visual beans are wrapped in an InvisibleBean that
	    // keeps the full product name.
	    if(obj instanceof JComponent)
	    { }
	    else if(obj instanceof Component)
	    {
		ComponentWrapper wrapper = new ComponentWrapper();
		wrapper.setLayout(new BorderLayout());
		wrapper.add("Center", (Component)obj);
		obj = wrapper;
	    }
	    else
	    {
		obj = new InvisibleBean(product, obj);
	    }
	    return obj;
	}

	// Unknown product names give null.
	return null;
    }

    public boolean isProduct(String s)
    {
	// Built once from getProducts; later edits to that array are not seen here.
	if(prods==null)
	{
	    prods = new SmallMemTable();
	    for(int i=0;i<getProducts().length;i++)
		prods.put(getProducts()[i],Boolean.TRUE);
	}

	// TabPanel counts as a product though getProducts does not list it.
	if(prods.get(s)!=null || s.equals("TabPanel"))
	    return true;
	else
	    return false;
    }

    public String[] getProducts()
    {
	// Built on the first call; the same array is returned each time, so a caller that edits it
	// changes what later callers see.
	if(products==null)
	    products = new String[] {
		"ListBox", "Tree", "Table", "HtmlView", "RichTextView", "PlainText", 
		"TextField", "PasswordTextField",	"ComboBox", "Button", "CheckBox", "RadioButton", "Slider",
		 "ScrollPane", "ProgressBar", "ColorChooser", "DesktopPane", "Label",
		 "MenuBar", "ScrollBar", "TextArea", "ToggleButton", "ToolBar",
		 "Group", "SplitPane", "TabbedPane", "EmptyContainer"};
	return products;
    }

    public static SmallMemTable getClassTable()
    {
	// Only built at design time; at run time this returns null unless an earlier design-time call
	// built it. Scroll-pane products map to the class of their inner view, such as ListBox to
	// JList. The three editor views share JEditorPane, Group and EmptyContainer share JPanel, and
	// TabPanel has no entry.
	if(IsDesignTime && classTable==null)
	{
	    classTable = new SmallMemTable(40);
	    classTable.put("ListBox", listClass !=null?listClass:(listClass =classForName("javax.swing.JList")) );
	    classTable.put("Tree", treeClass !=null?treeClass:(treeClass =classForName("javax.swing.JTree")) );
	    classTable.put("Table", tableClass !=null?tableClass:(tableClass =classForName("javax.swing.JTable")) );
	    classTable.put("HtmlView", editorPaneClass !=null?editorPaneClass:(editorPaneClass =classForName("javax.swing.JEditorPane")) );
	    classTable.put("RichTextView", editorPaneClass !=null?editorPaneClass:(editorPaneClass =classForName("javax.swing.JEditorPane")) );
	    classTable.put("PlainText", editorPaneClass !=null?editorPaneClass:(editorPaneClass =classForName("javax.swing.JEditorPane")) );
	    classTable.put("TextField", textFieldClass !=null?textFieldClass:(textFieldClass =classForName("javax.swing.JTextField")) );
	    classTable.put("PasswordTextField", passwordFieldClass !=null?passwordFieldClass:(passwordFieldClass =classForName("javax.swing.JPasswordField")) );
	    classTable.put("ComboBox", comboBoxClass !=null?comboBoxClass:(comboBoxClass =classForName("javax.swing.JComboBox")) );
	    classTable.put("Button", buttonClass !=null?buttonClass:(buttonClass =classForName("javax.swing.JButton")) );
	    classTable.put("CheckBox", checkBoxClass !=null?checkBoxClass:(checkBoxClass =classForName("javax.swing.JCheckBox")) );
	    classTable.put("RadioButton", radioButtonClass !=null?radioButtonClass:(radioButtonClass =classForName("javax.swing.JRadioButton")) );
	    classTable.put("Slider", sliderClass !=null?sliderClass:(sliderClass =classForName("javax.swing.JSlider")) );
	    classTable.put("ScrollPane", scrollPaneClass !=null?scrollPaneClass:(scrollPaneClass =classForName("javax.swing.JScrollPane")) );
	    classTable.put("ProgressBar", progressBarClass !=null?progressBarClass:(progressBarClass =classForName("javax.swing.JProgressBar")) );
	    classTable.put("ColorChooser", colorChooserClass !=null?colorChooserClass:(colorChooserClass =classForName("javax.swing.JColorChooser")) );
	    classTable.put("DesktopPane", desktopPaneClass !=null?desktopPaneClass:(desktopPaneClass =classForName("javax.swing.JDesktopPane")) );
	    classTable.put("Label", labelClass !=null?labelClass:(labelClass =classForName("javax.swing.JLabel")) );
	    classTable.put("MenuBar", menuBarClass !=null?menuBarClass:(menuBarClass =classForName("javax.swing.JMenuBar")) );
	    classTable.put("ScrollBar", scrollBarClass !=null?scrollBarClass:(scrollBarClass =classForName("javax.swing.JScrollBar")) );
	    classTable.put("TextArea", textAreaClass !=null?textAreaClass:(textAreaClass =classForName("javax.swing.JTextArea")) );
	    classTable.put("ToggleButton", toggleButtonClass !=null?toggleButtonClass:(toggleButtonClass =classForName("javax.swing.JToggleButton")) );
	    classTable.put("ToolBar", toolBarClass !=null?toolBarClass:(toolBarClass =classForName("javax.swing.JToolBar")) );
	    classTable.put("Group", panelClass !=null?panelClass:(panelClass =classForName("javax.swing.JPanel")) );
	    classTable.put("SplitPane", splitPaneClass !=null?splitPaneClass:(splitPaneClass =classForName("javax.swing.JSplitPane")) );
	    classTable.put("TabbedPane", tabbedPaneClass !=null?tabbedPaneClass:(tabbedPaneClass =classForName("javax.swing.JTabbedPane")) );
	    classTable.put("EmptyContainer", panelClass !=null?panelClass:(panelClass =classForName("javax.swing.JPanel")) );
	}
	return classTable;
    }

    public Image getIcon(String product)
    {
	if(IsDesignTime)
	{
	    if(images==null)
		images = new SmallMemTable();
	    // Icons are cached per product name; a product with no class entry gets null and is not
	    // cached, so it is looked up again next time.
	    Image i = (Image)images.get(product);
	    if(i==null)
	    {
		Class c = (Class)(getClassTable().get(product));

		if(c!=null)
		{
		    // Uses the 16x16 color icon from the class's BeanInfo, falling back to JPanel's icon
		    // when that class has none.
		    i = XMLInstantiator.getBeanInfo(c).getIcon(BeanInfo.ICON_COLOR_16x16);
		    if(i==null)
			i = XMLInstantiator.getBeanInfo(panelClass!=null?panelClass:(panelClass=classForName("javax.swing.JPanel"))).getIcon(BeanInfo.ICON_COLOR_16x16);
		    images.put(product, i);
		}
	    }
	    return i;
	}
	return null;
    }

    static Class classForName(String name)
    {
	// Turns the checked ClassNotFoundException into an unchecked error, so the cached-class
	// expressions can call this inline.
	try
	{
	    return Class.forName(name);
	}
	catch(ClassNotFoundException e)
	{
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    /**
     * Class caches, null until first use, each filled through classForName by the expression that
     * reads it.
     */
    static Class borderClass;
    static Class insetsClass;
    static Class listClass;
    static Class treeClass;
    static Class tableClass;
    static Class editorPaneClass;
    static Class textFieldClass;
    static Class passwordFieldClass;
    static Class comboBoxClass;
    static Class buttonClass;
    static Class checkBoxClass;
    static Class radioButtonClass;
    static Class sliderClass;
    static Class scrollPaneClass;
    static Class progressBarClass;
    static Class colorChooserClass;
    static Class desktopPaneClass;
    static Class labelClass;
    static Class menuBarClass;
    static Class scrollBarClass;
    static Class textAreaClass;
    static Class toggleButtonClass;
    static Class toolBarClass;
    static Class panelClass;
    static Class splitPaneClass;
    static Class tabbedPaneClass;


    static
    {
	// lis and sli are disjoint and together hold every name from getProducts plus TabPanel, and
	// sli must match the products createInstance wraps in a JScrollPane. ScrollPane is in lis, so
	// a bare scroll pane is its own target.
	String lis[] = {"TextField","PasswordTextField","ComboBox","Button","CheckBox","RadioButton",
			"Slider","ScrollPane","ProgressBar","ColorChooser","DesktopPane","Label","MenuBar",
			"ScrollBar","TextArea","ToggleButton","ToolBar","Group","SplitPane","TabbedPane",
			"TabPanel", "EmptyContainer" };
	String sli[] = {"ListBox", "Tree", "Table", "HtmlView", "RichTextView", "PlainText" };
	for(int i=0; i<lis.length; i++)
	    direct.put(lis[i], Boolean.TRUE);
	for(int i=0; i<sli.length; i++)
	    spane.put(sli[i], Boolean.TRUE);
    }
}
