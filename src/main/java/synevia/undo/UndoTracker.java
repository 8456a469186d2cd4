/*
 * Records undoable actions in a list, with undoCount as a cursor on the last applied action.
 * Adding an action discards everything after the cursor. setMark flags the current action as the
 * end of a group: undo runs backward down to just above the previous mark, and redo runs forward
 * through the next mark. While undo or redo runs, lockAdd makes addUndoAction ignore actions that
 * the replayed ones record, unless lockMode is off.
 */
package synevia.undo;

import java.util.Vector;

public class UndoTracker{                                                       // UndoTracker

  Vector actions;
  int maxUndoSize=999999;
  /**
   * -1 means nothing has been applied; otherwise it is the index of the most recently applied
   * action.
   */
  int undoCount=-1;
  boolean lockAdd=false;
  /**
   * When false, actions added during undo or redo are still recorded.
   */
  boolean lockMode=true;
  boolean isChanged=false;
  //---------------------------------------------------------------------------
  public UndoTracker(){                                                         // init
    actions= new Vector();
  }
  //---------------------------------------------------------------------------
  public void setIsChanged(boolean b){ isChanged=b; }
  public boolean getIsChanged(){ return isChanged; }
  //---------------------------------------------------------------------------
  public void addUndoAction(IUndoAction action){
    System.out.println(new StringBuffer("adding undo action:").append(action.getDescription()).toString());
    if(lockAdd && lockMode) return;
    setIsChanged(true);
    // Cuts off the redo history. With 5 actions and undoCount 2, setSize(3) drops the last two,
    // and the new action lands at index 3.
    actions.setSize(undoCount+1);
    actions.addElement(action);
    undoCount=actions.size()-1;
  }
  //---------------------------------------------------------------------------
  public void setMark(){
    // Does nothing when no action is applied.
    if(undoCount<0 || undoCount>=actions.size()) return;
    actionAt(undoCount).setMark(true);
  }
  //---------------------------------------------------------------------------
  public IUndoAction last(){ return actionAt(undoCount); }
  //---------------------------------------------------------------------------
  IUndoAction actionAt(int idx){ return (IUndoAction)actions.elementAt(idx); }
  //---------------------------------------------------------------------------
  public boolean canUndo(){ if(undoCount<0 || undoCount>=actions.size()) return false; return true; }
  //---------------------------------------------------------------------------
  public boolean canRedo(){ if(undoCount<-1 || undoCount>=actions.size()-1) return false; return true; }
  //---------------------------------------------------------------------------
  public boolean undo(){             // undo
    if(undoCount<0 || undoCount>=actions.size()) return false;
    boolean b=false;
    try{
      lockAdd=true;
      IUndoAction action=actionAt(undoCount);
      // The action at the cursor is always undone, even when marked, because its mark closes the
      // group being undone. With marks on 1 and 3 and undoCount 4, the first undo runs 4 and stops
      // at 3; the next runs 3 and 2 and stops at 1.
      b=action.performAction(true);
      System.out.println(new StringBuffer("undo:").append(undoCount).append(" ").append(action).toString());
      undoCount--;
      while(undoCount>=0){
        action=actionAt(undoCount);
        if(action.getMark()) break;
        b=action.performAction(true);
        System.out.println(new StringBuffer("undo:").append(undoCount).append(" ").append(action).toString());
        undoCount--;
      }
      lockAdd=false;
    } finally{ lockAdd=false; }

    // Returns the result of the last action performed, which is the lowest index undone.
    return b;
  }
  //---------------------------------------------------------------------------
  public boolean redo(){                                                        // redo
    boolean b=false;
    // Nothing to redo when the cursor already sits on the last action.
    if(undoCount==actions.size()-1) return b;
    try{
      lockAdd=true;
      // Re-applies unmarked actions going forward. A marked one ends the group and is applied by
      // the step below. Starting at -1 with a mark on 1, this runs 0 and the step below runs 1,
      // leaving undoCount at 1.
      while(undoCount+1<actions.size()){
        IUndoAction action=actionAt(undoCount+1);
        if(action.getMark()) break;
        undoCount++;
        System.out.println(new StringBuffer("redo:").append(undoCount).append(" ").append(action).toString());
        // Redo passes false where undo passes true to performAction.
        b=action.performAction(false);
      }
      if(undoCount+1<actions.size()){
        undoCount++;
        IUndoAction action=actionAt(undoCount);
        System.out.println(new StringBuffer("redo:").append(undoCount).append(" ").append(action).toString());
        b=action.performAction(false);
      }
      lockAdd=false;
    } finally{ lockAdd=false; }

    return b;
  }
  //---------------------------------------------------------------------------
  public void setLockMode(boolean lock){ lockMode=lock; }
  //---------------------------------------------------------------------------
  public boolean getLockMode(){ return lockMode; }
}
