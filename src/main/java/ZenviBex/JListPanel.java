/*
 * Shows a scrollable list of IListItem rows, optionally as a tree where each row's depth() sets
 * its indentation, by wrapping a ListCanvas created in init() and forwarding most list operations
 * to it. init() must run before anything else, because it creates the canvas and the type-ahead
 * search controller. Navigation keys reach the named action methods through KeyFilter listeners on
 * the canvas, and typed characters go to SortController. Selection changes are announced through
 * binder().notifyTargets(listCanvas). Vertical scrolling is computed in whole rows of height
 * listCanvas.dy against the offset yOff().
 */
package ZenviBex;

import DalbeRen.ISortFunc;
import DalbeRen.JArray;
import DalbeRen.JSet;

import java.awt.Font;
import java.awt.Image;
import java.awt.MenuComponent;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

public class JListPanel extends JWScrollPane implements ISelectionProvider {
	/**
	 * Type-ahead search: characters typed within one second of each other build up a buffer that
	 * starts with prefix. The first row whose text starts with the buffer, ignoring case, is
	 * selected, with the scan wrapping around from the current selection.
	 */
	public static class SortController extends KeyAdapter {
		private JListPanel listPanel;
		StringBuffer toSearch;
		long lastAccess;
		JWTableView view;
		String prefix;
		
		public SortController(JListPanel f) {
			listPanel = f;
			listPanel = f;
			toSearch = new StringBuffer(20);
			prefix = "";
			view = view;
		}
		
		public void keyPressed(KeyEvent evt) {
			// lastAccess starts at 0, so the first key always starts a fresh buffer.
			if (System.currentTimeMillis()-lastAccess>1000) {
				toSearch.setLength(0);
				toSearch.append(prefix);
			}
			// Modifier keys return before lastAccess is updated, so holding Shift does not break a
			// sequence.
			if (evt.getKeyCode() == evt.VK_SHIFT) return;
			if (evt.getKeyCode() == evt.VK_ALT) return;
			if (evt.getKeyCode() == evt.VK_CONTROL) return;
			char c = evt.getKeyChar();
			// Control characters such as Enter, Escape and Backspace, and keys without a
			// character, reset the buffer to the prefix and select nothing.
			if (c < 32 || c == KeyEvent.CHAR_UNDEFINED) {
				toSearch.setLength(0);
				toSearch.append(prefix);
				return;
			}
			// Pressing the same character again first tries the longer text, such as "AA". If the
			// selection does not move, the buffer becomes just that character, so repeated presses
			// of 'a' step through successive rows starting with 'a'.
			if (toSearch.length()>0 && c == toSearch.charAt(toSearch.length()-1)) {
				int z = listPanel.getSelectionIndex();
				// At this point the buffer still has its old length, so a one-character buffer
				// makes the scan start at the row after the current one.
				selectNextEntry(toSearch.toString() + c);			
				if (z == listPanel.getSelectionIndex())
					toSearch = new StringBuffer(String.valueOf(c));
				else
					toSearch.append(c);
			} else
				toSearch.append(c);
			// Only printable characters renew the one-second window.
			lastAccess = System.currentTimeMillis();
			selectNextEntry(toSearch.toString());			
		}
		
		/**
		 * Uppercases both sides so the prefix match ignores case; a row that is not a
		 * BasicListItem is matched by its toString().
		 */
		protected void selectNextEntry(String s) {
			String d;
			s = s.toUpperCase();				
			int r = listPanel.getSelectionIndex();
			int last = listPanel.listSize();
			int startIdx = 0;
			// An invalid selection restarts the scan at row 0.
			if (r>=last || r<0) r = (toSearch.length()>1) ? 0 : last-1;
			// A one-character buffer skips the current row so each press advances; a longer buffer
			// rechecks the current row so an extended match can keep it.
			if (toSearch.length()>1) startIdx = 0; else startIdx = 1;
			Object o;
			int i;
			// Checks exactly last rows. For example, with last=5, r=3 and startIdx=1, it visits
			// rows 4, 0, 1, 2, 3; an empty list runs no iterations.
			for (i = startIdx;i<last+startIdx;i++) {
				o = listPanel.at((i+r) % last);
				if (o instanceof BasicListItem)
					d = ((BasicListItem)o).displayString().toUpperCase();
				else
					d = o.toString().toUpperCase();
				if (d.startsWith(s)) {
					listPanel.setSelectionIndex((i+r) % last);
					listPanel.binder().notifyTargets(listPanel.listCanvas);
					break;
				}
			}
			// No match: the buffer falls back to the prefix, so the next key starts a new search.
			if (i == last+startIdx) {
				toSearch.setLength(0);
				toSearch.append(prefix);
			}
		}
	}
	
	public static Font ListFont = new Font("sanserif",Font.PLAIN,11);
	ListCanvas listCanvas;
	IPopupGetter popUpGetter;
	SortController sctrl;
	
	public ListCanvas listCanvas() {return listCanvas;}
	public boolean expandOnDoubleClick = false;
	
	/**
	 * The canvas is the component that gets the key listeners, so it is enabled or disabled along
	 * with the pane.
	 */
	public void setEnabled(boolean b) {
		listCanvas.setEnabled(b);
		super.setEnabled(b);
	}
	
	public void setPopUpGetter(IPopupGetter popupgetter) {popUpGetter = popupgetter;}
	public IPopupGetter getPopUpGetter() {return popUpGetter;}
	
	/**
	 * The canvas must be created, added and initialised before its binder and key listeners are
	 * wired; the line increments are set only after super.init().
	 */
	public void init() {
		setLayout(null);
		listCanvas = new ListCanvas();
		add(listCanvas);
		listCanvas.init();
		// The canvas reports events such as "selection", "doubleSelection" and "listSize" to
		// actionList by method name.
		listCanvas.binderLowLevel().addTarget(this,"actionList");
		// Each KeyFilter sends one key code to the action method named here.
		listCanvas.addKeyListener(new KeyFilter(KeyEvent.VK_PAGE_UP, this,"actionPageUp"));
		listCanvas.addKeyListener(new KeyFilter(KeyEvent.VK_PAGE_DOWN, this,"actionPageDown"));
		listCanvas.addKeyListener(new KeyFilter(KeyEvent.VK_HOME, this,"actionHome"));
		listCanvas.addKeyListener(new KeyFilter(KeyEvent.VK_END, this,"actionEnd"));
		listCanvas.addKeyListener(new KeyFilter(KeyEvent.VK_UP, this,"actionUp"));
		listCanvas.addKeyListener(new KeyFilter(KeyEvent.VK_DOWN, this,"actionDown"));
		listCanvas.addKeyListener(new KeyFilter(KeyEvent.VK_ENTER, this,"actionEnterNode"));
		listCanvas.addKeyListener(new KeyFilter(KeyEvent.VK_LEFT, this,"actionLeftNode"));
		listCanvas.addKeyListener(new KeyFilter(KeyEvent.VK_RIGHT, this,"actionRightNode"));
		// Kept in sctrl so setInitialSearchText can change its prefix later.
		listCanvas.addKeyListener(sctrl = new SortController(this));
		super.init();
		// One vertical scroll step moves exactly one row.
		spv.setLineIncrement(listCanvas.dy);
		sph.setLineIncrement(4.0);
	}
	
	/**
	 * Needs init() to have run first, because sctrl is created there; the prefix is put back each
	 * time the search buffer resets.
	 */
	public void setInitialSearchText(String prefix) {
		sctrl.prefix = prefix;
	}
	
	/**
	 * Moves the selected row up one place by removing it and reinserting it, then repaints from
	 * the new position to the end. It does nothing on row 0 or with no selection, and unlike
	 * moveSelUp it notifies no binder.
	 */
	public Object actionItemUp(Object emitter, Object param) {
		int selidx = getSelectionIndex();
		if (selidx>0) {
			IListItem item = at(selidx);
			removeAt(selidx);
			insertItemAt(selidx-1,item);
			setSelectionIndex(selidx-1);
			repaintStartingAt(selidx-1,listSize());
		}
		return null;
	}

	/**
	 * Comparator for JArray.QuickSort that tells whether o1 >= o2 by comparing displayString();
	 * every item must be a BasicListItem or the cast fails.
	 */
	public static ISortFunc StringSortFunc() {
		return new ISortFunc() {
			public boolean isGreaterOrEqual(Object o1, Object o2) {
				if (((BasicListItem)o1).displayString().compareTo(((BasicListItem)o2).displayString()) < 0) return false;
				return true;
			}
		};
	}
	
	/**
	 * Same as StringSortFunc with the comparison reversed.
	 */
	public static ISortFunc StringSortFuncInverse() {
		return new ISortFunc() {
			public boolean isGreaterOrEqual(Object o1, Object o2) {
				if (((BasicListItem)o1).displayString().compareTo(((BasicListItem)o2).displayString()) > 0) return false;
				return true;
			}
		};
	}
	
	public void setDrawLines(boolean b) {
		listCanvas().doDrawLines = b;
	}
	
	public int indexOfByString(String s) {
		return indexOfByString(s,0);
	}

	/**
	 * Matches toString() exactly, not displayString(); returns -1 if no row from start onward
	 * matches.
	 */
	public int indexOfByString(String s, int start) {
		for (int i = start;i<getList().size();i++) {
			if (at(i).toString().equals(s)) return i;
		}
		return -1;
	}

	/**
	 * The default false makes sortByString() use StringSortFuncInverse.
	 */
	boolean direction = false;

	public void sortByString() {
		
		sortByString(direction);
	}

	public void sortByString(boolean up) {
		if (up)
			JArray.QuickSort(new JArray(getList()),StringSortFunc());
		else
			JArray.QuickSort(new JArray(getList()),StringSortFuncInverse());
		setSelectionIndex(-1);
		repaint();
	}

	/**
	 * Ignores the call when nothing is selected or the last row is selected, since there is
	 * nowhere to move.
	 */
	public Object actionItemDown(Object emitter, Object param) {
		int selidx = getSelectionIndex();
		if (selidx<0 || selidx>=listSize()-1) return null;

		IListItem item = at(selidx);
		removeAt(selidx);
		insertItemAt(selidx+1,item);
		setSelectionIndex(selidx+1);

		repaintStartingAt(selidx,listSize());
		return null;
	}

	/**
	 * Returns null rather than an empty array when nothing is selected, and otherwise at most one
	 * object.
	 */
	public Object[] getDataSelection() {
		Object o = getSelectedObject();
		if (o == null) return null;
		return new Object[]{o};
	}

	/**
	 * Listeners go to the canvas because it holds focus (see requestFocus); addKeyListenerPrevious
	 * attaches to the pane itself.
	 */
	public void addKeyListener(KeyListener kl) {listCanvas.addKeyListener(kl);}
	public void addKeyListenerPrevious(KeyListener kl) {super.addKeyListener(kl);}

	Binder binderDoubleClick;
	Binder binderIconClick;
	/**
	 * Created lazily; doubleClickBinder() uses the same field and returns the same Binder.
	 */
	public Binder binderDoubleClick() {
		if (binderDoubleClick == null) binderDoubleClick = new Binder(this);
		return binderDoubleClick;
	}
	
	public Binder binderIconClick() {
		if (binderIconClick == null) binderIconClick = new Binder(this);
		return binderIconClick;
	}
	
	public void repaint() {
		super.repaint();
		comp.repaint();
	}
	
	/**
	 * A popup getter, when set, builds the menu for the current selected item; otherwise the
	 * canvas's own menu is used.
	 */
	public JWMenuBar getMenu() {
		if (popUpGetter == null)
			return listCanvas.menu;
		else
			return popUpGetter.getMenu(this,getSelectedItem());
	}
	
	public void add(PopupMenu pm) {listCanvas.add(pm);}
	public void setFitOnFirstPaint(boolean b) {listCanvas.fitOnFirstPaint = b;}
	public void remove(MenuComponent popupmenu) {listCanvas.remove(popupmenu);}
	
	boolean tree = true;
	public void setTree(boolean b) {tree=b;listCanvas.setTree(b);}
	public void initIndent(int i) {listCanvas.indent = i;}
	public void addItem(IListItem item) {listCanvas.addItem(item);}
	public void insertItemAt(int idx,IListItem item) {listCanvas.addItemAt(idx,item);}
	/**
	 * Repaints from idx downward because every later row has shifted.
	 */
	public void insertItemRepaintingAt(int idx,IListItem item) {
		listCanvas.addItemAt(idx,item);
		listCanvas.repaintStartingAt(idx);
	}

	public void addItemRepainting(IListItem item) {
		listCanvas.addItem(item);
		listCanvas.repaintStartingAt(listCanvas.listSize()-1);
	}

	public void removeItem(IListItem item) {listCanvas.removeItem(item);}
	/**
	 * The index is taken before removal so the repaint starts at the vacated row; an item not in
	 * the list is ignored.
	 */
	public void removeItemRepainting(IListItem item) {
		int idx = listCanvas.indexOf(item);
		if (idx<0 || idx>=listCanvas.listSize()) return;
		listCanvas.removeItem(item);
		listCanvas.repaintStartingAt(idx);
		binder().notifyTargets(listCanvas);
	}

	public void requestFocus() {listCanvas().requestFocus();}

	public void clear() {
		removeAllItems();
		setSelectionIndex(-1);
		scrollXTo(0);
		scrollYTo(0);
		repaint();
	}

	/**
	 * Removes from the end, one row at a time, until the canvas reports size 0.
	 */
	public void removeAllItems() {while (listCanvas.listSize() != 0) listCanvas.removeAt(listCanvas.listSize()-1);}
	public void removeAt(int idx) {listCanvas.removeAt(idx);}
	/**
	 * Vector.setElementAt throws ArrayIndexOutOfBoundsException when idx is outside the list.
	 */
	public void replaceRepaintingAt(int idx,IListItem item) {
		listCanvas.getList().setElementAt(item,idx);
		listCanvas.repaintStartingAt(idx);
		binder().notifyTargets(listCanvas);
	}
	
	public void removeRepaintingAt(int idx) {
		listCanvas.removeAt(idx);
		listCanvas.repaintStartingAt(idx);
		binder().notifyTargets(listCanvas);
	}
	
	/**
	 * After removal, the same index now holds the next row and is selected. If the last row was
	 * removed, the previous one is selected: with size 3, removing 2 selects 1. An emptied list
	 * leaves idx at -1 and the selection unchanged.
	 */
	public void remWithSelectionAt(int idx) {
		listCanvas.removeAt(idx);
		if (idx>=listSize()) idx--;
		if (idx>=0)
			setSelectionIndex(idx);
		listCanvas.repaintStartingAt(idx);
		binder().notifyTargets(listCanvas);
	}
	
	public IListItem at(int idx) {return listCanvas.at(idx);}
	public String stringAt(int idx) {return ((BasicListItem)listCanvas.at(idx)).displayString();}
	public int lastIndexOf(IListItem item) {return listCanvas.lastIndexOf(item);}
	public void setList(Vector items,double itemHeight,int groupType) {
		listCanvas.setList(items,itemHeight,groupType);
		scrollXTo(0);
		scrollYTo(0);
		setSelectionIndex(groupType);
	}
	
	public Vector getList() {return listCanvas.getList();}
	public int listSize() {return listCanvas.listSize();}
	public Enumeration elements() {return listCanvas.elements();}
	public int getSelectionIndex() {return listCanvas.intValue();}
	public int getOffset() {return listCanvas.getOffset();}
	public IListItem getSelectedItem() {return listCanvas.getSelectedItem();}

	public String getSelectedString() {
		if (getSelectedItem()!=null) return ((BasicListItem)getSelectedItem()).displayString();
		return null;
	}

	public void expandNode(IListItem item) {listCanvas.expandNode(item);}
	public void expandAll() {
		for (int i = 0;i<listSize();i++)
			listCanvas.expandNodeAt(i);
	}
	
	public void expandNodeAt(int idx) {listCanvas.expandNodeAt(idx);}
	public void collapseNode(IListItem item) {listCanvas.collapseNode(item);}
	public boolean isContentVisible(int idx) {return listCanvas.isContentVisible(idx);}
	/**
	 * Unwraps a BasicListItem to its wrapped object; other item types are returned as they are.
	 */
	public Object getSelectedObject() {
		IListItem item = getSelectedItem();
		if (item instanceof BasicListItem) return ((BasicListItem)item).wrappedObject();
		return item;
	}

	/**
	 * Puts row idx at the top of the view and scrolls horizontally to the indentation of its
	 * parent level. For example, depth 3 with indent 16 gives x = 32. The vertical scroll happens
	 * before the bounds check.
	 */
	public void setSelectionIndexMoveToTop(int idx) {
		listCanvas.setSelectionIndex(idx);
		scrollYTo(idx*listCanvas.dy);
		IListItem item;
		if (idx>=listSize() || idx<0) return;
		item = at(idx);
		int i;
		if ((i=item.depth()-1)>=0) {
			scrollXTo(i*listCanvas.indent);
		}
	}
	
	/**
	 * Scrolls only when needed: a row above the view becomes the top row, and a row at or below
	 * the bottom becomes the bottom row. With dy=16, height 160 and yOff 0, idx 12 is at least 10,
	 * so the scroll goes to 192-160+16 = 48 and rows 3 to 12 show.
	 */
	public void setSelectionIndex(int idx) {
		listCanvas.setSelectionIndex(idx);
		if (idx<yOff()/listCanvas.dy)
			scrollYTo(idx*listCanvas.dy);
		else if (idx>=(yOff()+listCanvas.getSize().height)/listCanvas.dy)
			scrollYTo(idx*listCanvas.dy-listCanvas.getSize().height+listCanvas.dy);
	}

	public void setSelectedString(String text) {
		int idx = findString(text);
		if (idx>=0) {setSelectionIndexMoveToTop(idx);}
	}
	
	/**
	 * The index counts every row, but only BasicListItem rows are compared, exactly; the first
	 * match wins.
	 */
	public int findString(String text) {
		int i = 0;
		IListItem item;
		for (Enumeration e=elements();e.hasMoreElements();) {
			item = (IListItem)e.nextElement();
			if (!(item instanceof BasicListItem)) {i++;continue;}
			if (((BasicListItem)item).displayString().equals(text)) return i;
			i++;
		}
		return -1;
	}
	
	/**
	 * Rows before start are counted but not compared.
	 */
	public int findString(String text,int start) {
		int i = 0;
		IListItem item;
		for (Enumeration e=elements();e.hasMoreElements();) {
			item = (IListItem)e.nextElement();
			if (i<start) {i++;continue;}
			if (!(item instanceof BasicListItem)) {i++;continue;}
			if (((BasicListItem)item).displayString().equals(text)) return i;
			i++;
		}
		return -1;
	}

	/**
	 * Compares uppercased copies of both texts, so case is ignored.
	 */
	public int findStringIgnoreCase(String text,int start) {
		int i = 0;
		IListItem item;
		Enumeration e=elements();
		text = text.toUpperCase();
		while (e.hasMoreElements()) {
			item = (IListItem)e.nextElement();
			if (i<start) {i++;continue;}
			if (!(item instanceof BasicListItem)) {i++;continue;}
			if (((BasicListItem)item).displayString().toUpperCase().equals(text)) return i;
			i++;
		}
		return -1;
	}
	
	public int findStringIgnoreCase(String text) {
		int i = 0;
		IListItem item;
		Enumeration e=elements();
		text = text.toUpperCase();
		while (e.hasMoreElements()) {
			item = (IListItem)e.nextElement();
			if (!(item instanceof BasicListItem)) {i++;continue;}
			if (((BasicListItem)item).displayString().toUpperCase().equals(text)) return i;
			i++;
		}
		return -1;
	}

	public void lockUpdate(boolean active) {listCanvas.lockUpdate(active);}

	/**
	 * Matches by equals() on the wrapped object, and a null o matches a null wrapped object; with
	 * no match the selection is unchanged.
	 */
	public void setSelectedObject(Object o) {
		int i = 0;
		IListItem item;
		for (Enumeration e=elements();e.hasMoreElements();) {
			item = (IListItem)e.nextElement();
			if (!(item instanceof BasicListItem)) {i++;continue;}
			if (((BasicListItem)item).wrappedObject() == null && o == null || (((BasicListItem)item).wrappedObject()!= null && ((BasicListItem)item).wrappedObject().equals(o))) {
				setSelectionIndexMoveToTop(i);
				return;
			}
			i++;
		}
	}

	public Binder doubleClickBinder() {
		if (binderDoubleClick == null)
			binderDoubleClick = new Binder(this);
		return binderDoubleClick;
	}

	public void addOrSelectLine(String s) {
		if (findString(s)>=0)
			setSelectedString(s);
		else
			addLine(s);		
	}

	/**
	 * Adds a top-level row, then scrolls so the new last row is visible. With 20 rows and a
	 * visible range of 10, the view scrolls to row 11; shorter lists stay at the top.
	 */
	public void addLine(Object o) {
		ListItem item = new ListItem(o,0);
		item.depth(0);
		addItemRepainting(item);
		scrollYTo((listSize()<listCanvas.getVisibleRange()?0:listSize()-listCanvas.getVisibleRange()+1)*listCanvas.dy);
	}

	public void addLine(Image im,Object rows) {
		ListItem item = new ListItem(rows,im);
		item.depth(0);
		addItemRepainting(item);
		scrollYTo((listSize()<listCanvas.getVisibleRange()?0:listSize()-listCanvas.getVisibleRange()+1)*listCanvas.dy);
	}

	/**
	 * Only acts in tree mode. Collapsing returns i hidden rows: a selection inside them is
	 * cleared, and one below moves up by i. For example, with idx 2 and i=3, selection 4 becomes
	 * -1 and 7 becomes 4. Expanding shifts a lower selection down by i and scrolls the node and
	 * its new children into view.
	 */
	public void switchNodeAt(int idx) {
		if (!tree) return;
		int i;
		if (listCanvas.isContentVisible(idx)) { // collapse
			i = listCanvas.collapseNodeAt(idx);
			if (listCanvas.getSelectionIndex()>idx &&
					listCanvas.getSelectionIndex()<=idx+i)
				listCanvas.setSelection(-1);
			else if (listCanvas.getSelectionIndex()>idx) {
				listCanvas.setSelection(listCanvas.getSelectionIndex()-i);
			}
		} else { // expand
			i = listCanvas.expandNodeAt(idx);
			scrollToVisibleY((idx)*listCanvas.dy,(idx+i+1)*listCanvas.dy);
			if (listCanvas.getSelectionIndex()>idx) {
				listCanvas.setSelection(listCanvas.getSelectionIndex()+i);
			}
		}
		listCanvas.repaintStartingAt(idx);
	}

	/**
	 * Passes the selected index to the double-click binder, whereas a mouse double-click in
	 * actionList passes the panel.
	 */
	public Object actionEnterNode(Object emitter, Object param) {
		if (getSelectionIndex()<0) return null;
		if (!tree) return null;
		int idx = listCanvas.getSelectionIndex();
		binderDoubleClick().notifyTargets(idx);
		return null;
	}
	
	/**
	 * Expands a collapsed node that has content; otherwise behaves like the down arrow.
	 */
	public Object actionRightNode(Object emitter, Object param) {int idx;
		if ((idx = getSelectionIndex())<0) return null;
		if (!tree) return null;
		IListItem item = at(idx);
		int i;
		if (item.hasContent() && !isContentVisible(idx)) {
			switchNodeAt(idx);
		} else
			actionDown(emitter,param);
		return null;
	}

	/**
	 * Collapses an expanded node. Otherwise, below depth 1, it selects the nearest earlier row
	 * with a smaller depth, which is the parent; top-level rows move up one.
	 */
	public Object actionLeftNode(Object emitter, Object param) {
		int idx;
		if ((idx = getSelectionIndex())<0) return null;
		if (!tree) return null;
		IListItem item = at(idx);
		if (isContentVisible(idx))
			switchNodeAt(idx);
		else if (item.depth()>1) {
			idx--;
			// walk up to the parent node
			while(idx>=0 && at(idx).depth()>=item.depth()) idx--;
			if (idx>=0) {
				setSelectionIndex(idx);
				binder().notifyTargets(listCanvas);
			}
		} else
			actionUp(emitter,param);
		return null;
	}

	
	public Object actionSwitchNode(Object emitter, Object param) {
		if (getSelectionIndex()<0) return null;
		if (!tree) return null;
		int idx = listCanvas.getSelectionIndex();
		switchNodeAt(idx);
		return null;
	}
	
	/**
	 * Dispatches on the event name the canvas reports through its stringValue().
	 */
	public Object actionList(Object emitter,Object param) {
		String name = ((IValue)emitter).stringValue();
		if (name.equals("selection")) {
			binder().notifyTargets(listCanvas);
		} else if (name.equals("iconSelection")) {
			binderIconClick().notifyTargets(this);
		} else if (name.equals("doubleSelection")) {
			int idx = listCanvas.getSelectionIndex();
			switchNodeAt(idx);
			binderDoubleClick().notifyTargets(this);
		} else if (name.equals("listSize")) {
			checkComponentValues();
		} else if (name.equals("visibleRange")) {
			checkComponentValues();
		} else if (name.equals("listOffset")) {
		}
		return null;
	}
	
	/**
	 * Records the display text of every expanded node, collapses everything, then re-expands rows
	 * whose text was recorded. The loops reread listSize() because collapsing and expanding change
	 * the row count, and children revealed in the last loop are checked too, so nested nodes
	 * reopen. Nodes with equal text are treated alike, and every row must be a BasicListItem.
	 */
	public void collapseAndExpandAll() {
		JSet s = new JSet(listCanvas.listSize()/5);
		for (int i = 0;i<listCanvas.listSize();i++)
			if (isContentVisible(i))
				s.add(((BasicListItem)at(i)).displayString());
		// Painting is locked while rows change and redone once at the end.
		lockUpdate(true);
		for (int i = 0;i<listCanvas.listSize();i++)
			if (isContentVisible(i))
				listCanvas.collapseNodeAt(i);
		for (int i = 0;i<listCanvas.listSize();i++)
			if (s.find(((BasicListItem)at(i)).displayString()) != null)
				listCanvas.expandNodeAt(i);
		lockUpdate(false);
		repaint();
	}
	
	public Object actionUp(Object emitter,Object param) {
		if (getSelectionIndex()>0) {
			setSelectionIndex(getSelectionIndex()-1);
			binder().notifyTargets(listCanvas);
		}
		return null;
	}

	public Object actionDown(Object emitter,Object param) {
		if (getSelectionIndex()<listSize()-1) {
			setSelectionIndex(getSelectionIndex()+1);
			binder().notifyTargets(listCanvas);
		}
		return null;
	}

	/**
	 * One page is the panel height divided by the row height, such as 200/16 = 12 rows, with the
	 * result clamped at row 0.
	 */
	public Object actionPageUp(Object emitter,Object param) {
		int f = getSize().height/listCanvas.dy;
		if (getSelectionIndex()>0) {
			setSelectionIndex(Math.max(0,getSelectionIndex()-f));
			binder().notifyTargets(listCanvas);
		}
		return null;
	}

	public Object actionHome(Object emitter,Object param) {
		if (listSize()>0) {
			setSelectionIndex(0);
			binder().notifyTargets(listCanvas);
		}
		return null;
	}
	
	public Object actionEnd(Object emitter,Object param) {
		if (listSize()>0) {
			setSelectionIndex(listSize()-1);
			binder().notifyTargets(listCanvas);
		}
		return null;
	}

	public Object actionPageDown(Object emitter,Object param) {
		int f = getSize().height/listCanvas.dy;
		if (getSelectionIndex()<listSize()-1) {
			setSelectionIndex(Math.min(listSize()-1,getSelectionIndex()+f));
			binder().notifyTargets(listCanvas);
		}
		return null;
	}
	
	public void repaintStartingAt(int i,int i2) {listCanvas.repaintStartingAt(i,i2);}
	public void notifyTargets() {binder().notifyTargets(listCanvas);}

	/**
	 * Case-sensitive; selects the first row from the top whose text starts with s, and changes
	 * nothing if none does.
	 */
	public void selectNearestString(String s) {
		for (int i = 0;i<listSize();i++) {
			if (((BasicListItem)at(i)).displayString().startsWith(s)) {
				setSelectionIndex(i);
				notifyTargets();
				return;
			}
		}
	}

	/**
	 * Like actionItemUp, but it also notifies the binder with the new index.
	 */
	public void moveSelUp() {
		int selidx = getSelectionIndex();
		if (selidx>0) {
			IListItem item = at(selidx);
			removeAt(selidx);
			insertItemAt(selidx-1,item);
			setSelectionIndex(selidx-1);
			binder().notifyTargets(selidx-1);
			repaintStartingAt(selidx-1,listSize());
		}
	}

	public void moveSelDown() {
		int selidx = getSelectionIndex();
		if (selidx<0 || selidx>=listSize()-1) return;

		IListItem item = at(selidx);
		removeAt(selidx);
		insertItemAt(selidx+1,item);
		setSelectionIndex(selidx+1);

		binder().notifyTargets(selidx+1);
		repaintStartingAt(selidx,listSize());
	}

	/**
	 * The bottom edge is one row height (dy) below the top.
	 */
	public Point getSelectionLocOnScreenBot() {
		Point i = getSelectionLocOnScreenTop();
		if (i == null) return null;
		i.y += listCanvas().dy;
		return i;
	}

	/**
	 * Screen point of the selected row's top-left: the canvas's screen origin plus row*dy and
	 * depth*indent, minus the scroll offsets; null with no selection.
	 */
	public Point getSelectionLocOnScreenTop() {
		int selidx = getSelectionIndex();
		if (selidx<0) return null;
		Point i = listCanvas().getLocationOnScreen();
		int y = listCanvas().dy*selidx-yOff();
		int x = listCanvas().indent*getSelectedItem().depth()-xOff();
		i.x+=x;
		i.y+=y;
		return i;
	}
}
