/*
 * Declares what a layout document offers its editor: access to its undo tracker, root container,
 * persistence and binder, and edits on its LayoutableComponent tree such as selection, grouping,
 * stacking order, alignment, grid snapping, clipboard paste and cloning. It also creates
 * components by class name and reports which values a property class can take when converted from
 * strings.
 */
package norberia;

import ZenviBex.Binder;

import java.awt.Image;
import java.util.Vector;

import synevia.undo.UndoTracker;

public interface ILayoutDoc
{

	public UndoTracker getUndoTracker();

	void deselect();

	public LayoutableComponent addNewComponent( Object classname, Copyable refmodel );

	public boolean canConvertFromString( Class cl );

	public String[] getPossibleValues( Class cl );

	public LayoutableComponent[] selectedComponents();

	public String[] availableClasses();

	public void deleteSelected();

	public void ungroup();

	public void group();

	public void selectedToFront();

	public void alignSize( int newWidth );

	public void alignRightMost();

	public void alignLeftMost( );

	public void alignBottomMost( );

	public void alignCenter( boolean horizontal );

	public void alignTopMost();

	public void selectedToBack();

	public void snapToGrid();

	public void setSelected( LayoutableComponent o, boolean val );

	public void pasteClipboard();

	public void cloneSelected();

	public IGUIPersistence getGUIPersistence();

	public LayoutableContainer getRoot();

	public Binder binder();

	public Object getImageWrapper(Image img);

	public Object instantiate(String classname);

	public void addTarget( Object node, String id );

	public void allComponents( Vector v );
	
}
