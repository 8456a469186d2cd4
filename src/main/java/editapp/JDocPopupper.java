package editapp;

import ZenviBex.JWColor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

import alvatix.DocumentPosition;

/**
 * Shows the Javadoc comment of an index entry after a short delay: in the help agent when it is
 * showing, else in a small popup window beside the component the entry was selected in.
 */
public class JDocPopupper {
	/** delay in ms before the doc appears */
	public static int DELAY = 600;
	public static boolean ENABLED = true;
	/** the popup window currently showing, if any */
	public static Window OpenDocWin;

	public Window jdocWin;
	public boolean isJDocActive = false;
	public Frame parent;
	TextArea text;
	Component lastComp;
	IndexEntry lastEntry;
	int requests;

	public JDocPopupper(Frame parent) {
		this.parent = parent;
	}

	public void init() {
		jdocWin = new Window(parent);
		jdocWin.setLayout(new BorderLayout());
		text = new TextArea("", 8, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);
		text.setEditable(false);
		text.setBackground(JWColor.For("popup.bg"));
		jdocWin.add("Center", text);
		jdocWin.addWindowListener(new JDocWinWatcher(this));
		if (parent != null)
			parent.addWindowListener(new FocusWatcher(this));
	}

	/** hides the open doc popup */
	public static void HideJDoc() {
		if (OpenDocWin != null) {
			OpenDocWin.setVisible(false);
			OpenDocWin = null;
		}
	}

	/** shows the doc of entry after DELAY, unless another request comes first */
	public void startJDoc(final IndexEntry entry, Component near) {
		if (!ENABLED || entry == null)
			return;
		lastEntry = entry;
		lastComp = near;
		final int req = ++requests;
		new Thread() {
			public void run() {
				try {
					Thread.sleep(DELAY);
				} catch (InterruptedException e) {
					return;
				}
				if (req == requests)
					showDocForSelection(true);
			}
		}.start();
	}

	/** show: the doc of the last selected entry; else the popup is hidden */
	public void showDocForSelection(boolean show) {
		if (!show || lastEntry == null) {
			jdocWin.setVisible(false);
			if (OpenDocWin == jdocWin)
				OpenDocWin = null;
			return;
		}
		String doc = DocFor(lastEntry);
		if (EditApp.App != null && EditApp.App.isAgentShowing()) {
			EditApp.App.agent.createAndShowTempFile("<h2>" + HelpAgentPanel.escapeHtml(lastEntry.declString()) + "</h2><pre>"
				+ HelpAgentPanel.escapeHtml(doc) + "</pre>");
			return;
		}
		text.setText(lastEntry.declString() + "\n\n" + doc);
		if (lastComp != null && lastComp.isShowing()) {
			Point p = lastComp.getLocationOnScreen();
			jdocWin.setBounds(p.x + lastComp.getSize().width + 4, p.y, 420, 200);
		}
		HideJDoc();
		jdocWin.setVisible(true);
		OpenDocWin = jdocWin;
	}

	/** the Javadoc comment written above the declaration in its source file */
	static String DocFor(IndexEntry entry) {
		DocumentPosition dp = entry.docPos();
		if (dp == null || dp.path == null || !new File(dp.path).isFile())
			return "(no source)";
		Vector lines = new Vector(200);
		try {
			BufferedReader r = new BufferedReader(new FileReader(dp.path));
			String l;
			while ((l = r.readLine()) != null && lines.size() < dp.line)
				lines.addElement(l);
			r.close();
		} catch (Exception e) {
			return e.toString();
		}
		int end = Math.min(dp.line - 2, lines.size() - 1);
		while (end >= 0 && lines.elementAt(end).toString().trim().length() == 0)
			end--;
		if (end < 0 || !lines.elementAt(end).toString().trim().endsWith("*/"))
			return "(no comment)";
		int start = end;
		while (start >= 0 && lines.elementAt(start).toString().indexOf("/**") < 0)
			start--;
		if (start < 0)
			return "(no comment)";
		StringBuffer sb = new StringBuffer();
		for (int i = start; i <= end; i++) {
			String s = lines.elementAt(i).toString().trim();
			if (s.startsWith("/**"))
				s = s.substring(3);
			if (s.endsWith("*/"))
				s = s.substring(0, s.length() - 2);
			if (s.startsWith("*"))
				s = s.substring(1);
			sb.append(s.trim()).append('\n');
		}
		return sb.toString().trim();
	}
}
