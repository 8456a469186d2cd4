/*
 * Panel of debugger settings whose components come from the debugopt.jib layout. init looks up
 * each text field and button by its layout name, blanks the fields, and binds every button to an
 * action method on Debugger11Plugin by name. getApplication returns the class creator cast to
 * JApplication.
 */
package plugins;

import ZenviBex.IClassCreator;
import ZenviBex.JApplication;
import ZenviBex.JIBPanel;
import ZenviBex.JWTextButton;

import java.awt.TextField;

class DebugOptions extends JIBPanel{

  TextField workingDirFld;
  TextField execLineFld;
  TextField debugLineFld;
  TextField mainClassFld;
  TextField sourcepathFld;
  TextField classpath;
  JWTextButton msBtn;
  JWTextButton sunBtn;
  JWTextButton runBtn;
  JWTextButton execBtn;
  JWTextButton pathEditBtn;
  JWTextButton sourcePathEditBtn;

  IClassCreator classCreator;
  Debugger11Plugin plugin;
  public DebugOptions(IClassCreator classCreator, Debugger11Plugin plugin){
    this.classCreator=classCreator;
    this.plugin=plugin;
  }
  /**
   * Every lookup is cast and then used without a null check, so each named component must exist in
   * the layout before this runs.
   */
  public void init(){

    workingDirFld=(TextField)getComponent("workingDirFld");
    execLineFld=(TextField)getComponent("execLineFld");
    debugLineFld=(TextField)getComponent("debugLineFld");
    mainClassFld=(TextField)getComponent("mainClassFld");
    classpath=(TextField)getComponent("classpathFld");
    sourcepathFld=(TextField)getComponent("sourcepathFld");
    msBtn=(JWTextButton)getComponent("msBtn");
    sunBtn=(JWTextButton)getComponent("sunBtn");
    // The layout's debugBtn is stored as runBtn and its runBtn as execBtn. As a result, the Debug
    // button calls actionRun and the Run button calls actionExec.
    runBtn=(JWTextButton)getComponent("debugBtn");
    execBtn=(JWTextButton)getComponent("runBtn");
    pathEditBtn=(JWTextButton)getComponent("pathEditBtn");
    sourcePathEditBtn=(JWTextButton)getComponent("sourcePathEditBtn");
    runBtn.addTarget(plugin,"actionRun");
    execBtn.addTarget(plugin,"actionExec");
    msBtn.addTarget(plugin,"actionMS");
    sunBtn.addTarget(plugin,"actionSUN");
    execLineFld.setText("");
    debugLineFld.setText("");
    workingDirFld.setText("");
    mainClassFld.setText("");
    classpath.setText("");
    sourcepathFld.setText("");
    pathEditBtn.addTarget(plugin,"actionEditCP");
    sourcePathEditBtn.addTarget(plugin,"actionEditSP");
  }
  /**
   * Works only when the class creator given to the constructor is a JApplication; otherwise the
   * cast throws ClassCastException.
   */
  public JApplication getApplication(){ return (JApplication)classCreator; }
  public String getJIBName(){ return "debugopt.jib"; }
}
