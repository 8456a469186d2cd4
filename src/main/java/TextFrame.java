/*
 * Editor window holding one text file in a TextArea, with a File menu for new, open, save and save
 * as. The current file is kept as directory plus fileName, and pathAndFile joins them by plain
 * concatenation, so directory must end with a separator. ParseLab reads pathAndFile to find the
 * grammar and source files it parses. Each window starts with JvaGrammarDoll.jck from the working
 * directory loaded.
 */
import ZenviBex.Confirm;
import ZenviBex.JApplication;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.JFrame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

class TextFrame extends JFrame {
	String fileName;
	String directory;
	TextArea text;

	public TextFrame(String name) {
		setTitle(name);
	}

	public boolean wantsFocusTraversal() {
		return false;
	}

	public void init() {
		super.init();
		setLayout(new BorderLayout());
		add("Center", text = new TextArea());
		Menu fileMenu = new Menu("File");
		fileMenu.add(new MenuItem("new"));
		fileMenu.add(new MenuItem("open"));
		fileMenu.add(new MenuItem("save"));
		fileMenu.add(new MenuItem("save as"));
		MenuBar bar = new MenuBar();
		bar.add(fileMenu);
		setMenuBar(bar);
		resize(520, 400);
		// open does not touch fileName or directory, so they are set right after it.
		open("./", "JvaGrammarDoll.jck");
		fileName = "JvaGrammarDoll.jck";
		directory = "./";
	}

	public String pathAndFile() {
		return directory + fileName;
	}

	public void userOpen() {
		// The file dialog returns directory and name in that order, or null, in which case nothing
		// changes.
		String fileSel[] = getApplication().getFileName(false, directory, fileName);
		if (fileSel != null) {
			open(fileSel[0], fileSel[1]);
			fileName = fileSel[1];
			directory = fileSel[0];
		}
	}

	public void userSaveAs() {
		String fileSel[] = getApplication().getFileName(true, directory, fileName);
		if (fileSel != null) {
			fileName = fileSel[1];
			directory = fileSel[0];
			saveAs(fileSel[0], fileSel[1]);
		}
	}

	public void open(String path, String name) {
		JApplication.Pln("opening " + path + name);
		try {
			FileInputStream stream = new FileInputStream(path + name);
			DataInputStream dstream = new DataInputStream(stream);
			// available() is taken as the whole file length and each byte becomes one char, so the
			// text is read as single-byte characters; any failure is only logged.
			int bytes = stream.available();
			StringBuffer b = new StringBuffer(bytes);
			for (int i = 0; i < bytes; i++)
				b.append((char) dstream.readByte());
			text.setText(b.toString());
			dstream.close();
		} catch (Exception e) {
			JApplication.Pln(e);
		}
	}

	/**
	 * Writes the low byte of each char, matching how open reads, so chars above 255 lose their
	 * high byte. Errors are logged and shown in a modal message.
	 */
	public void saveAs(String path, String name) {
		if (name == null)
			name = "c:\\";
		try {
			FileOutputStream stream = new FileOutputStream(path + name);
			DataOutputStream dstream = new DataOutputStream(stream);
			try {
				char c[] = text.getText().toCharArray();
				for (int i = 0; i < c.length; i++)
					dstream.writeByte((byte) c[i]);
			} finally {
				// Closes the stream even when a write throws.
				dstream.close();
			}
		} catch (Exception e) {
			JApplication.Pln(e);
			Confirm.ModalMsg(this, "Save", new String[] { "Could not save " + path + name, e.toString() });
		}
	}

	public boolean action(Event ev, Object arg) {
		JApplication.Pln(ev + " " + arg);

		if (ev.target instanceof MenuItem) {
			if (arg.equals("open")) {
				userOpen();
				return true;
			}
			if (arg.equals("save")) {
				// After new, fileName is null, so save asks for a name instead.
				if ((fileName != null) && (directory != null))
					saveAs(directory, fileName);
				else
					userSaveAs();
				return true;
			}
			if (arg.equals("save as")) {
				userSaveAs();
				return true;
			}
			if (arg.equals("new")) {
				fileName = null;
				text.setText("");
				return true;
			}
		}
		return super.action(ev, arg);
	}
}
