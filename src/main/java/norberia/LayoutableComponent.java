package norberia;

import java.awt.Point;
import java.awt.Rectangle;

import synevia.undo.UndoTracker;

/**
 This is an interface, which components must implement, if they are
 to be laid out by the layoutcontroller. Most Methods are didactic, maybe
 only a handful of them are needed.<br>
 Warning: Some methods should be pretended to be very fast - please
 cache whatever you must. (i.e. getSizeBop(point)) -
 vice versa, don't do preconditioning inside these methods, which may not be needed int
 all cases (i.e. setAssocObject(o) or startUseBop() ) which are not called every time...
*/
public interface LayoutableComponent
{
	/**
	 * the undo tracker that records changes to this component
	 */
	public UndoTracker getUndoTracker();

	/**
	 * attach an associated object to this component
	 * @param o
	 */
	public void setAssocObject( Copyable o );

	/**
	 * the associated object attached to this component
	 */
	public Copyable getAssocObject();

	/**
	 * quickly determine the size - and write it in to p
	 * @param p This will receive the size as x=width, y=height
	 */
	public void getSizeBop( Point p );

	/**
	 * set the location of this component
	 * @param x the horizontal location
	 * @param y the vertical
	 */
	public void setLocationBop( int x, int y );

	/**
	 * read out the location of this component
	 * @param p a point to receive the location
	 */
	public void getLocationBop( Point p );

	/**
	 * same as setLocation plus setSize
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void setBoundsBop( int x, int y, int width, int height );

	/**
	 * same as getLocation getSize
	 * @param r
	 */
	public void getBoundsBop( Rectangle r );

	/**
	 * set the selection state - a component should "know" wether it
	 * were selected or not because it might want to look different
	 * when selected.
	 * @param b
	 */
	public void selectBop( boolean b );

	/**
	 * is this component selected?
	 * @return
	 */
	public boolean isSelectedBop();

	/**
	 * Action, that should be performed to make the container reusable,
	 * i.e. not removable anymore from the palette upon an invert action.
	 */
	public void startUseBop();

	/**
	 * Return the parent(!) container, which this component is situated in.
	 * This can't be kept, because it will change from time to time, for example
	 * after ungroup (?)
	 * @return
	 */
	public LayoutableContainer getParentBop();

	/**
	 * create a clone of this component - having the same properties etc,
	 * but unmodified - which I mean to make it look properly again, after I
	 * select one component in the palette and then simply clonk somewhere and
	 * drag around and place it. (tells me it must not look broken in its lazarett
	 * state but rather good as new ;)
	 *
	 * @return
	 */
	public LayoutableComponent createCloneBop();

	/**
	 * one of the most important methods: give me your embedded content object,
	 * so I can fill yourself with data...
	 * @return the object
	 */
	public Object getWrappedBop();

	/**
	 * if the inner component does not support property settings, this can
	 * be implemented by returning some well known target, to which properties
	 * may be set - mostly a BopWrapper will do.
	 */
	public Object getPropertyTargetBop();
}
