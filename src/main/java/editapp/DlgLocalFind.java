/*
 * Runs find, replace and replace-all on a TextDocument from a dialog panel. initSearch must be
 * called first to attach the document and seed the search text; init binds the buttons and the
 * Enter and Escape keys. Each search uses a DocumentStream that starts at the cursor and can be
 * limited to the rows of a multi-line selection. A match becomes the document selection, with the
 * cursor placed on it. After a failed search, the next one wraps to the start or end, and
 * lastSearch is static, so every instance shares it.
 */
package editapp;

import ZenviBex.GenericButton;
import ZenviBex.JIBPanel;
import ZenviBex.JWTextButton;
import ZenviBex.KeyFilter;

import Jxe.DocumentStream;
import Jxe.TextDocument;

import java.awt.Graphics;
import java.awt.JDialog;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.KeyEvent;

public class DlgLocalFind extends JIBPanel {
	Label awtLabel;
	TextField replaceTxt;
	TextField findTxt;
	JWTextButton replaceAllBtn;
	JWTextButton prevBtn;
	JWTextButton endBtn;
	JWTextButton nextBtn;
	JWTextButton startBtn;
	JWTextButton replaceBtn;
	GenericButton onlySelectionBox;
	GenericButton matchCaseBox;
	/**
	 * Set by initSearch or by the findAndSelect overloads that take a document; all actions assume
	 * it is set.
	 */
	TextDocument doc;
	DocumentStream ds;
	boolean firstPaint = true;
	/**
	 * Set by initSearch when non-blank and by every non-empty search.
	 */
	static String lastSearch = "";
	/**
	 * Inclusive row bounds for selection-only searches, taken from a selection that spans rows.
	 */
	int rangeYS, rangeYE;

	public DlgLocalFind() {
	}

	public void init() {
		super.init();
		awtLabel = (Label) getComponent("awtLabel");
		replaceTxt = (TextField) getComponent("replaceTxt");
		findTxt = (TextField) getComponent("findTxt");
		replaceAllBtn = (JWTextButton) getComponent("replaceAllBtn");
		prevBtn = (JWTextButton) getComponent("prevBtn");
		endBtn = (JWTextButton) getComponent("endBtn");
		nextBtn = (JWTextButton) getComponent("nextBtn");
		startBtn = (JWTextButton) getComponent("startBtn");
		replaceBtn = (JWTextButton) getComponent("replaceBtn");
		onlySelectionBox = (GenericButton) getComponent("onlySelectionBox");
		matchCaseBox = (GenericButton) getComponent("matchCaseBox");

		replaceTxt.setText("");
		nextBtn.addTarget(this, "actionFindNext");
		prevBtn.addTarget(this, "actionFindPrev");
		replaceBtn.addTarget(this, "actionReplaceNext");
		replaceAllBtn.addTarget(this, "actionReplaceAll");
		startBtn.addTarget(this, "actionGotoStart");
		endBtn.addTarget(this, "actionGotoEnd");
		findTxt.setText("");
		findTxt.addKeyListener(new KeyFilter(KeyEvent.VK_ENTER, this, "actionFindEnter"));
		replaceTxt.addKeyListener(new KeyFilter(KeyEvent.VK_ENTER, this, "actionFindEnter"));
		onlySelectionBox.setEnabled(true);

		findTxt.addKeyListener(new KeyFilter(KeyEvent.VK_ESCAPE, this, "actionClose"));
		replaceTxt.addKeyListener(new KeyFilter(KeyEvent.VK_ESCAPE, this, "actionClose"));
		replaceAllBtn.addKeyListener(new KeyFilter(KeyEvent.VK_ESCAPE, this, "actionClose"));
		prevBtn.addKeyListener(new KeyFilter(KeyEvent.VK_ESCAPE, this, "actionClose"));
		endBtn.addKeyListener(new KeyFilter(KeyEvent.VK_ESCAPE, this, "actionClose"));
		nextBtn.addKeyListener(new KeyFilter(KeyEvent.VK_ESCAPE, this, "actionClose"));
		startBtn.addKeyListener(new KeyFilter(KeyEvent.VK_ESCAPE, this, "actionClose"));
		replaceBtn.addKeyListener(new KeyFilter(KeyEvent.VK_ESCAPE, this, "actionClose"));

		freeMem();
	}

	public void jwPaint(Graphics g) {
		// Focus is requested only on the first paint.
		if (firstPaint) {
			findTxt.requestFocus();
		}
		firstPaint = false;
		super.jwPaint(g);
	}

	public Object actionClose(Object o1, Object o2) {
		((JDialog) getFrame()).windowClosing(null);
		return null;
	}

	public Object actionFindEnter(Object o1, Object o2) {
		// Enter runs one forward search and then closes the dialog.
		actionFindNext(o1, o2);
		actionClose(null, null);
		return null;
	}

	public Object actionGotoStart(Object o1, Object o2) {
		doc.unsetSelection();
		doc.moveCursorAbs(0, 0);
		return null;
	}

	public Object actionGotoEnd(Object o1, Object o2) {
		doc.unsetSelection();
		// Moves to the end of the last line; Math.max keeps the column at 0 if getLastCharX
		// returns a negative value.
		doc.moveCursorAbs(Math.max(0, doc.getLastCharX(doc.size() - 1)), doc.size() - 1);
		return null;
	}

	public Object actionFindPrev(Object o1, Object o2) {
		findAndSelectBackward(findTxt.getText());
		return null;
	}

	public Object actionReplaceNext(Object o1, Object o2) {
		if (!doc.hasSelection()) {
			findAndSelectForward(findTxt.getText());
		} else if (findTxt.getText().equals(doc.getSelectedString())) {
			doc.insertAndMove(replaceTxt.getText());
			findAndSelectForward(findTxt.getText());
		} else {
			findAndSelectForward(findTxt.getText());
		}
		return null;
	}

	public Object actionReplaceAll(Object o1, Object o2) {
		// The original selection bounds are saved here and restored by these coordinates after the
		// loop.
		int startX = doc.selStartX();
		int endX = doc.selEndX();
		int startY = doc.selStartY();
		int endY = doc.selEndY();
		// Each pass selects the next match and replaces it, and the loop ends when a search finds
		// nothing and unsets the selection. Updates stay locked until the end, so the document
		// repaints once.
		while (true) {
			doc.lockUpdate(true);
			reInitSearch();
			findAndSelectForward(findTxt.getText());
			if (!doc.hasSelection()) {
				break;
			}
			doc.insertAndMove(replaceTxt.getText());
		}
		doc.setSelection(startX, startY, endX, endY);
		doc.lockUpdate(false);
		doc.repaintAll();
		return null;
	}

	public Object actionFindNext(Object o1, Object o2) {
		findAndSelectForward(findTxt.getText());
		return null;
	}

	@Override
	public String getJIBName() {
		return "LocalFind.jib";
	}

	public void initSearch(TextDocument doc, String lastSearch) {
		// A selection spanning at least two rows, for example rows 4 to 9, turns on selection-only
		// search over rows 4 to 9; a selection within one row does not.
		if (doc.hasSelection()
				&& (Math.abs(doc.selStartY() - doc.selEndY()) >= 1)) {
			onlySelectionBox.setPressed(true);
			rangeYS = doc.selStartY();
			rangeYE = doc.selEndY();
		} else {
			onlySelectionBox.setPressed(false);
		}
		if (lastSearch == null) {
			lastSearch = "";
		}
		this.doc = doc;
		// Blank text leaves both the field and the shared lastSearch unchanged.
		if (lastSearch.trim().length() > 0) {
			this.findTxt.setText(lastSearch);
			DlgLocalFind.lastSearch = lastSearch;
		}
		findTxt.setSelectionStart(0);
		findTxt.setSelectionEnd(findTxt.getText().length());
		findTxt.requestFocus();
	}

	void reInitSearch() {
		// Refreshes the range only while the box is pressed and the selection still spans rows; a
		// one-row selection, such as a selected match, keeps the old range.
		if ((onlySelectionBox.isPressed()) && (doc.hasSelection()
				&& (Math.abs(doc.selStartY() - doc.selEndY()) >= 1))) {
			onlySelectionBox.setPressed(true);
			rangeYS = doc.selStartY();
			rangeYE = doc.selEndY();
		}
	}

	public void findAndSelectForward(TextDocument doc) {
		this.doc = doc;
		findAndSelectForward(lastSearch);
	}

	public void findAndSelectBackward(TextDocument doc) {
		this.doc = doc;
		findAndSelectBackward(lastSearch);
	}

	boolean isRangeEnabled() {
		// The range applies only when the box is both enabled and pressed.
		if (onlySelectionBox.isEnabled() && onlySelectionBox.isPressed()) {
			return true;
		}
		return false;
	}

	private boolean findNextInRange(DocumentStream ds, String str, boolean ignoreCase) {
		boolean ret;
		do {
			// Without a range, the first result is final. With one, matches on rows outside
			// rangeYS to rangeYE are skipped until one falls inside or none are left.
			ret = ds.findNext(str, ignoreCase);
			if (!isRangeEnabled()) {
				return ret;
			}
		} while (ret && ((ds.posY() < rangeYS) || (ds.posY() > rangeYE)));
		if (ret && (ds.posY() >= rangeYS) && (ds.posY() <= rangeYE)) {
			return true;
		}
		return false;
	}

	private boolean findPrevInRange(DocumentStream ds, String str, boolean ignoreCase) {
		boolean ret;
		do {
			// Mirrors findNextInRange, searching backward.
			ret = ds.findPrev(str, ignoreCase);
			if (!isRangeEnabled()) {
				return ret;
			}
		} while (ret && ((ds.posY() < rangeYS) || (ds.posY() > rangeYE)));
		if (ret && (ds.posY() >= rangeYS) && (ds.posY() <= rangeYE)) {
			return true;
		}
		return false;
	}
	/**
	 * Every search in either direction sets this, so after a failed forward search the next
	 * backward search also starts at the end.
	 */
	boolean lastFailed = false;

	public void findAndSelectForward(String findString) {
		reInitSearch();
		if (findString == null) {
			return;
		}
		if (findString.length() == 0) {
			return;
		}
		lastSearch = findString;
		// After a failed search, this one wraps and starts at the document start.
		if (lastFailed) {
			doc.moveCursorAbs(0, 0);
		}
		ds = new DocumentStream(doc, doc.cX(), doc.cY());
		// The match-case box is inverted to form the ignoreCase argument.
		if (findNextInRange(ds, findString, !matchCaseBox.isPressed())) {
			// The stream stops after the match, so the start is posX minus the length: "foo"
			// ending at column 10 on row 3 selects columns 7 to 10 and leaves the cursor at 10.
			doc.setSelection(ds.posX() - findString.length(), ds.posY(), ds.posX(), ds.posY());
			doc.moveCursorAbs(ds.posX(), ds.posY());
			doc.centerPosition();
			lastFailed = false;
		} else {
			doc.unsetSelection();
			lastFailed = true;
		}
		doc.repaintAll();
	}

	public void findAndSelectBackward() {
		findAndSelectBackward(lastSearch);
	}

	public void findAndSelectBackward(String findString) {
		reInitSearch();
		if (findString == null) {
			return;
		}
		if (findString.length() == 0) {
			return;
		}
		lastSearch = findString;
		// After a failed search, this one starts at the end of the last line.
		if (lastFailed) {
			doc.moveCursorAbs(doc.lineAt(doc.size() - 1).size(), doc.size() - 1);
		}
		ds = new DocumentStream(doc, doc.cX(), doc.cY());
		if (findPrevInRange(ds, findString, !matchCaseBox.isPressed())) {
			// Here the stream stops at the match start, so the selection runs from posX to posX
			// plus the length. The cursor stays at the start, where the next backward search
			// continues.
			doc.setSelection(ds.posX(), ds.posY(), ds.posX() + findString.length(), ds.posY());
			doc.moveCursorAbs(ds.posX(), ds.posY());
			doc.centerPosition();
			lastFailed = false;
		} else {
			doc.unsetSelection();
			lastFailed = true;
		}
	}

}
