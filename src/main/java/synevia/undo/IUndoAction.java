package synevia.undo;

/**
 * One step that UndoTracker can undo and redo. A set mark closes a group of steps that undo and
 * redo treat as one.
 */
public interface IUndoAction {
	/**
	 * Undoes (undo true) or redoes the step; false reports that it could not be done.
	 */
	boolean performAction(boolean undo);

	String getDescription();

	boolean getMark();

	void setMark(boolean mark);
}
