/*
 * A Swing window that hosts a layout editor, with a BopSwingRoot in its centre and one
 * UndoTracker. Most editing commands go to the root's currently active LayoutController. Alignment
 * commands and newly added components also record undo actions on the frame's tracker. The frame
 * also supplies the editor with Swing-specific services: icons, component creation, the list of
 * available classes, value choices for properties, persistence and a walk over the component tree.
 */
package norberia.swing;

import ZenviBex.Binder;

import de.synevia.runtime.SwingFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.JFrame;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import norberia.Copyable;
import norberia.IGUIPersistence;
import norberia.ILayoutDoc;
import norberia.LayoutController;
import norberia.LayoutableComponent;
import norberia.LayoutableContainer;

import synevia.undo.UndoTracker;

public class SwingEditFrame extends JFrame 
	implements ILayoutDoc,FocusListener
	{
	/**
	 * Editing surface placed in the BorderLayout centre; the binder, the active controller and the
	 * component tree are all reached through it.
	 */
	BopSwingRoot root;
	/**
	 * Created once in the constructor and shared: the alignment methods and addNewComponent both
	 * record their undo actions here.
	 */
	UndoTracker undoTracker;
	
	public UndoTracker getUndoTracker(){return undoTracker;}
	
	
	public SwingEditFrame ( String title)
		{
		super();
		this.setTitle ( title );
		
		undoTracker = new UndoTracker();
		setLayout(new BorderLayout());
		root = new BopSwingRoot();
		add("Center",root);
		
		addFocusListener( this );
		
		setName("hidFormEditor");
		
		}
		
	public void preProcessKeyEvent(KeyEvent e){
		// Only KEY_PRESSED events go to the binder targets, before the default processing runs;
		// releases and typed events are passed on without notice.
		if (e.getID() == e.KEY_PRESSED){
			binder().notifyTargets(new Object[]{"keyPressed",e});
			}
		super.preProcessKeyEvent( e );
		}
	public Binder binder(){
		return root.binder();
		}
	public LayoutableContainer getRoot()
		{
		return root.bopRoot;
		}	

        /**
         * Looked up again on every call rather than cached, so each command acts on whichever
         * controller is active at that moment.
         */
        LayoutController getActiveController()
		{
		return root.getBopRoot().
				getControllerBop().getActiveController();
		}
	public void ungroup()
		{
		getActiveController().ungroup();
		}

	public void snapToGrid()
		{
		getActiveController().snapToGrid();
		}

	public void setSelected ( LayoutableComponent element, boolean selected )
		{
		getActiveController().setSelected( element, selected );
		}

	public void selectedToFront()
		{
		getActiveController().selectedToFront();
		}

	public void selectedToBack()
		{
		getActiveController().selectedToBack();
		}


	public LayoutableComponent[] selectedComponents()
		{
		return getActiveController().selectedComponents();
		}

	public Object getImageWrapper(Image i ){
	return new ImageIcon(i);
	}
	public void pasteClipboard(){
		getActiveController().pasteClipboard(getActiveController().view);
		}
	public void group(){
		getActiveController().group();
		}
	public void deselect(){
		getActiveController().deselect();
		}
	public void deleteSelected(){
		this.getActiveController().deleteSelected();
		}
	public Image getIcon(String name){
		return SwingFactory.This().getIcon( name );
		}	
	public void cloneSelected()
		{
		getActiveController().cloneSelected();
		}
	public void alignSize(int dir){
			// The active controller gets the frame's undo tracker, so the alignment can be undone;
			// the other alignment methods below do the same.
			getActiveController().alignSize( dir,getUndoTracker() );
		}
	public void alignTopMost(){ getActiveController().alignTopMost( getUndoTracker() );	}
	public void alignCenter(boolean x){ getActiveController().alignCenter( x,getUndoTracker() ); }
	public void alignRightMost(){ getActiveController().alignRightMost( getUndoTracker() );}
	public void alignLeftMost(){ getActiveController().alignLeftMost( getUndoTracker() );}
	public void alignBottomMost(){ getActiveController().alignBottomMost( getUndoTracker() );}
	public void addTarget( Object t, String n)
		{
		getActiveController().binder().addTarget(t,n);
		}

	public void focusLost( FocusEvent e )
			{
			}
		public void focusGained( FocusEvent e )
			{
			// Focus gain is reported through the active controller's binder, while key presses go
			// through the root binder.
			getActiveController().binder().notifyTargets( "focusGained" );
			}
	public Object instantiate( String name )
		{
		try
			{
			// The cast is inside the try, so a product that is not a JComponent also ends in a
			// printed stack trace and a null result.
			return (JComponent)SwingFactory.This().createInstance( name );
			}
		catch (Exception e)
			{
			e.printStackTrace();
			return null;
			}
		}
	BopContainer getActContainer(){return (BopContainer)this.getActiveController().view;}
		public LayoutableComponent addNewComponent
			( 
			Object jcomp
			, Copyable assoc
			)
			{
			JComponent comp = (JComponent)jcomp;
			BopComponent c	= BopComponent.New(comp);
			c.setAssocObject(assoc);
			// The component is first added at 0,0 and selected; its real bounds are set after its
			// preferred size is clamped.
			getActContainer().addLayComponentBop(0,0,c);
			
			c.selectBop(true);
			Dimension d = comp.getPreferredSize();
			
			// Each side is clamped to a range (width 24..200, height 16..200) and then padded by
			// 40. For example, a preferred size of 300x5 gives 200x16, so the bounds become
			// 10,10,240,56.
			d.width 	= Math.max(24, d.width);
			d.height 	= Math.max(16, d.height);
			d.width 	= Math.min(200, d.width);
			d.height 	= Math.min(200, d.height);

			// magic numbers
			c.setBoundsBop(10,10,d.width+40,d.height+40);
			
			// The undo action records the same rectangle as the bounds set above, together with
			// the parent the component was added to.
			getUndoTracker().addUndoAction(
				new AddDelAction(c,
					new Rectangle(10,10,d.width+40,d.height+40),
					c.getParentBop(),false)
				

				);
			getActContainer().repaint();
			return c;
			}
static Class borderClass;
	/**
	 * Returns true only for primitive boolean, not for Boolean.class.
	 */
	public boolean canConvertFromString(Class type)
		{
		if ( type != Boolean.TYPE )
			return false;
		else
			return true;
		}
	public String[] getPossibleValues(Class type)
		{
		if ( type == Boolean.TYPE ) return new String[]{"true","false"};
			else
		if ( type == (borderClass!=null ? borderClass : (borderClass = classForName("javax.swing.border.Border")))
		)
			{
			return new String[] {"none", "etched", "bevelRaised" , "bevelLowered" , "line"};
			}
			else
			return null;
		}
	public String[] availableClasses()
		{
		return SwingFactory.This().getProducts();
		}
	public IGUIPersistence getGUIPersistence()
		{
		return new SwingPersistance( SwingFactory.This() );
		}
	public void allComponents( Vector v )
		{
		// The root container comes first, then its descendants in depth-first pre-order.
		BopContainer rc = root.getBopRoot();
		v.addElement( rc );
		this.allComponents(v,rc);
		
		}
	public void allComponents( Vector v , LayoutableContainer c )
		{
		for ( int i = 0; i < c.serialCountBop(); i++ )
			{
			v.addElement( c.serialAt(i) );
			// Nested containers are walked right after they are added, so each child's subtree
			// comes before its next sibling.
			if ( c.serialAt(i) instanceof LayoutableContainer )
				allComponents( v ,  (LayoutableContainer) c.serialAt(i) );
			}
		}
	static Class classForName(String name) {
    		try{
    			return Class.forName(name);
    		}catch ( ClassNotFoundException ce )
    			{	
    				// A missing class is rethrown as an unchecked error, which lets the call sit
    				// inside the conditional expression in getPossibleValues.
    				throw new NoClassDefFoundError( ce.getMessage() );
    			}

    	}
}
