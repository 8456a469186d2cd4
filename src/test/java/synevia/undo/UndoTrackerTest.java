/*
 * Checks UndoTracker grouping: two actions are added, a mark is set, and one undo must take back
 * both, one redo redo both. The applied counter tracks the steps: step() raises it when an action
 * is created, and performAction lowers it on undo and raises it on redo.
 */
package synevia.undo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Undo takes back a whole marked group, its first action included. */
public class UndoTrackerTest {

  int applied;

  IUndoAction step() {
    applied++;
    return new IUndoAction() {
      boolean mark;
      public boolean performAction(boolean undo) { applied += undo ? -1 : 1; return true; }
      public String getDescription() { return "step"; }
      public boolean getMark() { return mark; }
      public void setMark(boolean m) { mark = m; }
    };
  }

  @Test
  public void undoTakesBackTheWholeFirstGroup() {
    UndoTracker u = new UndoTracker();
    u.addUndoAction(step());
    u.addUndoAction(step());
    u.setMark();
    u.undo();
    // 0 means both actions were undone, the first of the group included.
    assertEquals(0, applied);
    u.redo();
    assertEquals(2, applied);
  }
}
