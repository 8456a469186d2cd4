/*
 * Runs a Java compiler as an external process on a chosen file or directory and shows its output
 * in a list panel. startProcess clears the list if asked, disables the buttons and calls doRun.
 * doRun merges the options from JavacPlugin with a default classpath and the target path, then
 * hands the joined command string to Executor. Output lines go through printLine and nettoAddLine,
 * which split them and mark them with error or warning icons. processTerminated enables the
 * buttons again and, after a successful compile of a single file, refreshes the source base.
 */
package plugins.javac;

import BriteZo.VFile;

import ZenviBex.Confirm;
import ZenviBex.GenericButton;
import ZenviBex.IClassCreator;
import ZenviBex.JApplication;
import ZenviBex.JWColor;

import java.awt.Frame;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

import alvatix.DocumentPosition;
import alvatix.ExecPanel;
import alvatix.IJEApplicationStub;

import synevia.tools.Executor;

import plugins.JavacPlugin;

public class CompilePanel extends ExecPanel implements FilenameFilter {

    GenericButton optionsButton;

    public IJEApplicationStub appStub;
    /**
     * Path of the last compiled target, with surrounding quotes removed; processTerminated uses it
     * to skip the source-base update when a directory was compiled.
     */
    File commandFile;

    static {
        // Registers the icons once, when the class loads, under the keys that nettoAddLine later
        // looks up with GetImage.
        JApplication.PutImage("compile-error", "stop.gif");
        JApplication.PutImage("compile-warning", "warn.gif");
    }


    public CompilePanel(IClassCreator rootObj) {
        super(rootObj);
    }

    public void frameClosing() {
    }

    protected String getJIBName() {
        return "CompileEx.jib";
    }

    public void init() {
        super.init();
        optionsButton = (GenericButton) getComponent("optionBtn");
        optionsButton.addTarget(this, "actionOptions");
        if (stopBtn != null) {
            stopBtn.hide();
        }
        setBackground(JWColor.For("background"));
    }

    public void startProcess() {
        if (doClear) {
            listPanel.clear();
        }

        // Buttons stay disabled while the compiler runs; processTerminated, an early return in
        // doRun or a failed start enables them again.
        setButtonState(false);
        String cmd = getCommandText();
        doRun(cmd, false);
        // remember the compiled file, stripping surrounding quotes
        if (cmd.startsWith("\"") && cmd.endsWith("\"") && cmd.length() > 2) {
            commandFile = new File(cmd.substring(1, cmd.length() - 1));
        } else {
            commandFile = new File(getCommandText());
        }
    }

    public void setDoClear(boolean d) {
        doClear = d;
    }

    public boolean getDoClear() {
        return doClear;
    }


    public void processTerminated(int exit) {
        try {
            setButtonState(true);
            // A directory target skips the source-base update; for a file, only exit code 0
            // triggers it.
            if (!commandFile.isDirectory()) {
                if (exit == 0) {
                    listPanel.addLine("updating SourceBase ..");
                    ((IJEApplicationStub) getApplication()).updateSBFromRecentFiles(this);
                    listPanel.addLine(".. OK");

                }
            }
            addMessage(String.valueOf(exit == 0 ? "- done -" : " - ****** errors occured ****** "));
            setButtonState(true);
            current = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object actionOptions(Object p, Object cb) {
        appStub.openPluginOptions("CompilerPlugin");
        return null;
    }

    public Object actionProcess(Object p, Object cb) {
        process();
        return null;
    }

    public void doRun(String name, boolean isJavaBound) {
        boolean hasCP;
        Vector v = JavacPlugin.getOptions();

        String cpo = "-classpath";
        boolean useJVC = JavacPlugin.useJVC();
        String jvcDir = (String) app.getWorkspaceProperty("File.jvc");

        // The classpath switch differs between the two compilers, and hasCP is found by prefix
        // match, so any option starting with that switch suppresses the default below.
        if (useJVC) cpo = "/cp";


        hasCP = false;
        for (int i = 0; i < v.size(); i++) {
            if (v.elementAt(i).toString().startsWith(cpo))
                hasCP = true;
        }

        // no classpath given: use the source directory plus the own classpath
        if (!hasCP) {
            v.addElement(cpo);
            // Quotes are stripped from name before taking its directory, and the joined value is
            // quoted again so paths with spaces stay one argument.
            v.addElement("\"" + VFile.ExtractDir(name.replace("\"", "")) + File.pathSeparator +
                    System.getProperty("java.class.path") + "\"");
        }
        JApplication.Pln("hasCP " + hasCP);

        v.addElement(name);

        if (stopBtn != null) {
            stopBtn.setEnabled(false);
        }

        String pc = (String) app.getWorkspaceProperty("File.javac");
        if (pc == null || (!(new File(pc).exists()))) {
            pc = "javac";
        }

        // When the alternative compiler is chosen but no path to it is stored, nothing runs and
        // the buttons are enabled again.
        if (useJVC) {
            if (jvcDir == null) {
                setButtonState(true);
                return;
            }
            v.insertElementAt(jvcDir, 0);
        } else {
            v.insertElementAt(pc, 0);
        }

        // Each element is trimmed and joined with single spaces, so an empty element leaves a
        // double space; Executor gets this joined string, not the cmd array.
        String[] cmd = new String[v.size()];
        StringBuffer sbuf = new StringBuffer(200);
        for (int i = 0; i < v.size(); i++) {
            cmd[i] = ((String) v.elementAt(i)).trim();
            sbuf.append(cmd[i]);
            sbuf.append(" ");
        }

        addMessage(sbuf.toString());
        if (sbuf.toString().trim().length() == 0) {
            setButtonState(true);
        } else try {
            System.out.println("executing " + sbuf.toString());
            setWdir(
                    JavacPlugin.options.getWdir());


            current = Executor.Exec(sbuf.toString(),
                    JavacPlugin.options.getWdir(),
                    this);
            // A null result means no process started, so the buttons are enabled again.
            if (current == null) {
                setButtonState(true);
            }

        } catch (Exception e) {
            setButtonState(true);
            e.printStackTrace();
            Confirm.UnModalMsg((Frame) getFrame(), "Error starting Process", new String[]{"An error occured while starting", "an external Process.", "Check your PATH environment variable", "and/or your preferences path settings"});
        }

    }


    public String getWdir() {
        return JavacPlugin.options.getWdir();
    }


    void nettoAddLine(String s) {

        // Warnings are tested first, so a line containing both "warning" and ": error" gets the
        // warning icon; otherwise ": error" or a javac position that DocumentPosition can parse
        // gets the error icon.
        if ((s.indexOf("warning") < 0) && (s.indexOf("Note:") < 0)) {
            if ((s.indexOf(": error") < 0) && (DocumentPosition.ExtractFromJavacOutput(appStub, s, 0, getWdir()) == null)) {
                listPanel.addLine(s);
            } else {
                listPanel.addLine(JApplication.GetImage("compile-error"), s);
            }
        } else
            listPanel.addLine(JApplication.GetImage("compile-warning"), s);


    }

    // long output lines are shown in chunks of 200 characters
    public void printLine(String s) {
        // Example: a 450-character line is added as pieces of 200, 200 and 50 characters, each
        // classified on its own.
        while (s.length() > 200) {
            nettoAddLine(s.substring(0, 200));
            s = s.substring(200);
        }
        nettoAddLine(s);
    }

    public boolean accept(File dir, String name) {
        return name.endsWith(".java");
    }


}
