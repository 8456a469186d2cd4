/*
 * Options panel for user-defined external tools: each entry holds a name, command line, working
 * directory and console flag, and is published to the application as a service in the "Tools"
 * group. The items vector is handed to the list panel in init and refilled by loadProperty, while
 * storeProperty saves the panel's list. Running a tool, through a service or through executeTool,
 * expands variables in the command and directory, then either opens a ToolExec tab or starts the
 * command with no panel.
 */
package plugins.tools;

import ZenviBex.GenericButton;
import ZenviBex.ISelectedContext;
import ZenviBex.JListPanel;
import ZenviBex.JWTextButton;

import editapp.EditApp;

import java.awt.Choice;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import alvatix.IJEApplicationStub;
import alvatix.IJEService;
import alvatix.JEBasicService;
import alvatix.JEBatchHostFrame;
import alvatix.JEPluginOptions;

import synevia.tools.Executor;
import synevia.tools.PropWriter;

public class ToolsConfig extends JEPluginOptions {

  JListPanel listPanel;

  TextField clineFld;
  TextField toolFld;
  TextField wdFld;

  JWTextButton addBtn;
  JWTextButton applyBtn;
  JWTextButton removeBtn;

  Choice clChoice;
  Choice wdChoice;

  GenericButton consoleChk;

  public void init() {
    super.init();

    listPanel = (JListPanel) getComponent("listPanel");

    clineFld = (java.awt.TextField) getComponent("clineFld");
    toolFld = (java.awt.TextField) getComponent("toolFld");
    wdFld = (java.awt.TextField) getComponent("wdFld");

    addBtn = (JWTextButton) getComponent("addBtn");
    applyBtn = (JWTextButton) getComponent("applyBtn");

    removeBtn = (JWTextButton) getComponent("removeBtn");

    clChoice = (Choice) getComponent("clChoice");
    wdChoice = (Choice) getComponent("wdChoice");

    consoleChk = (GenericButton) getComponent("consoleChk");

    // One shared listener: typing in any of the three fields marks the entry as edited by enabling
    // Apply.
    TextListener textValueChanged = new TextListener() {
      public void textValueChanged(TextEvent tev) {
        applyBtn.setEnabled(true);
      }
    };

    clineFld.addTextListener(textValueChanged);
    toolFld.addTextListener(textValueChanged);
    wdFld.addTextListener(textValueChanged);

    removeBtn.addTarget(this, "actionRemove");
    listPanel.addTarget(this, "actionListSelection");
    addBtn.addTarget(this, "actionAdd");
    applyBtn.addTarget(this, "actionApply");

    listPanel.clear();
    listPanel.setList(items, 0.0, -1);

    clChoice.removeAll();
    wdChoice.removeAll();

    consoleChk.addTarget(this, "actionConsoleChk");

    // Inserts the chosen token at the caret; e.g. text "make " with caret 5 and choice
    // "($workspaceDir)" becomes "make ($workspaceDir)".
    clChoice.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        String txt = clineFld.getText();

        int p = clineFld.getCaretPosition();

        txt = txt.substring(0, p) + clChoice.getSelectedItem() + txt.substring(p);

        clineFld.setText(txt);

        applyBtn.setEnabled(true);
      }
    });

    wdChoice.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        String txt = wdFld.getText();

        int p = wdFld.getCaretPosition();

        txt = txt.substring(0, p) + wdChoice.getSelectedItem() + txt.substring(p);

        wdFld.setText(txt);

        applyBtn.setEnabled(true);
      }
    });

    System.out.println("app " + app);

    String envVars[] = app.getAvailableEnvVars();

    // Each available variable name becomes a "($name)" token in both choices.
    for (int i = 0; i < envVars.length; i++) {
      clChoice.addItem("($" + envVars[i] + ")");
      wdChoice.addItem("($" + envVars[i] + ")");
    }
    setUIState();
  }

  public void setUIState() {
    // With nothing selected the fields are blanked and all editors, Apply and Remove are disabled,
    // so no action can run against a null item; otherwise the fields show the selected item's
    // stored values.
    if (listPanel.getSelectedItem() == null) {
      removeBtn.setEnabled(false);
      applyBtn.setEnabled(false);
      clineFld.setText("");
      toolFld.setText("");
      wdFld.setText("");
      clineFld.setEnabled(false);
      toolFld.setEnabled(false);
      wdFld.setEnabled(false);
      clChoice.setEnabled(false);
      wdChoice.setEnabled(false);
      consoleChk.setEnabled(false);

    } else {
      ToolItem p_item = (ToolItem) listPanel.getSelectedItem();

      removeBtn.setEnabled(true);

      clineFld.setText(p_item.cline);
      toolFld.setText(p_item.tool);
      wdFld.setText(p_item.wDir);
      clineFld.setEnabled(true);
      toolFld.setEnabled(true);
      wdFld.setEnabled(true);
      clChoice.setEnabled(true);
      wdChoice.setEnabled(true);
      consoleChk.setEnabled(true);
      consoleChk.setPressed(p_item.useConsole);
    }
  }

  public Object actionConsoleChk(Object sender, Object parameter) {
    applyBtn.setEnabled(true);
    return null;
  }

  public Object actionRemove(Object sender, Object parameter) {
    // Remove is only enabled with a selection, so the item is non-null; its service is dropped
    // under "Tools " plus its name before the item leaves the list, then listeners hear
    // servicesChanged.
    ToolItem p_item = (ToolItem) listPanel.getSelectedItem();

    getApplicationStub().remServiceNamed(
      "Tools " + p_item.displayString()
    );

    listPanel.removeItemRepainting(
      listPanel.getSelectedItem()
    );

    setUIState();

    getApplicationStub().binderApplication().notifyTargets("servicesChanged");

    return null;
  }

  public Object actionListSelection(Object sender, Object parameter) {
    setUIState();

    return null;
  }

  public Object actionAdd(Object sender, Object parameter) {
    // Adds a placeholder entry and selects it as the last row; no service exists for it until
    // Apply is pressed.
    ToolItem p_item = new ToolItem();

    p_item.wDir = "($workspaceDir)";
    p_item.tool = "New Added";
    p_item.cline = "";

    listPanel.addItem(p_item);
    listPanel.setSelectionIndex(listPanel.listSize() - 1);
    listPanel.repaint();

    setUIState();
    return null;
  }

  public Object actionApply(Object sender, Object parameter) {
    ToolItem p_item = (ToolItem) listPanel.getSelectedItem();

    // The old service is looked up and removed under the name still stored in the item, before the
    // fields are copied in, so renaming "make" to "build" still drops "Tools make".
    IJEService oldService = getApplicationStub().getServiceNamed(
      "Tools " + p_item.displayString()
    );

    getApplicationStub().remServiceNamed(
      "Tools " + p_item.displayString()
    );

    removeBtn.setEnabled(true);
    p_item.cline = clineFld.getText();
    p_item.tool = toolFld.getText();
    p_item.wDir = wdFld.getText();
    p_item.useConsole = consoleChk.isPressed();

    listPanel.repaint();

    applyBtn.setEnabled(false);

    IJEService new_serv = constructService(p_item);

    // Shortcut and usage carry over from the replaced service; a fresh entry such as "New Added"
    // has none to keep.
    if (oldService != null) {
      new_serv.setShortcut(oldService.getShortcut());
      new_serv.setUsage(oldService.getUsage());
    }

    getApplicationStub().addService(new_serv);

    getApplicationStub().binderApplication().notifyTargets("servicesChanged");

    return null;
  }

  public String getJIBName() {
    return "cline.jib"; // returning a short jib-name (without path)
  }

  IJEService constructService(final ToolItem t) {
    final IJEApplicationStub stub = getApplicationStub();

    // The service captures the ToolItem itself, not copies of its fields, so it runs whatever
    // values the item holds at call time.
    return new JEBasicService("Tools", t.tool, 10) {
      public boolean canProcess(Object target, Object context) {
        // Only selection contexts are accepted, because doProcess builds the variable environment
        // from one.
        return target instanceof ISelectedContext;
      }
      public void doProcess(Object target, Object context) {
        ISelectedContext selCon = (ISelectedContext) target;

        Hashtable htab = stub.buildEnvironment(selCon);

        String cmd = stub.insertEnvVars(t.cline, htab);
        String wDir = stub.insertEnvVars(t.wDir, htab);

        if (t.useConsole) {
          ToolExec eng = new ToolExec(ToolsConfig.this.app);

          JEBatchHostFrame.This().addPanel(t.tool, eng, true);
          JEBatchHostFrame.This().showTab(t.tool);

          // Directory and command must be set before startProcess, which reads both.
          eng.setWdir(wDir);
          eng.setCommandText(cmd);
          eng.startProcess();
        } else {
          // Without the console flag the command is started without any output panel.
          Executor.ExecAndForget(cmd, wDir);
        }
      }
    };
  }

  /**
   * Shared with the list panel after init and cleared in place by loadProperty; executeTool
   * searches it by tool name.
   */
  Vector items = new Vector(20);

  /**
   * Adds both the list entry and its service in one step, unlike actionAdd; listPanel must already
   * exist because it is repainted.
   */
  public void addTool(
    String tool, String wDir, String cline, boolean useConsole
  ) {
    ToolItem p_item = new ToolItem();

    p_item.tool = tool;
    p_item.wDir = wDir;
    p_item.cline = cline;
    p_item.useConsole = useConsole;

    items.addElement(p_item);
    listPanel.repaint();

    IJEService new_serv = constructService(p_item);

    getApplicationStub().addService(new_serv);

    getApplicationStub().binderApplication().notifyTargets("servicesChanged");
  }

  public Vector getItems() {
    return items;
  }

  /**
   * Format: an int count, then per item wDir, tool and cline as UTF strings and useConsole as a
   * boolean; loadProperty reads in exactly this order.
   */
  public void storeProperty(PropWriter writer) throws Exception {
    DataOutputStream dos = writer.createStream(this);

    Vector lst = listPanel.getList();

    dos.writeInt(lst.size());

    for (int i = 0; i < lst.size(); i++) {
      ToolItem it = (ToolItem) lst.elementAt(i);

      dos.writeUTF(it.wDir);
      dos.writeUTF(it.tool);
      dos.writeUTF(it.cline);
      dos.writeBoolean(it.useConsole);
    }
  }

  public void loadProperty(PropWriter writer) throws Exception {
    DataInputStream dis = writer.getStream(this);

    // Clearing in place keeps the same vector shared with the list panel; the panel may still be
    // null when loading runs before init.
    if (items.size() != 0) {
      items.setSize(0);
    }
    if (listPanel != null) {
      listPanel.setList(items, 0.0, -1);
    }

    int count = dis.readInt();

    for (int i = 0; i < count; i++) {
      ToolItem it = new ToolItem();

      it.wDir = dis.readUTF();
      it.tool = dis.readUTF();
      it.cline = dis.readUTF();
      it.useConsole = dis.readBoolean();

      items.addElement(it);
    }
    // adjust Application-Services
    for (int i = 0; i < items.size(); i++) {
      // Each loaded item gets a freshly built service.
      app.addService(constructService((ToolItem) items.elementAt(i)));
    }
  }

  public void executeTool(String toolName, final File context) {
    ToolItem tool = null;

    // The loop does not stop at a match, so with duplicate names the last one wins.
    for (int i = 0; i < items.size(); i++) {
      ToolItem t = (ToolItem) items.elementAt(i);

      if (t.displayString().equals(toolName)) {
        tool = t;
      }
    }
    // An unknown tool name returns without running anything.
    if (tool == null) {
      return;
    }
    // Wraps the single file as a one-element selection so variables are built the same way as for
    // a service call.
    ISelectedContext selCon = new ISelectedContext() {
      public int size() {
        return 1;
      }
      public Object at(int pos) {
        return context;
      }
    };
    Hashtable htab = EditApp.App.buildEnvironment(selCon);

    String cmd = EditApp.App.insertEnvVars(tool.cline, htab);
    String wDir = EditApp.App.insertEnvVars(tool.wDir, htab);

    if (tool.useConsole) {
      ToolExec eng = new ToolExec(app);

      JEBatchHostFrame.This().addPanel(tool.tool, eng, true);
      JEBatchHostFrame.This().showTab(tool.tool);

      eng.setWdir(wDir);
      eng.setCommandText(cmd);
      eng.startProcess();
    } else {
      Executor.ExecAndForget(cmd, wDir);
    }
  }
}
