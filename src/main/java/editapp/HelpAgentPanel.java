/*
 * Shows HTML help pages from the agent documentation directory in an embedded editor pane, with
 * Back/Next history, a home page, a topic index and a full-text search. Callers pass a help id to
 * showHelp, which stores it and wakes a low-priority background thread; after a 500 ms quiet
 * period that thread maps the id through the name map and loads the matching page on the event
 * thread. Every page goes through showFile, which keeps a history of at most 50 entries and turns
 * words found in the name map into links. Search results and topic lists are written to temporary
 * files and then shown like any other page. chkBox pins the current help, and chkBox or posBox
 * being pressed stops SetAgentPosition from moving the window.
 */
package editapp;

import DalbeRen.JArray;

import BriteZo.VFile;

import ZenviBex.Confirm;
import ZenviBex.GenericButton;
import ZenviBex.JApplication;
import ZenviBex.JCardPanel;
import ZenviBex.JIBPanel;
import ZenviBex.JPanel;
import ZenviBex.JWColor;
import ZenviBex.JWImagedBBar;
import ZenviBex.ZenviBexUtil;

import Jxe.DocumentStream;
import Jxe.TextDocument;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import synevia.tools.Platforms;
import synevia.tools.PropWriter;

/**
 * Hilfe-Agent Panel.
 * The documentation files have to be in the "doc/agent" subdirectory.
 * Additionally it needs a properties file ("doc/agent/namemap.properties"),
 * which maps a GUI item names (e.g. "hidFind") to a topic url.
 */
public class HelpAgentPanel extends JIBPanel implements Runnable, HyperlinkListener {
    JWImagedBBar bbar;
    JPanel customPanel;
    GenericButton chkBox, posBox;
    JEditorPane docPane;
    JScrollPane docScroll;

    /**
     * While true, showFile and createAndShowTempFile return at once, so no page is loaded or
     * written.
     */
    static boolean exporting;

    static {
        // Registers the toolbar images under "help-button-" plus the command name, which is the
        // key init builds for each button.
        JApplication.PutImage("help-button-FindBtn", "buttons/hfind.gif");
        JApplication.PutImage("help-button-NextBtn", "buttons/right.gif");
        JApplication.PutImage("help-button-BackBtn", "buttons/left.gif");
        JApplication.PutImage("help-button-HomeBtn", "buttons/home.gif");
    }

    /**
     * Time in milliseconds of the last SetAgentPosition call that passed the 500 ms throttle.
     */
    static long lastMove;

    /**
     * Places slave beside master on the side with more room: to the right if master's horizontal
     * centre is in the left half of the screen, otherwise to the left. The slave keeps its width
     * if it fits, is narrowed to the free space minus 2 pixels if that space exceeds minWidth, and
     * is left where it is otherwise. Example: on a 1920-pixel-wide screen, a master at x=100 and
     * 800 wide has its centre at 500 < 960, so space = 1020, and a slave 600 wide goes to x=902.
     */
    static void SetAgentPosition(final Window master, final Window slave, final int minWidth) {
        // lastMove is updated before the pin checks, so a call made while pinned still blocks
        // further calls for the next 500 ms.
        if (System.currentTimeMillis() - lastMove < 500) return;
        lastMove = System.currentTimeMillis();
        if (EditApp.App.agent.chkBox.isPressed()) return;
        if (EditApp.App.agent.posBox.isPressed()) return;

        // The move runs as a queued job that sleeps 200 ms before it reads any window positions.
        ZenviBexUtil.AddJob(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Dimension ds = Toolkit.getDefaultToolkit().getScreenSize();
                Point sloc = slave.getLocationOnScreen();
                Point mloc = master.getLocationOnScreen();
                Dimension msize = master.getSize();
                Dimension ssize = slave.getSize();
                if (mloc.x + msize.width / 2 < ds.width / 2) {
                    int space = ds.width - mloc.x - msize.width;
                    if (space >= ssize.width) {
                        slave.setBounds(mloc.x + msize.width + 2, sloc.y, ssize.width, ssize.height);
                        Platforms.WinToFront(slave);
                    } else if (space > minWidth) {
                        slave.setBounds(mloc.x + msize.width + 2, sloc.y, space - 2, ssize.height);
                        Platforms.WinToFront(slave);
                    }
                } else {
                    int space = mloc.x;
                    if (space >= ssize.width) {
                        slave.setBounds(mloc.x - ssize.width - 2, sloc.y, ssize.width, ssize.height);
                        Platforms.WinToFront(slave);
                    } else if (space > minWidth) {
                        // Left-side narrow case: x = mloc.x - space is 0, and a width of space - 2
                        // ends two pixels before the master.
                        slave.setBounds(mloc.x - space, sloc.y, space - 2, ssize.height);
                        Platforms.WinToFront(slave);
                    }
                }
                // When the help window itself was moved, its layout is validated again so the
                // scroll pane and editor follow the new width.
                if (slave == EditApp.App.agentFrame) {
                    EditApp.App.agentFrame.getComponent(0).invalidate();
                    EditApp.App.agentFrame.getComponent(0).validate();
                    EditApp.App.agent.docScroll.validate();
                    EditApp.App.agent.docPane.validate();
                }
            }
        });

    }

    public String getJIBName() {
        return "HelpAgent.jib";
    }

    /**
     * Only the posBox state is stored, in the stream "HelpAgentPanel"; loadProperty reads it back.
     */
    public void storeProperty(PropWriter pw) throws Exception {
        super.storeProperty(pw);
        pw.createStream("HelpAgentPanel").writeBoolean(posBox.isPressed());
    }

    public void loadProperty(PropWriter pw) throws Exception {
        super.loadProperty(pw);
        // A null stream means nothing was stored; a stream without a boolean throws IOException,
        // which is printed and leaves posBox as it is.
        DataInputStream tab = pw.getStream("HelpAgentPanel");
        if (tab != null) {
            try {
                posBox.setPressed(tab.readBoolean());
            } catch (IOException e) {
                System.out.print("NOT AN ERROR:");
                e.printStackTrace();
            }
        }

    }

    /**
     * history holds the visited Files; historyPointer indexes the page being shown and is -1 while
     * the history is empty. itemMap maps lowercase item names or words to page names.
     */
    Vector history = new Vector();
    int historyPointer = -1;
    Properties itemMap = new Properties();

    /**
     * Builds the button bar, the read-only HTML pane and its scroll pane, then shows the welcome
     * page, loads the name map and starts the worker thread. The welcome page is rendered before
     * itemMap is loaded, so none of its words become links. A missing jxe.css in the working
     * directory is printed and the kit's default style sheet stays in use.
     */
    public void init() {
        super.init();
        JPanel dummy = (JPanel) getComponent("bbarPanel");
        customPanel = (JPanel) getComponent("customPanel");
        chkBox = (GenericButton) getComponent("chkBox");
        posBox = (GenericButton) getComponent("posBox");
        bbar = new JWImagedBBar();
        dummy.setLayout(new BorderLayout());
        dummy.add("Center", bbar);
        // Parallel arrays: each command becomes the action name "action" + cmd (for example
        // "actionBackBtn", which is handled by actionBackBtn), with the text at the same index in
        // tool and the image registered as "help-button-" + cmd.
        String cmds[] = {"BackBtn", "NextBtn", "FindBtn", "HomeBtn"};
        String tool[] = {"Prev", "Next", "Search", "Home & Contents"};
        bbar.setTarget(this);
        for (int i = 0; i < cmds.length; i++) {
            bbar.addButton("action" + cmds[i], tool[i],
                    JApplication.GetImage("help-button-" + cmds[i]));
        }
        bbar.setFont(JWImagedBBar.BBarFont);
        bbar.init();
        docPane = new JEditorPane("text/html", "<b>Html</b>Pane");
        docPane.setEditable(false);
        docPane.addHyperlinkListener(this);
        HTMLEditorKit jxeEK = (HTMLEditorKit) docPane.getEditorKit();
        try {
            FileReader css = new FileReader("jxe.css");
            StyleSheet ss = new StyleSheet();
            ss.loadRules(css, null);
            jxeEK.setStyleSheet(ss);
            css.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        docScroll = new JScrollPane();
        JViewport vp1 = docScroll.getViewport();
        vp1.add(docPane);
        vp1.setBackingStoreEnabled(false);
        Container sRoot = new JRootPane();
        customPanel.setLayout(new BorderLayout());
        customPanel.add("Center", sRoot);
        sRoot.setLayout(new BorderLayout());
        sRoot.add("Center", docScroll);
        docPane.setOpaque(true);
        docPane.setBackground(JWColor.For("popup.bg"));
        // Back and Next start disabled because the history is still empty.
        bbar.setEnabled("actionBackBtn", false);
        bbar.setEnabled("actionNextBtn", false);
        showFile(new VFile("#staticdata/doc/agent/welcome.html"));
        try {
            FileInputStream fis = new FileInputStream(new VFile("#staticdata/doc/agent/namemap.properties"));
            itemMap.load(fis);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        thread = new Thread(this);
        thread.start();
        thread.setPriority(Thread.MIN_PRIORITY);
        posBox.setPressed(true);
    }

    /**
     * count marks activity during the quiet period: run sets it to 0 before each 500 ms sleep and
     * showHelp sets it to 1, so a page loads only when no request arrived during the sleep. The
     * initial 1500 is overwritten on the first pass. lastId is the newest requested id and is
     * cleared once it has been served.
     */
    volatile int count = 1500;
    volatile String lastId;
    Thread thread;

    public void run() {
        while (true) {
            try {
                count = 0;
                Thread.sleep(500);
                String id = lastId;
                if (count == 0 && id != null) {
                    id = id.toLowerCase();
                    // An id with no entry in the map is used as the page name itself; for example
                    // "find" loads "#staticdata/doc/agent/find.html".
                    String idx = itemMap.getProperty(id, id);
                    idx = idx.toLowerCase();
                    final VFile gif = new VFile("#staticdata/doc/agent/" + idx + ".html");
                    try {
                        // The page is shown on the event thread, which owns the Swing components.
                        EventQueue.invokeAndWait(new Runnable() {
                            public void run() {
                                showFile(gif);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A request that came in meanwhile set count to 1 and is loaded next round;
                    // otherwise this waits until showHelp notifies.
                    synchronized (this) {
                        if (count == 0) {
                            lastId = null;
                            wait();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans the document tokens for an "h2" token, skips the token after it, then joins the
     * following tokens that do not start with '<', each followed by a space, and returns at the
     * first tag. A heading with the words Find and Dialog gives "Find Dialog " with a trailing
     * space. A file without such a token returns its own path.
     */
    String extractTitle(String fname) {
        TextDocument td = new TextDocument(new File(fname));
        DocumentStream ds = new DocumentStream(td, 0, 0);
        StringBuffer tok = new StringBuffer(40);
        boolean found = false;
        String title = "";
        while (ds.readToken(tok)) {
            if (tok.toString().toLowerCase().equals("h2")) {
                ds.readToken(tok);
                tok.setLength(0);
                found = false;
                while (ds.readToken(tok) && !found) {
                    if (tok.length() > 0 && tok.charAt(0) != '<') {
                        title = title + tok.toString() + " ";
                    } else {
                        return title;
                    }
                    tok.setLength(0);
                }
            }
            tok.setLength(0);
        }
        return fname;
    }

    int tmpCount;

    /**
     * Each call writes to a new file name tmpjdocN.html because tmpCount is incremented. That
     * keeps showFile's check against lastFile from skipping the page.
     */
    void createAndShowTempFile(String data) {
        if (exporting) return;
        try {
            VFile tmp = new VFile("#userdata/process/tmpjdoc" + (tmpCount++) + ".html");
            FileOutputStream fos = new FileOutputStream(tmp);
            PrintStream tfos = new PrintStream(fos);
            tfos.print(data);
            fos.close();
            showFile(tmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True while the pin box is pressed; showHelp then stores the id but does not wake the worker.
     */
    public boolean isLocked() {
        return chkBox.isPressed();
    }

    /**
     * Writes an index page of the .html files in the topic subdirectory, sorted by title, with one
     * link per file. A directory that cannot be listed gives an empty page. The temp name uses
     * tmpCount without incrementing it.
     */
    void showTopic(String topic) {
        try {
            Vector sections = new Vector();
            VFile tmp = new VFile("#userdata/process/topic" + tmpCount + ".html");
            FileOutputStream fos = new FileOutputStream(tmp);
            PrintStream tfos = new PrintStream(fos);
            cursorWait();
            File dir = new VFile("#staticdata/doc/agent/" + topic);
            String[] ls = dir.list();
            if (ls != null) {
                tfos.println("<h2>Contents" + (topic.length() > 0 ? (" of " + topic) : "") + "</h2>");
                JArray jarr = new JArray(ls.length);
                Hashtable map = new Hashtable();
                for (int i = 0; i < ls.length; i++) {
                    // The full path is passed to extractTitle, so a file without a heading is
                    // listed under its path as the title.
                    String tst = dir + File.separator + ls[i];
                    if (tst.endsWith(".html")) {
                        String title = extractTitle(tst);
                        jarr.add(title);
                        map.put(title, VFile.NameWithoutExtension(ls[i]));
                    }
                }
                jarr.sort();
                for (int i = 0; i < jarr.size(); i++) {
                    String item = jarr.at(i).toString();
                    // Items whose title contains a drive path such as "C:\", or whose mapped name
                    // starts with "/", are left out of the list.
                    if (item.indexOf(":\\") >= 0 ||
                            String.valueOf(map.get(item)).startsWith("/")) {
                        continue;
                    }
                    // The href has no ".html" suffix; hyperlinkUpdate adds it and resolves the
                    // link under the agent directory.
                    tfos.println("<a href=\"" + topic + "/" + map.get(item) + "\">" + item + "</a><br>");
                }
            }
            fos.close();
            showFile(tmp);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorDefault();
        }
    }

    /**
     * Escapes text for inclusion in generated HTML.
     */
    static String escapeHtml(String s) {
        // "&" must be replaced first; otherwise the entities made by the later replacements would
        // be escaped again. Example: "a<b" becomes "a&lt;b".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Searches every .html file in the agent directory with JGrep and writes one link per matching
     * file, with its match count. Index 2 of each result element is the file path, and matches
     * from one file must be next to each other for the grouping to count them together.
     */
    void find(String txt) {
        try {
            Vector sections = new Vector();
            VFile tmp = new VFile("#userdata/process/searchresult" + tmpCount + ".html");
            FileOutputStream fos = new FileOutputStream(tmp);
            PrintStream tfos = new PrintStream(fos);
            cursorWait();
            JGrep jg = new JGrep();
            FilenameFilter ff = new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.endsWith(".html");
                }
            };
            File dir = new VFile("#staticdata/doc/agent/");
            jg.doGrep(dir, txt, true, false, sections, EditApp.App, false, ff);
            // The search text is escaped so that characters such as < or & appear literally in the
            // heading.
            tfos.println("<h2>Search results for \"" + escapeHtml(txt) + "\"</h2>");
            int count = 0;
            String dup = "";
            String fdup = "";
            // Sentinel entry: its different name flushes the last real file's group. Trace for a,
            // a, b, sentinel: at a the group is empty; the second a gives count 1; at b count
            // becomes 2 and "a (2 matches)" is printed; at the sentinel "b (1 match)" is printed.
            sections.addElement(new Object[]{"x", "y", "z.html"});
            for (int i = 0; i < sections.size(); i++) {
                Object elem[] = (Object[]) sections.elementAt(i);
                String tstSec = elem[2].toString();
                String ftsts = tstSec;
                // Removes the five-character ".html" suffix and then the directory part, leaving
                // the bare page name used as the link.
                tstSec = tstSec.substring(0, tstSec.length() - 5);
                int idx = tstSec.lastIndexOf(File.separator);
                if (idx >= 0) tstSec = tstSec.substring(idx + 1);
                if (tstSec.equals(dup)) count++;
                else if (dup.length() > 0) {
                    // This increment counts the first entry of the group being closed, which the
                    // equal-name branch did not count.
                    count++;
                    String desc = extractTitle(fdup);
                    tfos.println("<a href=\"" + dup + "\">" + desc + "</a> (" + count + (count == 1 ? " match" : " matches") + ")<br>");
                    count = 0;
                }
                dup = tstSec;
                fdup = ftsts;
            }
            // Moves tmpCount on so the next search writes to a new file instead of the one now
            // being shown.
            tmpCount++;
            tfos.println("<br>Note that the \"pin\" checkbox is automatically set, when a search is performed.");
            fos.close();
            showFile(tmp);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorDefault();
        }
    }

    /**
     * If the welcome page is already the current file, showFile returns without doing anything.
     */
    public Object actionHomeBtn(Object sender, Object event) {
        showFile(new VFile("#staticdata/doc/agent/welcome.html"));
        return null;
    }

    /**
     * A cancelled dialog (null) or blank input starts no search.
     */
    public Object actionFindBtn(Object sender, Object event) {
        String kw = Confirm.GetText((Frame) getFrame(), null, "Search for:",
                new String[]{"Enter the word to search for, please."});
        if (kw != null && kw.trim().length() > 0) {
            find(kw);
        }
        return null;
    }

    /**
     * Requires historyPointer > 0, which holds while the Back button is enabled. Passing false to
     * showFile moves through the history without adding to it or truncating it.
     */
    public Object actionBackBtn(Object sender, Object event) {
        historyPointer--;
        showFile((File) history.elementAt(historyPointer), false);
        if (historyPointer == 0) {
            bbar.setEnabled("actionBackBtn", false);
        }
        bbar.setEnabled("actionNextBtn", true);
        return null;
    }

    /**
     * Requires an entry after the pointer, which holds while Next is enabled.
     */
    public Object actionNextBtn(Object sender, Object event) {
        historyPointer++;
        showFile((File) history.elementAt(historyPointer), false);
        if (historyPointer >= history.size() - 1) {
            bbar.setEnabled("actionNextBtn", false);
        }
        bbar.setEnabled("actionBackBtn", true);
        return null;
    }

    /**
     * Reacts only to ACTIVATED events, that is clicks. "topiclist" followed by a directory name
     * opens that topic index, for example "topiclistedit" calls showTopic("edit"). Other links
     * drop a leading "#" and load name + ".html", from the html subdirectory when the current page
     * is in it, otherwise from the agent directory.
     */
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType().toString().equals("ACTIVATED")) {
            String desc = e.getDescription();
            if (desc.startsWith("topiclist")) {
                String topic = desc.substring(9);
                showTopic(topic);
                return;
            }
            if (desc.startsWith("#")) desc = desc.substring(1);
            if (lastFile != null &&
                    lastFile.getAbsolutePath().toLowerCase().indexOf("agent" + File.separator + "html") >= 0) {
                showFile(new VFile("#staticdata/doc/agent/html/" + desc + ".html"), true);
            } else showFile(new VFile("#staticdata/doc/agent/" + desc + ".html"), true);
        }
    }

    public void showFile(File f) {
        showFile(f, true);
    }

    /**
     * While once is false, showFile installs a new HTMLDocument with the kit's style sheet before
     * setting the text. lastFile is the page being shown; a request for the same file is ignored.
     */
    boolean once = false;
    File lastFile;

    /**
     * Shows f unless exporting is set, the file is missing or unreadable, or f is already shown.
     * Words that match the name map become links before the HTML is set.
     */
    public void showFile(final File f, boolean addHist) {
        if (exporting) return;
        if (!f.exists() || !f.canRead()) {
            return;
        }
        if (f == null) return;
        if (f.equals(lastFile)) return;
        lastFile = f;
        ((Frame) getFrame()).setTitle(f.getAbsolutePath());
        // A history entry is added only when addHist is set and f differs from the current entry,
        // or when the history is empty.
        if (addHist && (history.size() > 0 && !history.elementAt(historyPointer).equals(f) ||
                history.size() == 0)) {
            // Drops the forward entries past the pointer. Example: [A,B,C] with the pointer at 0,
            // then showing D gives [A,D] with the pointer at 1 and Next disabled.
            history.setSize(Math.min(history.size(), historyPointer + 1));
            history.addElement(f);
            // At the 51st entry the oldest is removed; the pointer is then reset to the last index
            // either way.
            if (history.size() > 50) {
                historyPointer--;
                history.removeElementAt(0);
            }
            historyPointer = history.size() - 1;
            bbar.setEnabled("actionBackBtn", historyPointer > 0);
            bbar.setEnabled("actionNextBtn", false);
        }
        StringBuffer content = null;
        try {
            FileInputStream fis = new FileInputStream(f);
            int len = (int) f.length();
            content = new StringBuffer(len);
            StringBuffer word = new StringBuffer(50);
            // Reads one byte at a time as a char, so multi-byte characters are not decoded. Each
            // run of characters above a space is one word; a word whose lowercase form is in
            // itemMap, for example "Find" with find=finddialog, becomes <a
            // href="finddialog">Find</a>.
            for (int i = 0; i < len; i++) {
                char c = (char) fis.read();
                if (c <= ' ') {
                    String w = word.toString();
                    String idx = itemMap.getProperty(w.toLowerCase());
                    if (idx != null) {
                        content.append("<a href=\"" + idx + "\">" + w + "</a>");
                    } else {
                        content.append(word);
                    }
                    word.setLength(0);
                    content.append(c);
                } else {
                    word.append(c);
                }
            }
            // The word after the last whitespace is appended as it is, without a lookup in the
            // map.
            content.append(word.toString());
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!once) {
            HTMLDocument hdoc = new HTMLDocument((StyleSheet) ((HTMLEditorKit) docPane.getEditorKit()).getStyleSheet());
            docPane.setDocument(hdoc);
        }
        // The scroll pane is hidden while the text is replaced, and the scroll bar is set to the
        // top both before and after.
        docScroll.setVisible(false);
        docScroll.getVerticalScrollBar().setValue(0);
        docPane.setText(content.toString());
        docScroll.getVerticalScrollBar().setValue(0);
        docScroll.setVisible(true);
        // A queued job sets the scroll bar to the top once more after 500 ms.
        ZenviBexUtil.AddJob(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                docScroll.getVerticalScrollBar().setValue(0);
            }
        });
    }

    /**
     * Walks from src up through its parents. The first component whose name starts with "hid"
     * gives the rest of that name, and a JCardPanel gives its selected tab; reaching a Frame or
     * the top gives "". Spaces become underscores, any id starting with "Find" becomes "Find", and
     * the result is lowercased. Example: tab "Class Browser" gives "class_browser".
     */
    public String computeHelpId(Component src) {
        String title = "";
        Component cmp = src;
        for (; cmp != null; cmp = cmp.getParent()) {
            if (String.valueOf(cmp.getName()).startsWith("hid")) {
                title = cmp.getName().substring(3);
                break;
            }
            if (cmp instanceof JCardPanel) {
                title = ((JCardPanel) cmp).getSelectedTab();
                break;
            }
            if (cmp instanceof Frame) {
                title = "";
                break;
            }
        }
        title = title.replace(' ', '_');
        if (title.startsWith("Find")) title = "Find";
        return title.toLowerCase();
    }

    /**
     * The id and the activity mark are stored even when the panel is pinned, hidden or given a
     * blank id; only in the other cases is the worker notified.
     */
    public void showHelp(final String helpId) {
        lastId = helpId;
        count = 1;
        if (chkBox.isPressed() || !isShowing()) return;
        if (helpId == null || helpId.trim().length() == 0) {
            return;
        }
        synchronized (this) {
            notify();
        }
    }

}
