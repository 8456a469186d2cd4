/*
 * A search-and-browse panel over the source index held by SourceBase. Keys typed in the search
 * field select the first matching index entry. Arrow keys move the list selection, and Enter opens
 * or browses the selected entry through EditApp. Each selection change goes through
 * actionListSelect, which fills the read-only file and declaration fields, enables the
 * implementors button for interfaces and starts a doc popup. The list is loaded at init and
 * reloaded whenever the application broadcasts "rebuildIndex".
 */
package editapp;

import ZenviBex.GenericButton;
import ZenviBex.IClassCreator;
import ZenviBex.ISelectionProvider;
import ZenviBex.IValue;
import ZenviBex.JApplication;
import ZenviBex.JIBPanel;
import ZenviBex.JListPanel;
import ZenviBex.JWColor;

import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

public class IndexViewer extends JIBPanel implements ISelectionProvider {

TextField searchFld, headFld, fileFld;
GenericButton editBtn, browseBtn, implBtn, browseFileBtn;
JListPanel listPanel;
JDocPopupper jdocPopper;

public String getJIBName() { 
   return "IndexViewer.jib"; 
}

public IndexViewer(IClassCreator creator) {
  super(creator);
}


public void init() {
  super.init();
  searchFld = (TextField) getComponent("searchFld");
  // Up and down are handled on press and left out of the release branch; otherwise releasing an
  // arrow key would rerun actionSearch and snap the selection back to the search match.
  searchFld.addKeyListener(new KeyAdapter() {
	  public void keyReleased(KeyEvent evnt) {
		if (evnt.getKeyCode() == KeyEvent.VK_ENTER) {
			// Plain Enter opens the entry for editing, while Shift+Enter or Ctrl+Enter browses it
			// instead.
			if (!evnt.isShiftDown() && !evnt.isControlDown()) {
				actionEdit(null, null);
			}
			else {
				actionBrowse(null, null);
			}
		}
 		else if((evnt.getKeyCode() != KeyEvent.VK_UP) && (evnt.getKeyCode() != KeyEvent.VK_DOWN)) {
 			actionSearch(evnt, this);
		}
	}
	public void keyPressed(KeyEvent evnt) {
		if (evnt.getKeyCode() == KeyEvent.VK_UP) {
  		listPanel.actionUp(evnt, this);
		} 		
		else if (evnt.getKeyCode() == KeyEvent.VK_DOWN) {
			listPanel.actionDown(evnt, this);
		}	
	} 	
  });
  headFld = (TextField) getComponent("headFld");
  fileFld = (TextField) getComponent("fileFld");
  // These two fields only display the selected entry's file and declaration, and actionListSelect
  // writes them.
  headFld.setEditable(false);
  fileFld.setEditable(false);
  searchFld.setText("");
  browseFileBtn = (GenericButton) getComponent("browseFileBtn");
  editBtn = (GenericButton) getComponent("editBtn");
  editBtn.addTarget(this, "actionEdit");
  browseBtn = (GenericButton) getComponent("browseBtn");
  implBtn = (GenericButton) getComponent("implBtn");
  browseBtn.addTarget(this, "actionBrowse");
  browseFileBtn.addTarget(this, "actionBrowseFile");  
  implBtn.addTarget(this, "actionAllImplementors");
  // The button starts disabled, and actionListSelect enables it only while the selected entry is
  // an interface.
  implBtn.setEnabled(false);
  listPanel = (JListPanel) getComponent("listPanel");
  // A single selection routes to actionListSelect and a double-click to actionEdit, so
  // double-clicking behaves like plain Enter.
  listPanel.binder().addTarget(this, "actionListSelect");
  listPanel.doubleClickBinder().addTarget(this, "actionEdit");
  setBackground(JWColor.For("background"));
  listPanel.setPopUpGetter(EditApp.ServReg);
  EditApp.App.binderApplication().addTarget(this, "actionApplication");
  updateFromSBase();
  freeMem();
}

/**
 * Creates the popup lazily on the first selection and calls init exactly once; later calls reuse
 * the same instance.
 */
JDocPopupper getPopper() {
 if (jdocPopper == null) {
	jdocPopper = new JDocPopupper((Frame)getFrame());
	jdocPopper.init();
 }
 return jdocPopper; 
}

public Object[] getDataSelection() {
  return listPanel.getDataSelection();
}
 
public void pastFirstPaint() { 
  searchFld.requestFocus();
}
 
public Object actionApplication(Object evnt, Object vec) {
  // Only an IValue whose string is "rebuildIndex" reloads the list; every other application event
  // is ignored.
  if (evnt instanceof IValue && ((IValue)evnt).stringValue().equals("rebuildIndex")) {
   updateFromSBase();
  }
  return null;
}

/**
 * Lets other code drive a search; actionSearch ignores its arguments, so the nulls are harmless.
 */
public void setSearchField(String name) {
  searchFld.setText(name);
  actionSearch(null, null);
}

public Object actionEdit(Object evnt, Object vec) {
  IndexEntry entry = (IndexEntry) listPanel.getSelectedObject();
  if (entry != null) {
   ((EditApp)getApplication()).openOrShow(entry);
  }
  return null;
}

public Object actionAllImplementors(Object evnt, Object vec) {
  IndexEntry entry = (IndexEntry) listPanel.getSelectedObject();
  if (entry != null) {
   ((EditApp)getApplication()).openImplementorPanel(entry.realClassName());
  }
  return null;
}

public Object actionBrowse(Object evnt, Object vec) {
  IndexEntry entry = (IndexEntry) listPanel.getSelectedObject();
  if (entry != null) {
   ((EditApp)getApplication()).browse(entry);
  }
  return null;
}

public Object actionBrowseFile(Object evnt, Object vec) {
  IndexEntry entry = (IndexEntry) listPanel.getSelectedObject();
  if (entry != null) {
   ((EditApp)getApplication()).browse(new File (entry.getFileString()));
  }
  return null;
}


/**
 * Looks up the field text in the filtered index and passes the resulting position, including any
 * no-match result, straight to setSelectionIndex.
 */
public Object actionSearch(Object evnt, Object vec) {
   SourceBase base = SourceBase.InstanceFor(this);
   int idx = base.filteredIndex().indexOf(searchFld.getText());
   listPanel.setSelectionIndex(idx); 
   // Setting the selection programmatically does not run the bound targets by itself, so this
   // notify makes actionListSelect update the fields and the doc popup as if the user had clicked.
   listPanel.binder().notifyTargets(this);
   return null;
}

public Object actionListSelect(Object evnt, Object vec) {
  IndexEntry entry = (IndexEntry) listPanel.getSelectedObject();
  implBtn.setEnabled(entry != null && entry.isInterface());
  if (entry != null) {
    fileFld.setText(entry.fileString());
    headFld.setText(entry.declString());
    // getPopper creates the popup on first use, so no popup object exists until an entry is
    // actually selected.
    getPopper().startJDoc(entry, listPanel);   
  }
  else { 
    return null;
  }
   
  return null;
}

public Object menuPopup_allMethodImplementors(Object evnt, Object vec) {
   
   return null;
}

/**
 * Does the same as actionAllImplementors, but from the list's popup menu, so it can run while
 * implBtn is disabled.
 */
public Object menuPopup_allInterfaceImplementors(Object evnt, Object vec) {
  IndexEntry entry = (IndexEntry) listPanel.getSelectedObject();
  if (entry != null) {
   ((EditApp)getApplication()).openImplementorPanel(entry.realClassName());
  }
  return null;
}

public Object menuPopup_subclass(Object evnt, Object vec) {
   
   return null;
}


public void updateFromSBase() { 
   SourceBase base = SourceBase.InstanceFor(this);
   setIndex(base.filteredIndexAsVector()); 
}

public void setIndex(Vector list) {
  try {
   // Reuses the list's current offset and selection index, so a rebuild keeps the scroll position
   // and selected row. A failure is only logged, and the repaint still runs.
   listPanel.setList(list, listPanel.getOffset(), listPanel.getSelectionIndex());
  }
  catch(Exception e) { JApplication.Pln("IndexViewer::setIndex" + e); }
  listPanel.repaint();
}

}
