/*
 * A control panel for building the source index. init binds the buttons, fills the default private
 * and exclude package lists and enters the CLEAN state. setState is the single place that enables
 * or disables the buttons for the BUILDING, COMPACTING and CLEAN phases. The build entry points
 * switch to BUILDING and pass a directory list to SourceBase; that list is refilled whenever the
 * application signals "propertiesRead" or "ScanSourceChanged". setApplication must run before
 * init, because init registers with app.binderApplication(). errorList is not looked up here and
 * has to be assigned from outside before a build.
 */
package editapp;

import ZenviBex.GenericButton;
import ZenviBex.IValue;
import ZenviBex.JApplication;
import ZenviBex.JIBPanel;
import ZenviBex.JListPanel;
import ZenviBex.JWColor;
import ZenviBex.JWPercentBar;
import ZenviBex.JWStatusListener;
import ZenviBex.JWTextButton;
import ZenviBex.ListItem;
import ZenviBex.TextStatic;

import java.awt.Cursor;
import java.awt.TextField;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.Vector;

import synevia.tools.PropWriter;

public class IndexerOptions extends JIBPanel {

 EditApp app;
 GenericButton defPrivateBtn, defExcludeBtn, setupBtn, stopBtn, compactBtn, clearBtn, buildBtn, idleChk;
 JWPercentBar percentBar;
 JListPanel listPanel, errorList;
 TextField excludeFld, privateFld;
 TextStatic status;

 public String getJIBName() { 
    return "IndexBuilder.jib"; 
 }

public void setApplication(EditApp app) {
  this.app = app; 
}

public void init() {
 super.init();
 buildBtn   		= (GenericButton) getComponent("index-build");
 stopBtn   	 	= (JWTextButton) getComponent("stopBtn");
 compactBtn  	= (JWTextButton) getComponent("compactBtn");
 clearBtn    	= (JWTextButton) getComponent("clearBtn");
 percentBar 	= (JWPercentBar) getComponent("percentBar");
 defPrivateBtn 	= (JWTextButton) getComponent("defPrivateBtn");
 defExcludeBtn 	= (JWTextButton) getComponent("defExcludeBtn");
 setupBtn  	 	= (JWTextButton) getComponent("setupBtn");
 excludeFld 	= (TextField) getComponent("excludeFld");
 privateFld 	= (TextField) getComponent("privateFld");
 idleChk 	 	= (GenericButton) getComponent("idleChk");
 // The idle-build checkbox is hidden and unpressed at start, but its state is still saved and
 // restored by the property methods.
 idleChk.setVisible(false);
 idleChk.setPressed(false);
 percentBar.setMaxVal(0);
 percentBar.setVal(0);
 buildBtn.binder().addTarget(this, "actionBuild"); 
 compactBtn.binder().addTarget(this, "actionCompact"); 
 clearBtn.binder().addTarget(this, "actionClear"); 
 stopBtn.addTarget(this, "actionStop"); 
 defPrivateBtn.addTarget(this, "actionDefPrivate"); 
 defExcludeBtn.addTarget(this, "actionDefExclude"); 
 setupBtn.addTarget(this, "actionSetup"); 
 listPanel = (JListPanel) getComponent("listPanel");
 listPanel.clear();
 listPanel.noHorz();
 status = (TextStatic) getComponent("txtStatic");
 app.binderApplication().addTarget(this, "actionApplication");
 setBackground(JWColor.For("background"));
 status.setText(""); 
 // Fills both fields with the defaults, and loadProperty later overwrites them with any saved
 // text.
 actionDefPrivate(null,null);
 actionDefExclude(null,null);
 idleChk.addTarget(this, "actionIdleChk");
 // Starts in CLEAN, so build, compact and clear are enabled and stop is disabled.
 setState(2);
 compactBtn.hide();
 freeMem();
}

/**
 * Pressing the idle checkbox starts a background build; unpressing it calls hardTerminate on the
 * SourceBase.
 */
public Object actionIdleChk(Object event, Object vec) {
   if (idleChk.isPressed()) {
	actionBuild(null, null);
   }
   else {
	SourceBase base = SourceBase.InstanceFor(this);
	base.hardTerminate();
   }
 
 return null;
}

public Object actionDefPrivate(Object evnt, Object vec) {
   // A semicolon-separated list of package prefixes, each one ending in a dot.
   privateFld.setText("sun.;sunw.;com.;java.;ms.;javax.");
   return null;
}

public Object actionDefExclude(Object evnt, Object vec) {
   excludeFld.setText("java.text.resources;javax.swing.plaf");
   return null;
}

public Object actionSetup(Object evnt, Object vec) {
	EditApp.App.openOptions("Workspace Options");
    return null;
}

final static int BUILDING = 0, COMPACTING = 1, CLEAN = 2;
/**
 * The three constants select which buttons can be used. Stop is enabled only while BUILDING, and
 * COMPACTING disables all four buttons. Any other value leaves the buttons unchanged.
 */
void setState(int state) {
  switch (state) {
  case BUILDING:
	 stopBtn.setEnabled(true);
	 compactBtn.setEnabled(false);
	 buildBtn.setEnabled(false);
	 clearBtn.setEnabled(false);
	 break; 
  case COMPACTING: 
	 stopBtn.setEnabled(false);
	 compactBtn.setEnabled(false);
     buildBtn.setEnabled(false);
	 clearBtn.setEnabled(false);
	 break;
  case CLEAN:
	 stopBtn.setEnabled(false);
	 compactBtn.setEnabled(true);
	 buildBtn.setEnabled(true);
	 clearBtn.setEnabled(true);
	 break;
  }
}

public Object actionApplication(Object evnt, Object vec) {
  // Requires an IValue whose value is a String before any stringValue comparison is made.
  if (evnt instanceof IValue && ((IValue)evnt).value() instanceof String) {
   if ((evnt instanceof IValue) && ((IValue)evnt).stringValue().equals("rebuildIndex"))
     setState(CLEAN);
   if (((IValue)evnt).stringValue().equals("propertiesRead") || 
	   ((IValue)evnt).stringValue().equals("ScanSourceChanged")) {
	  // Wraps each scannable directory in a ListItem around a File. setList with -1 as the
	  // selection index is what this refill passes.
	  Vector sourceList = app.getScanableDirs();
      Vector fileList = new Vector(sourceList.size());
     for (int i = 0; i < sourceList.size(); i++) {
           ListItem si = new ListItem(new File( sourceList.elementAt(i).toString()));
           fileList.addElement(si);
     } 
     listPanel.setList(fileList, 0, -1);
     listPanel.repaint(); 
   }
 }
 return null;    
}

/**
 * Shows the wait cursor while compacting. The cursor is restored in finally, but CLEAN is set only
 * after compact returns normally.
 */
public synchronized Object actionCompact(Object evnt, Object vec) { 
   getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
   setState(COMPACTING);  
   try {
      SourceBase base = SourceBase.InstanceFor(this);
      // The parent is cast to JWStatusListener, so this panel must sit inside a status listener
      // such as IndexerPanel.
      base.compact((JWStatusListener) getParent());
   }
   finally {
	 getFrame().setCursor(Cursor.getDefaultCursor());
   } 
   setState(CLEAN); 
   return null; 
}

public synchronized Object actionClear(Object evnt, Object vec) { 
   setState(COMPACTING);  
   try {
	 // EditApp.Resetting stays true only for the duration of reset, and finally clears it even if
	 // reset throws.
	 EditApp.Resetting = true;
	 getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
     SourceBase base = SourceBase.InstanceFor(this);
     base.reset();
   }
   finally {
	 getFrame().setCursor(Cursor.getDefaultCursor());
	 EditApp.Resetting = false;
     setState(CLEAN);  
   } 
   return null; 
}

public synchronized void buildSynchronous() {
   buildSynchronous(true);
}
/**
 * Builds the listed directories synchronously, with the parent panel as the progress listener; the
 * wait flag is passed as the last argument.
 */
public synchronized void buildSynchronous(boolean wait) {
  setState(BUILDING);
  SourceBase base = SourceBase.InstanceFor(this);
  base.buildSynchronous(listPanel.getList(), errorList, (JWStatusListener)getParent(), true, false, wait);
}
public synchronized void buildSynchronous(Vector list, JWStatusListener waitMon) {
	buildSynchronous(list, waitMon, true);
}
/**
 * Lets the caller supply its own file list and status monitor instead of the panel's list and
 * parent.
 */
public synchronized void buildSynchronous(Vector list, JWStatusListener waitMon, boolean tryCompact) {
  setState(BUILDING);
  SourceBase base = SourceBase.InstanceFor(this);
  base.buildSynchronous(list, errorList, waitMon, true, false, tryCompact);
}

/**
 * Same as actionBuild, but takes an explicit file list instead of the directories shown in the
 * panel.
 */
public synchronized void build(Vector files) {
  setState(BUILDING);
  SourceBase base = SourceBase.InstanceFor(this);
  base.build(files, errorList, (JWStatusListener)getParent(), true, false);
}

public synchronized Object actionBuild(Object evnt, Object vec) {
  setState(BUILDING);
  SourceBase base = SourceBase.InstanceFor(this);
  base.build(listPanel.getList(), errorList, (JWStatusListener)getParent(), true, false);
  return null;
}

public Object actionStop(Object evnt, Object vec) {
  try {
	getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    SourceBase base = SourceBase.InstanceFor(this);
    // Blocks until the builder has stopped, then unpresses the idle checkbox so idle building does
    // not resume.
    base.waitForBuilderStop();
    idleChk.setPressed(false);
  }
  finally {
	getFrame().setCursor(Cursor.getDefaultCursor());
	setState(CLEAN);
  }
  return null;
} 


/**
 * Writes the idle flag, then the exclude text and then the private text; loadProperty must read
 * them in this same order.
 */
public void storeProperty(PropWriter wr) throws Exception {
 DataOutputStream d = wr.createStream(this);
 super.storeProperty(wr.copy("indexeroptions"));
 d.writeBoolean(idleChk.isPressed());
 d.writeUTF(excludeFld.getText());
 d.writeUTF(privateFld.getText());
}

/**
 * Reads the fields in the order storeProperty wrote them and copies the two strings into their
 * text fields.
 */
public void loadProperty(PropWriter wr) throws Exception {
  DataInputStream d = wr.getStream(this);
  super.loadProperty(wr.copy("indexeroptions"));
  String excludes = "", packs = "";
  idleChk.setPressed(d.readBoolean());
  excludes = d.readUTF();
  packs = d.readUTF();
  excludeFld.setText(excludes);
  privateFld.setText(packs);
}

public JApplication getApplication() {
  return app;
}

}
