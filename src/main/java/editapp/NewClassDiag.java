/*
 * Builds a dialog that writes a new Java source file for a class or an interface and then opens it
 * in an editor. init fills a card panel with the PClass and PGen pages, looks up their widgets by
 * name, binds handlers and calls reInit to fill the import and jib choices and the directory
 * field. actionOk checks the name, asks before overwriting, then writes a header, an optional
 * package line, imports, the declaration and an optional generated body from a jib file. It then
 * opens or reloads the file in an edit frame and refreshes the directory tree. The class and
 * interface check buttons are kept opposite to each other by their two handlers.
 */
package editapp;

import BriteZo.VFile;

import ZenviBex.Confirm;
import ZenviBex.GenericButton;
import ZenviBex.JCardPanel;
import ZenviBex.JIBPanel;
import ZenviBex.JListPanel;
import ZenviBex.JWChoice;
import ZenviBex.JWTextButton;
import ZenviBex.ZenviBexUtil;
import ZenviBex.KeyFilter;
import ZenviBex.ListItem;

import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class NewClassDiag extends JIBPanel {
    /**
     * pc is the Class page, holding the name, directory, extends, interface and import widgets; pg
     * is the Source Generation page, holding the gui check and the jib choice.
     */
    JIBPanel pc;
    JIBPanel pg;
    JCardPanel cardPanel;
    TextField nameFld;
    TextField extendsFld;
    TextField implementsFld;
    TextField dirFld;
    JWTextButton interfaceRem;
    JWTextButton interfaceAdd;
    JWTextButton importRem;
    JWTextButton okBtn;
    JListPanel interfaceList;
    JListPanel importList;
    GenericButton classChk;
    GenericButton interfaceChk;
    GenericButton guiChk;
    JWChoice jibChoice;
    JWChoice importChoice;

    public String getJIBName() {
        return "NewClassMain.jib";
    }

    public void init() {
        super.init();

        cardPanel = (JCardPanel) getComponent("cardPanel");
        cardPanel.remAll();

        pc = new PClass();
        pg = new PGen();
        cardPanel.addClient("Class", pc);
        // Only one fixed user name gets the Source Generation page, but pg is still created and
        // initialised for every user, so the guiChk and jibChoice lookups below work and actionOk
        // can read them.
        if (System.getProperty("user.name") != null && System.getProperty("user.name").equals("devuser")) {
            cardPanel.addClient("Source Generation", pg);
        }

        // The pages are initialised before any of their widgets are looked up with getComponent.
        pc.init(getApplication());
        pg.init(getApplication());

        classChk = (GenericButton) pc.getComponent("classChk");
        interfaceChk = (GenericButton) pc.getComponent("interfaceChk");
        guiChk = (GenericButton) pg.getComponent("guiChk");
        // Class starts pressed, so actionOk writes a class declaration unless Interface is chosen.
        classChk.setPressed(true);
        // Handlers are passed as method-name strings, so renaming an action method also means
        // changing the matching string.
        classChk.binder().addTarget(this, "actionClassChk");
        interfaceChk.binder().addTarget(this, "actionInterfaceChk");

        nameFld = (TextField) pc.getComponent("nameFld");
        extendsFld = (TextField) pc.getComponent("extendsFld");
        implementsFld = (TextField) pc.getComponent("implementsFld");
        dirFld = (TextField) pc.getComponent("fileFld");
        nameFld.setText("");
        extendsFld.setText("");
        implementsFld.setText("");
        // Enter in the implements field runs the same handler as the add button.
        implementsFld.addKeyListener(new KeyFilter(KeyEvent.VK_ENTER, this, "actionAddInterface"));

        interfaceRem = (JWTextButton) pc.getComponent("interfaceRem");
        interfaceAdd = (JWTextButton) pc.getComponent("interfaceAdd");
        importRem = (JWTextButton) pc.getComponent("importRem");
        okBtn = (JWTextButton) getComponent("okBtn");

        interfaceAdd.addTarget(this, "actionAddInterface");
        interfaceRem.addTarget(this, "actionRemInterface");
        importRem.addTarget(this, "actionImportRem");
        okBtn.addTarget(this, "actionOk");

        interfaceList = (JListPanel) pc.getComponent("interfaceList");
        importList = (JListPanel) pc.getComponent("importList");
        interfaceList.noHorz();
        interfaceList.clear();
        importList.clear();
        importList.noHorz();
        importChoice = (JWChoice) pc.getComponent("importChoice");
        importChoice.clientBinder().addTarget(this, "actionAddImport");

        // These controls are hidden after setup, but actionOk still reads interfaceList and
        // importList and writes whatever they hold.
        implementsFld.hide();
        interfaceRem.hide();
        interfaceAdd.hide();
        importRem.hide();
        interfaceList.hide();
        importList.hide();
        importChoice.hide();

        jibChoice = (JWChoice) pg.getComponent("jibChoice");

        // Until a caller passes a real directory to reInit, the directory field holds the literal
        // text "no file".
        reInit("no file");

        pc.freeMem();
        pg.freeMem();

        nameFld.requestFocus();
    }

    /**
     * All of the file creation runs inside a Runnable handed to ZenviBexUtil.AddJob; the handler
     * itself only returns null.
     */
    public Object actionOk(Object sender, Object event) {
        ZenviBexUtil.AddJob(new Runnable() {
            public void run() {
                // A blank or whitespace-only name aborts before any file is touched. The trimmed
                // name is used for the file below.
                if (nameFld.getText().trim().length() == 0) {
                    Confirm.ModalMsg((Frame) getFrame(), "Invalid Name", new String[]{"The specified name is not valid"});
                    return;
                }

                // Example: directory "src" and name " Foo " give "src", the platform separator,
                // then "Foo.java".
                String fname = dirFld.getText() + File.separator + nameFld.getText().trim() + ".java";
                File f = new File(fname);

                if (f.exists()) {
                    // A null answer, such as a closed dialog, is handled the same as Cancel.
                    String choice = Confirm.DoModal((Frame) getFrame(), null, "Overwrite ?",
                            new String[]{"The file " + f.getAbsolutePath() + " already exists.", "Should it be overwritten ?"},
                            new String[]{"Overwrite", "Cancel"});
                    if (choice == null || choice.equals("Cancel"))
                        return;
                }

                String jib = jibChoice.getText();
                // The selected jib name is joined to the same fixed directory that reInit lists.
                // It is only checked for readability when the gui check is pressed, and that check
                // runs before the output file is opened.
                File f2 = new File("z:\\projects\\anyj\\commonfiles\\bin\\jibs" + File.separator + jib);
                if (guiChk.isPressed() && !f2.canRead()) {
                    Confirm.ModalMsg((Frame) getFrame(), "Read Error", new String[]{"Could not read" + f2.getAbsolutePath()});
                    return;
                }

                // w starts as null so the finally block can close whatever was opened.
                FileWriter w = null;
                try {
                    w = new FileWriter(f);

                    // first the header
                    w.write("/******************************************************\n" +
                            " * File: " + f.getName() + "\n" +
                            " * created " + new Date().toLocaleString() + " by " + System.getProperty("user.name") + "\n" +
                            " */\n\n");


                    // The package lookup has its own try, so a failure there only leaves out the
                    // package line and the rest of the file is still written.
                    try {
						String text = dirFld.getText();
                        File sourceRoot = new File(text);

						String pkg = EditApp.App.getPossiblePackageFor(sourceRoot, f);

						if (pkg != null && pkg.length() > 0) {
							w.write("\n");
							w.write("package " + pkg + ";");
							w.write("\n");
							w.write("\n");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

                    // import statements
                    Vector imports = importList.getList();
                    // Each import is written as a wildcard import, so an item "java.util" gives
                    // "import java.util.*;". It is also registered with SourceBase under the new
                    // file's absolute path.
                    for (int i = 0; i < imports.size(); i++) {
                        w.write("import " + ((ListItem) imports.elementAt(i)).displayString() + ".*;\n");
                        SourceBase.InstanceFor(this).registerImport(f.getAbsolutePath(), ((ListItem) imports.elementAt(i)).displayString());
                    }
                    w.write("\n");

                    //declaration
                    if (classChk.isPressed()) {
                        // The class name is written untrimmed, while the file name above uses the
                        // trimmed text.
                        w.write("public class " + nameFld.getText());
                        // The extends clause is left out when the field is empty or exactly
                        // "Object"; the comparison is exact, so "Object " would still be written.
                        if (extendsFld.getText().equals("Object") || extendsFld.getText().equals(""))
                            ;
                        else
                            w.write(" extends " + extendsFld.getText());
                        Vector interfaces = interfaceList.getList();
                        // Example: the list items A and B give " implements A, B", with a comma
                        // after every item except the last.
                        if (interfaces.size() > 0)
                            w.write(" implements ");
                        for (int i = 0; i < interfaces.size(); i++) {
                            w.write(((ListItem) interfaces.elementAt(i)).displayString());
                            if (i != interfaces.size() - 1)
                                w.write(", ");
                        }
                    } else {
                        // The interface branch ignores the interface list entirely.
                        w.write("public interface " + nameFld.getText());
                        if (extendsFld.getText().equals("Object") || extendsFld.getText().equals(""))
                            ;
                        else
                            w.write(" extends " + extendsFld.getText());
                    }

                    // body
                    w.write("\n{\n");

                    // The jib file was checked before the file was opened. Should it become
                    // unreadable since, this returns after the header and declaration are written,
                    // and the finally block still runs.
                    if (guiChk.isPressed()) {
                        if (!f2.canRead()) {
                            Confirm.ModalMsg((Frame) getFrame(), "Read Error", new String[]{"Could not read" + f2.getAbsolutePath()});
                            return;
                        }

                        // Generated code goes into the same writer, between the opening and
                        // closing braces.
                        CodeGenerator.GenerateJIBInit(getApplication(), f2, w);
                    }
                    // declaration end
                    w.write("\n}\n");
                    // The writer is closed before the success message and the editor step, so the
                    // editor loads the finished file.
                    w.close();
                    Confirm.ModalMsg((Frame) getFrame(), "New File created", new String[]{"Successfully created " + f.getAbsolutePath()});

                    // If an edit frame already shows this file, it is reloaded and shown;
                    // otherwise a new frame opens it.
                    EditFrame edit = ((EditApp) getApplication()).getEditFrameIfPresent(f);
                    if (edit == null)
                        ((EditApp) getApplication()).openNewEditFrame(f);
                    else {
                        edit.load(f);
                        edit.show();
                    }

					EditApp.App.updateDirTree();

				} catch (Exception e) {
                    // Any failure after the file is opened shows Write Error, and the file may be
                    // left partly written.
                    e.printStackTrace();
                    Confirm.ModalMsg((Frame) getFrame(), "Write Error", new String[]{"Could not create " + f.getAbsolutePath()});
                } finally {
                    // The dialog frame is hidden on every exit from the try block, including the
                    // early return and any error; exceptions from hiding or closing are only
                    // printed.
                    try {
                        getFrame().hide();
                        w.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        return null;
    }

    /**
     * The interface button is set to the opposite of the class button. The implements field, the
     * interface list and its buttons are enabled only while Class is pressed.
     */
    public Object actionClassChk(Object sender, Object event) {
        boolean pressed = classChk.isPressed();
        interfaceChk.setPressed(!pressed);
        interfaceList.setEnabled(pressed);
        implementsFld.setEnabled(pressed);
        interfaceAdd.setEnabled(pressed);
        interfaceRem.setEnabled(pressed);
        return null;
    }

    public Object actionInterfaceChk(Object sender, Object event) {
        // Class is set to the opposite of Interface, and the enable state is then taken from
        // classChk, the same way as in actionClassChk.
        classChk.setPressed(!interfaceChk.isPressed());
        boolean pressed = classChk.isPressed();
        interfaceList.setEnabled(pressed);
        implementsFld.setEnabled(pressed);
        interfaceAdd.setEnabled(pressed);
        interfaceRem.setEnabled(pressed);
        return null;
    }

    public Object actionAddInterface(Object sender, Object event) {
        // The field text is passed as it is, untrimmed, even when it is empty.
        interfaceList.addOrSelectLine(implementsFld.getText());
        return null;
    }

    public Object actionRemInterface(Object sender, Object event) {
        // Nothing happens when no interface is selected.
        if (interfaceList.getSelectedObject() != null) {
            interfaceList.removeItemRepainting(interfaceList.getSelectedItem());
        }
        return null;
    }

    public Object actionAddImport(Object sender, Object event) {
        if (importChoice.getSelectedObject() != null) {
            // The import entry is the toString of the selected choice object.
            importList.addOrSelectLine(importChoice.getSelectedObject().toString());
        }
        return null;
    }

    public Object actionImportRem(Object sender, Object event) {
        if (importList.getSelectedObject() != null) {
            importList.removeItemRepainting(importList.getSelectedItem());
        }
        return null;
    }

    /**
     * reInit can be called again to refresh the dialog. It replaces both choice lists, clears
     * their texts and puts initialDir into the directory field without checking it.
     */
    public void reInit(String initialDir) {
        Enumeration e = SourceBase.InstanceFor(this).knownPackages().enumerate();
        importChoice.removeAll();
        while (e.hasMoreElements())
            importChoice.addItem(e.nextElement());
        importChoice.setText("");

        // todo: don't hardcode dir
        String[] jibFiles = VFile.FilesEnding("z:\\projects\\anyj\\commonfiles\\bin\\jibs", ".jib");
        jibChoice.removeAll();
        // If FilesEnding returns null, the jib choice is left empty.
        if (jibFiles != null)
            for (int i = 0; i < jibFiles.length; i++)
                jibChoice.addItem(jibFiles[i]);
        jibChoice.setText("");
        dirFld.setText(initialDir);
    }
}
