/*
 * Hosts the indexer: an IndexerOptions panel on top and a LabeledBox error list below, in a split
 * layout at 300. It also acts as the JWStatusListener that IndexerOptions gets by casting its
 * parent. Status text goes to the options panel's status line, and the to-do and done counts drive
 * its percent bar.
 */
package editapp;

import ZenviBex.IClassCreator;
import ZenviBex.JApplication;
import ZenviBex.JListPanel;
import ZenviBex.JPanel;
import ZenviBex.JSplitLayout;
import ZenviBex.JWColor;
import ZenviBex.JWStatusListener;

import java.awt.Toolkit;

import synevia.tools.Platforms;

public class IndexerPanel extends JPanel implements JWStatusListener {

IndexerOptions  fileList;
LabeledBox 	    errors;              
   
static {
  // Registers the "im-index-build" image key once, when the class loads.
  JApplication.PutImage("im-index-build", "indexer.gif");
}

public IndexerPanel(IClassCreator creator) {
  init(creator);
}

public IndexerOptions getIndexerOptions() { 
  return fileList; 
} 

public void init(IClassCreator creator) {
  init();
  setLayout(new JSplitLayout(300));
  fileList      =  new IndexerOptions ();
  errors        =  new LabeledBox();
  add("top", fileList);
  add("bottom", errors);
  // The application is set before init, which needs it. errorList is wired only after both panels
  // are initialised, taken from the LabeledBox's "listPanel" component.
  fileList.setApplication((EditApp) creator);
  fileList.init(creator);
  errors.init(creator);
  fileList.errorList = (JListPanel) errors.getComponent("listPanel");
  setBackground(JWColor.For("background"));
  fileList.listPanel.setPopUpGetter(EditApp.ServReg);
  freeMem();
}

public void setText(String text) {
 fileList.status.setText(text);
  // On Linux, and only while the panel is visible, the toolkit sync flushes the display so status
  // text shows up during a long build.
  if(Platforms.IsLinux() && isShowing()) {
   Toolkit.getDefaultToolkit().sync();
  }
}

public void setToDo(int max) {
 fileList.percentBar.setMaxVal(max);
}

public void setDone(int done) {
 fileList.percentBar.setVal(done);
}
}
