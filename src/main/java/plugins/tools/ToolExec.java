/*
 * Console panel that runs one external command line in a working directory and reports into its
 * own panel. startProcess clears earlier output and disables the buttons while the process runs.
 * If the start fails, it re-enables them, prints the stack trace and shows a non-modal hint about
 * PATH settings.
 */
package plugins.tools;

import ZenviBex.Confirm;
import ZenviBex.IClassCreator;

import java.awt.Frame;

import alvatix.ExecPanel;

import synevia.tools.Executor;

public class ToolExec extends ExecPanel {

  public ToolExec(IClassCreator parent) {
    super(parent);
  }

  public void startProcess() {
    listPanel.clear();

    setButtonState(false);

    printLine("running with working dir " + getWdir());

    try {
      current = Executor.Exec(getCommandText(), getWdir(), this);
    } catch (Exception e) {
      e.printStackTrace();
      setButtonState(true);
      Confirm.UnModalMsg(
        (Frame) getFrame(),
        "Error starting Process",
        new String[] {
          "An error occured while starting",
          "an external Process.",
          "Check your PATH environment variable",
          "and/or your preferences path settings"
        }
      );
    }
  }
}
