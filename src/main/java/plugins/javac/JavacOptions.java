/*
 * Builds the compiler settings panel and turns its check boxes and text fields into command-line
 * arguments. getOptions reads the current widget state. It emits either javac switches or
 * slash-style switches for the alternative compiler, depending on useJVC, which may prompt for
 * that compiler's location. loadProperty and storeProperty persist the same widgets as a fixed
 * sequence of binary fields, so both must keep one order.
 */
package plugins.javac;

import ZenviBex.DirSelector;
import ZenviBex.GenericButton;
import ZenviBex.IClassCreator;
import ZenviBex.JIBPanel;
import ZenviBex.JWNumberPanel;

import java.awt.Frame;
import java.awt.TextField;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.Vector;

import alvatix.IJEApplicationStub;

import synevia.tools.PropWriter;

public class JavacOptions extends JIBPanel {

    public GenericButton useDChk, gChk, nowarnChk, dependChk, verboseChk, optimizeChk, jvcBox, jvcExtBox, pathEditBtn, toolsBtn;
    JWNumberPanel warnPanel;

    public TextField classpathTxt, outputTxt, addCLineTxt, wdirTxt;
    public IJEApplicationStub jeApp;

    public String getJIBName() {
        return "JCOptions.jib";
    }

    public JavacOptions(IClassCreator rootObj) {
        super(rootObj);
    }

    public void init() {
        super.init();

        pathEditBtn = (GenericButton) getComponent("pathEditBtn");
        pathEditBtn.addTarget(this, "actionEditCP");

        gChk = (GenericButton) getComponent("gChk");
        nowarnChk = (GenericButton) getComponent("nowarnChk");
        toolsBtn = (GenericButton) getComponent("toolsBtn");
        dependChk = (GenericButton) getComponent("dependChk");
        verboseChk = (GenericButton) getComponent("verboseChk");
        optimizeChk = (GenericButton) getComponent("optimizeChk");
        useDChk = (GenericButton) getComponent("useDChk");
        jvcBox = (GenericButton) getComponent("jvcBox");
        jvcExtBox = (GenericButton) getComponent("jvcExtBox");

        warnPanel = (JWNumberPanel) getComponent("warnPanel");
        // Warning level for the alternative compiler, from 0 to 4; getOptions writes it as /w
        // followed by the number, e.g. level 3 gives /w3.
        warnPanel.setRange(0, 4, 1);

        // Toggling the compiler box re-evaluates useJVC, which can open a directory dialog, and
        // enables the warning level and extension box only when the alternative compiler is in
        // use.
        jvcBox.binder().addTarget(this, "actionJVCOpt");

        if (toolsBtn != null) {
            toolsBtn.setVisible(false);
        }

        // These check boxes are bound to actionChk, which returns null without acting, so their
        // state matters only when getOptions reads it.
        GenericButton b[] = new GenericButton[]{gChk, nowarnChk, dependChk, verboseChk, optimizeChk};

        for (int i = 0; i < b.length; i++) {
            b[i].binder().addTarget(this, "actionChk");
        }

        classpathTxt = (TextField) getComponent("classpathTxt");
        wdirTxt = (TextField) getComponent("wdirTxt");
        addCLineTxt = (TextField) getComponent("addCLineTxt");
        outputTxt = (TextField) getComponent("outputTxt");

        // Defaults until stored settings are loaded: the working directory is the root separator,
        // and the classpath and output fields are empty.
        wdirTxt.setText(File.separator);
        classpathTxt.setText("");

        outputTxt.setText("");
    }

    public void setClasspath(String cp) {
        classpathTxt.setText(cp);
    }

    public void setWdir(String dir) {
        wdirTxt.setText(dir);
    }

    public String getWdir() {
        return wdirTxt.getText();
    }


    public IJEApplicationStub getJEApp() {
        return jeApp;
    }

    public boolean useJVC() {
        if (jvcBox.isPressed()) {

            String jvcDir = (String) ((IJEApplicationStub) getApplication()).getWorkspaceProperty("File.jvc");
            // ask for the location of jvc.exe until a valid one is known or the user cancels
            if (jvcDir == null || !(new File(jvcDir).exists())) {
                File f =
                        DirSelector.SelectDirModal((Frame) getFrame(),
                                getJEApp(),
                                "jvc.exe",
                                "Please select the Directory of jvc.exe",
                                null, null);

                // Cancelling the dialog unpresses the box, so the panel falls back to javac.
                if (f == null) {
                    jvcBox.setPressed(false);
                    return false;
                } else {
                    // The path is stored as the chosen directory plus the executable name, and
                    // useJVC runs again; if no such file exists there, the dialog reappears until
                    // a valid directory is picked or the user cancels.
                    getJEApp().setWorkspaceProperty("File.jvc", f.getAbsolutePath() + File.separator + "jvc.exe");
                    return useJVC();
                }

            } else {
                return true;
            }
        } else return jvcBox.isPressed();
    }

    public Object actionEditCP(Object par, Object cb) {
        String s = DirSelector.EditPathModal((Frame) getFrame(),
                jeApp, classpathTxt.getText(), "Path Editor");
        // A null result from the path editor leaves the classpath field unchanged.
        if (s != null) {
            classpathTxt.setText(s);
        }
        return null;
    }

    public Object actionJVCOpt(Object p, Object cb) {
        warnPanel.setEnabled(useJVC());
        jvcExtBox.setEnabled(useJVC());
        return null;
    }


    public boolean useOutputDir() {
        return useDChk.isPressed();
    }

    public String getOutputDir() {
        return outputTxt.getText();
    }

    public Object actionChk(Object p, Object cb) {
        return null;
    }

    public Vector getOptions() {
        Vector v = new Vector(10);
        // Element 0 is the additional command-line text even when it is empty, so the user's own
        // text precedes every generated switch.
        v.insertElementAt(addCLineTxt.getText(), 0);

        // useJVC may show a modal dialog here while the alternative compiler's path is not yet
        // known.
        if (!useJVC()) {

            if (nowarnChk.isPressed()) {
                v.addElement("-nowarn");
            }

            if (dependChk.isPressed()) {
                // javac 1.2 and later refuse -depend; recompiling sources newer than their classes is
                // -Xprefer:newer there.
                v.addElement("-Xprefer:newer");
            }

            if (verboseChk.isPressed()) {
                v.addElement("-verbose");
            }

            if (optimizeChk.isPressed()) {
                v.addElement("-O");
            }

            if (gChk.isPressed()) {
                v.addElement("-g");
            }

            // The output directory is passed only when the field holds non-blank text and the
            // output box is pressed; the value is quoted so that spaces survive.
            if (outputTxt.getText().trim().length() > 0) {
                if (useDChk.isPressed()) {
                    v.addElement("-d");
                    v.addElement("\"" + outputTxt.getText() + "\"");
                }
            }

            if (classpathTxt.getText().trim().length() > 0) {
                v.addElement("-classpath");
                v.addElement("\"" + classpathTxt.getText() + "\"");
            }
        } else {
            if (nowarnChk.isPressed()) {
                v.addElement("/nowarn");
            }

            // The alternative compiler always gets an explicit on or off form of the reference
            // switch and, below, of the extension switch, whereas the javac branch adds switches
            // only for pressed boxes.
            if (dependChk.isPressed()) {
                v.addElement("/ref");
            } else {
                v.addElement("/ref-");
            }

            if (verboseChk.isPressed()) {
                v.addElement("/verbose");
            }

            if (optimizeChk.isPressed()) {
                v.addElement("/O:I");
                v.addElement("/O:J");
            }

            if (gChk.isPressed()) {
                v.addElement("/g:l");
                v.addElement("/g:t");
            }

            if (outputTxt.getText().trim().length() > 0) {
                if (useDChk.isPressed()) {
                    v.addElement("/d");
                    v.addElement("\"" + outputTxt.getText() + "\"");
                }
            }

            if (classpathTxt.getText().trim().length() > 0) {
                v.addElement("/cp");
                v.addElement("\"" + classpathTxt.getText() + "\"");
            }

            if (jvcExtBox.isPressed()) {
                v.addElement("/x");
            } else {
                v.addElement("/x-");
            }

            v.addElement("/w" + warnPanel.getInt());

            v.addElement("/nologo");
        }

        return v;
    }

    public void loadProperty(PropWriter pw) throws Exception {
        // The stream is taken before super.loadProperty reads its own data through a copied writer
        // under the javacoptions key.
        DataInputStream di = pw.getStream(this);
        super.loadProperty(pw.copy("javacoptions"));
        // Fields are read in exactly the order storeProperty writes them; adding a field to one
        // method without the other shifts every later value.
        nowarnChk.setPressed(di.readBoolean());
        dependChk.setPressed(di.readBoolean());
        verboseChk.setPressed(di.readBoolean());
        optimizeChk.setPressed(di.readBoolean());
        gChk.setPressed(di.readBoolean());
        outputTxt.setText(di.readUTF());
        classpathTxt.setText(di.readUTF());
        jvcBox.setPressed(di.readBoolean());
        jvcExtBox.setPressed(di.readBoolean());
        warnPanel.setInt(di.readInt());
        useDChk.setPressed(di.readBoolean());

        // Older property files lack the trailing fields: the additional line text exists only
        // above version 12 and the working directory only above 13, and defaults fill in
        // otherwise. New fields belong at the end behind a further version check.
        if (jeApp.getPropertyFileVersion() > 12) {
            addCLineTxt.setText(di.readUTF());
        } else {
            addCLineTxt.setText("");
        }

        if (jeApp.getPropertyFileVersion() > 13) {
            wdirTxt.setText(di.readUTF());
        } else {
            wdirTxt.setText(File.separator);
        }

    }

    public void storeProperty(PropWriter pw) throws Exception {
        // Every field is written, including the two that loadProperty reads only for newer
        // property-file versions.
        DataOutputStream di = pw.createStream(this);
        super.storeProperty(pw.copy("javacoptions"));
        di.writeBoolean(nowarnChk.isPressed());
        di.writeBoolean(dependChk.isPressed());
        di.writeBoolean(verboseChk.isPressed());
        di.writeBoolean(optimizeChk.isPressed());
        di.writeBoolean(gChk.isPressed());
        di.writeUTF(outputTxt.getText());
        di.writeUTF(classpathTxt.getText());
        di.writeBoolean(jvcBox.isPressed());
        di.writeBoolean(jvcExtBox.isPressed());
        di.writeInt(warnPanel.getInt());
        di.writeBoolean(useDChk.isPressed());
        di.writeUTF(addCLineTxt.getText());
        di.writeUTF(wdirTxt.getText());
    }


}
