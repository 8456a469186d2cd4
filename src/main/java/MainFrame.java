/*
 * Main window of the application: it adds a File menu with three entries and turns each chosen
 * entry into a named notification sent through the top panel's binder. ParseLab registers itself
 * on that binder under mainAction, so the strings saveStructure, loadStructure and
 * actionSymbolList sent here are matched in ParseLab.action.
 */
import ZenviBex.JApplication;
import ZenviBex.JIBFrame;

import java.awt.Event;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;

class MainFrame extends JIBFrame {
    public void init() {
        super.init();
        Menu fileMenu = new Menu("File");
        fileMenu.add(new MenuItem("save Structure"));
        fileMenu.add(new MenuItem("load Structure"));
        fileMenu.add(new MenuItem("SymbolList"));
        MenuBar bar = new MenuBar();
        bar.add(fileMenu);
        setMenuBar(bar);
    }

    public boolean action(Event evt, Object arg) {
        JApplication.Pln(evt + " " + arg);
        // The compared labels must equal the MenuItem texts added in init exactly, including case
        // and spaces.
        if (evt.target instanceof MenuItem) {
            if (arg.equals("save Structure")) {
                JApplication.Pln("save start...");
                getTopPanel().binder().notifyTargets("saveStructure");
                JApplication.Pln("..save end");
                return true;
            }
            if (arg.equals("load Structure")) {
                JApplication.Pln("load start...");
                getTopPanel().binder().notifyTargets("loadStructure");
                JApplication.Pln("..load end");
                return true;
            }
            if (arg.equals("SymbolList")) {
                getTopPanel().binder().notifyTargets("actionSymbolList");
                return true;
            }
        }
        // Events that are not one of the three menu entries are reported as not handled.
        return false;
    }
}
