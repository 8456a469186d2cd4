/*
 * Base for undo steps on one form component: it holds the target and a mark flag read and set
 * through getMark and setMark, and reports every step as invertible.
 */
package norberia.swing;

import norberia.LayoutableComponent;

import synevia.undo.IUndoAction;

/**
 * Undo step on one component of a form.
 */
public abstract class BopUndoAction implements IUndoAction
{
	protected LayoutableComponent target;
	boolean mark = false;

	public BopUndoAction( LayoutableComponent target )
	{
		this.target = target;
	}

	public boolean getMark()
	{
		return mark;
	}

	public void setMark( boolean mark )
	{
		this.mark = mark;
	}

	public boolean isInvertable()
	{
		return true;
	}
}
