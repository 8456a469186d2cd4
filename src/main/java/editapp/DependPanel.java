/*
 * Collects Java source files in a list panel and expands them to the source files they reach by
 * class name, transitively, skipping classes in packages that start with "java.". It can then copy
 * the listed files into a target directory. init binds the buttons to the action methods. A search
 * resets fileSet and expands listed directories to their .java files; scanAll then walks
 * references recursively, using fileSet both as the visited set and as the result that updateList
 * shows. actionCopy copies whatever the list holds.
 */
package editapp;

import DalbeRen.JArray;
import DalbeRen.JCollection;
import DalbeRen.JSet;
import DalbeRen.JUnsafeTable;

import BriteZo.VFile;

import ZenviBex.BasicListItem;
import ZenviBex.BorderingCanvas;
import ZenviBex.GenericButton;
import ZenviBex.JApplication;
import ZenviBex.JIBPanel;
import ZenviBex.JListPanel;
import ZenviBex.JWTextButton;
import ZenviBex.ListItem;

import Jxe.DocumentStream;
import Jxe.TextDocument;

import java.awt.TextField;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class DependPanel extends JIBPanel {

	TextField fileTxt;
	TextField copyTxt;
	BorderingCanvas border;
	JWTextButton copyBtn;
	JWTextButton helpBtn;
	JWTextButton clearBtn;
	JWTextButton dependBtn;
	JWTextButton removeBtn;
	JWTextButton addBtn;
	GenericButton noJavaChk;
	JListPanel listPanel;
	/**
	 * Holds the files added by actionAdd, and after a search the visited files that updateList
	 * displays.
	 */
	protected JSet fileSet = new JSet();


	public DependPanel() {
	}

	public void init() {
		super.init();
		fileTxt = (TextField) getComponent("fileTxt");
		copyTxt = (TextField) getComponent("copyTxt");
		border = (BorderingCanvas) getComponent("border");
		copyBtn = (JWTextButton) getComponent("copyBtn");
		helpBtn = (JWTextButton) getComponent("helpBtn");
		clearBtn = (JWTextButton) getComponent("clearBtn");
		dependBtn = (JWTextButton) getComponent("dependBtn");
		removeBtn = (JWTextButton) getComponent("removeBtn");
		addBtn = (JWTextButton) getComponent("addBtn");
		noJavaChk = (GenericButton) getComponent("noJavaChk");
		listPanel = (JListPanel) getComponent("listPanel");

		fileTxt.setText("");
		addBtn.addTarget(this, "actionAdd");
		dependBtn.addTarget(this, "actionSearchDependencies");
		copyBtn.addTarget(this, "actionCopy");

		setName("hidDependencyChecker");
	}

	protected void updateList() {
		Vector v = new Vector(fileSet.size());
		Enumeration en = fileSet.enumerate();
		while (en.hasMoreElements()) {
			v.addElement(new ListItem(en.nextElement()));
		}
		listPanel.setList(v, 0.0, -1);
	}

	public Object actionSearchDependencies(Object o1, Object o2) {
		// A fresh set, so files from an earlier search are neither skipped as visited nor shown
		// again.
		fileSet = new JSet(50);
		JArray ar = new JArray(listPanel.listSize());
		for (int i = 0; i < listPanel.listSize(); i++) {
			Object root = ((BasicListItem) listPanel.at(i)).wrappedObject();
			if (((File) root).isDirectory()) {
				String[] list = VFile.FilesEnding(((File) root).getAbsolutePath(), ".java");
				for (int j = 0; j < list.length; j++) {
					ar.add(new File((File) root, list[j]));
				}
			} else {
				ar.add(root);
			}
		}
		scanAll(ar);
		updateList();
		return null;
	}

	void scanAll(JArray ar) {
		Object obj = null;
		// Depth-first: each file is scanned against the visited set and marked visited, and its
		// new references are scanned before the loop moves on. A file that appears twice is
		// scanned only once, because scanFile returns an empty array for visited files.
		for (int i = 0; i < ar.size(); i++) {
			obj = ar.at(i);
			JArray files = scanFile((File)obj, fileSet);
			fileSet.add(obj);
			scanAll(files);
		}
	}

	JArray scanFile(File f, JSet exists) {
		String token;
		// A visited file yields no references, which ends recursion on cycles such as A using B
		// and B using A.
		if (exists.find(f) != null) {
			return new JArray(0);
		}
		TextDocument doc = new TextDocument();
		JArray ar = new JArray(10);
		doc.init(null);
		doc.coreLoad(f);
		DocumentStream ds = new DocumentStream(doc, 0, 0);
		SourceBase base = SourceBase.InstanceFor(null);
		StringBuffer buf = new StringBuffer();
		// The file's absolute path is passed as the context for resolving class names.
		String curPack = f.getAbsolutePath();
		JUnsafeTable table = new JUnsafeTable(20);
		IndexEntry ie;
		File file;
		boolean more;
		do {
			buf.setLength(0);
			more = ds.readToken(buf);
			token = buf.toString();
			// The per-file table resolves each class name once per file, however often it occurs.
			if (base.isClass(token) && (table.get(token) == null)) {
				table.put(token, Boolean.TRUE);
				ie = base.possibleClassDefFor(token, curPack);
				if (ie == null) {
					JApplication.Pln("==========================no File found " + f);
				}
				// Unresolved names and packages starting with "java." are skipped, and files
				// already visited are not returned.
				if ((ie != null) && (!(ie.realPackage().startsWith("java.")))) {
					file = new File(ie.fileString());
					if (exists.find(file) == null) {
						ar.add(file);
					}
				}
			}

		} while (more);
		return ar;
	}

	public Object actionCopy(Object o1, Object o2) {
		for (int i = 0; i < listPanel.listSize(); i++) {
			File f = (File)((BasicListItem) listPanel.at(i)).wrappedObject();
			// Source files go under folders built from their package, so copyTxt "/out" and
			// package "a.b" give "/out/a/b". Other files go straight into copyTxt.
			String name = copyTxt.getText() + (f.getName().endsWith(".java") ? File.separator + DocumentStream.ScanPackage(f).replace('.', File.separatorChar) : "");
			(new File(name)).mkdirs();
			try {
				// A failed copy is printed, and the loop continues with the next file.
				VFile.Copy(f, new File(name + File.separator + f.getName()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public Object actionAdd(Object o1, Object o2) {
		File fl = new File(fileTxt.getText());
		if (fl.exists()) {
			addFileOrDir(fl, fileSet);
			// The path is listed only once, even if it is added again, while fileSet receives the
			// expanded .java files.
			if (listPanel.findString(fl.getAbsolutePath()) < 0) {
				listPanel.addLine(fl);
			}
		}
		return null;
	}

	public void addFileOrDir(File f, JCollection ar) {
		String[] list = null;
		// A directory contributes its .java files, and a single file counts only if its name ends
		// in .java; anything else is ignored.
		if (f.isDirectory()) {
			list = VFile.FilesEnding(f.getAbsolutePath(), ".java");
			for (int i = 0; i < list.length; i++) {
				ar.add(new File(f, list[i]));
			}
		} else if (f.getAbsolutePath().endsWith(".java")) {
			ar.add(f);
		}
	}

	public void setFileText(String s) {
		// Replaces the list with one file and leaves fileSet unchanged.
		listPanel.clear();
		listPanel.addLine(new File(s));
	}



	@Override
	public String getJIBName() {
		return "DependCheck.jib";
	}

}
