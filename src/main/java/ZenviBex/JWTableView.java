package ZenviBex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.KeyListener;

/**
 * A table: a JTableHeader over a JTableCanvas in a JWScrollPane, showing a JTableModel. The flags
 * choose what the user may do (select lines, edit cells, size, move and press columns). Cells are
 * edited with the JWValueEditor the model hands out for them.
 */
public class JWTableView extends JPanel implements IBuilderInstanceCreator
{
	public static final int CELLEDITABLE = 1;
	public static final int ROWSELECTABLE = 2;
	public static final int ROWMULTI = 4;
	/** columns are not widened at their right edge */
	public static final int NOGROW = 8;
	public static final int COLSIZEABLE = 16;
	public static final int COLMOVABLE = 32;
	public static final int COLPRESSABLE = 64;
	public static final int COLPUSHABLE = 128;
	/** like a list box: lines are selected, columns sized and pressed */
	public static final int LBOXLIKE = ROWSELECTABLE | COLSIZEABLE | COLPRESSABLE;

	/** the scroll pane puts the cells this far in; the header is shifted to match */
	static final int INSET = 2;

	protected JTableModel model;
	protected JTableHeader header;
	protected JTableCanvas canv;
	protected JWScrollPane spane;

	int flags = LBOXLIKE;
	boolean autoFit = false;
	boolean fitLast = false;
	JWValueEditor editor;
	Component editorComp;
	Binder doubleRowSelection = new Binder(this);

	public void init()
	{
		super.init();
		header = new JTableHeader();
		header.init();
		header.setOffsetX(-INSET);
		canv = newCanvas(model, header);
		canv.view = this;
		canv.init();
		spane = new JWScrollPane();
		spane.add(canv);
		spane.init();
		setLayout(new BorderLayout());
		add("North", header);
		add("Center", spane);
		setFlags(flags);
	}

	public void initForBuilder()
	{
		init();
	}

	protected JTableCanvas newCanvas(JTableModel model, JTableHeader header)
	{
		return new JTableCanvas(model, header);
	}

	/** shows the model with columns built from its titles */
	public void setModel(JTableModel m)
	{
		header.removeAllHeaders();
		int[] width = new int[1];
		for (int col = 0; col < m.dimX(); col++)
		{
			width[0] = 0;
			String title = m.titleAt(col, width);
			header.addHeader(title, m.assocAt(col), col, width[0]);
		}
		setModelSameHeader(m);
	}

	/** shows the model in the columns there are */
	public void setModelSameHeader(JTableModel m)
	{
		cancelEditing();
		if (model != null) model.binderModelChange().removeTarget(this, "actionModelChange");
		model = m;
		canv.model = m;
		m.binderModelChange().addTarget(this, "actionModelChange");
		canv.selRow = -1;
		canv.selRows.removeAllElements();
		modelChanged();
	}

	public JTableModel getModel() { return model; }

	/**
	 * the model changed: Object[] {"line"|"field"|"col", Integer, Integer} or "repaint all"
	 */
	public Object actionModelChange(Object value, Object source)
	{
		Object v = ((IValue) value).value();
		if (v instanceof Object[] && "col".equals(((Object[]) v)[0])) setModel(model);
		else modelChanged();
		return null;
	}

	void modelChanged()
	{
		if (autoFit) fitColumnsToView(Math.max(getSize().width, 100));
		if (fitLast) fitLast();
		spane.checkComponentValues();
		header.repaint();
		canv.repaint();
	}

	public void setFlags(int f)
	{
		flags = f;
		int hf = 0;
		if ((f & COLPRESSABLE) != 0) hf |= JTableHeader.PRESSABLE;
		if ((f & COLMOVABLE) != 0) hf |= JTableHeader.MOVABLE;
		if ((f & COLSIZEABLE) != 0) hf |= JTableHeader.SIZEABLE;
		if ((f & COLPUSHABLE) != 0) hf |= JTableHeader.PUSHABLE;
		if (header != null)
		{
			header.setFlags(hf);
			header.allowGrow = (f & NOGROW) == 0;
		}
	}

	boolean is(int flag) { return (flags & flag) == flag; }

	/** the columns are fitted to their contents whenever the model changes */
	public void setAutoFit(boolean b)
	{
		autoFit = b;
		if (b && model != null) modelChanged();
	}

	/** each column as wide as its title and cells, at most maxWidth */
	public void fitColumnsToView(int maxWidth)
	{
		if (model == null || getFont() == null) return;
		FontMetrics fm = getFontMetrics(getFont());
		int[] dummy = new int[1];
		for (int i = 0; i < header.comps.size(); i++)
		{
			int col = header.orgPosAt(i);
			if (col >= model.dimX()) continue;
			int w = fm.stringWidth(model.titleAt(col, dummy).trim());
			for (int line = 0; line < model.dimY(); line++)
			{
				String s = model.stringAt(col, line);
				if (s != null) w = Math.max(w, fm.stringWidth(s));
			}
			header.setSizeAt(i, Math.min(w + 10, maxWidth));
		}
		if (fitLast) fitLast();
		spane.checkComponentValues();
		header.repaint();
		canv.repaint();
	}

	/** the last column takes the width the others leave in the view */
	public void fitLastColumnToView(boolean b)
	{
		fitLast = b;
		if (b) fitLast();
	}

	void fitLast()
	{
		int n = header.comps.size();
		int w = canv.getSize().width;
		if (n == 0 || w <= 0) return;
		int others = header.getSizes()[n] - header.getSizeAt(n - 1);
		header.setSizeAt(n - 1, Math.max(JTableHeader.MINSIZE, w - others));
	}

	public void doLayout()
	{
		super.doLayout();
		if (fitLast && model != null) fitLast();
	}

	public Binder binderDoubleRowSelection() { return doubleRowSelection; }

	/** a column header was pressed; the value is its index */
	public Binder binderColSelection() { return header.binderColSelection(); }

	public int getRowSelection() { return canv.selRow; }

	/** the model column pressed in the header, or -1 */
	public int getColSelection()
	{
		int i = header.getSelectionIndex();
		return i < 0 ? -1 : header.orgPosAt(i);
	}

	/** selects the line and scrolls it into view */
	public void setSelection(int line)
	{
		canv.select(line, false);
		spane.scrollToVisibleY(line * canv.rowHeight(), (line + 1) * canv.rowHeight());
	}

	public void scrollToEnd()
	{
		spane.checkComponentValues();
		spane.scrollYTo(canv.preferredSize().height);
	}

	/** puts the editor's component over the cell */
	void startEditing(JWValueEditor ed, int col, int row)
	{
		cancelEditing();
		editor = ed;
		editorComp = ed.getRepresentation();
		Rectangle r = canv.cellBounds(col, row);
		canv.add(editorComp);
		editorComp.setBounds(r.x, r.y, r.width, Math.max(r.height, editorComp.getPreferredSize().height));
		canv.validate();
		ed.initAfterShowing();
	}

	/** ends editing, keeping the edited value */
	public void stopEditing()
	{
		if (editor == null) return;
		editor.stopEditing();
		cancelEditing();
	}

	/** ends editing, dropping the edited value */
	public void cancelEditing()
	{
		if (editor == null) return;
		Component c = editorComp;
		editor = null;
		editorComp = null;
		canv.remove(c);
		canv.repaint();
	}

	public void addKeyListener(KeyListener l)
	{
		super.addKeyListener(l);
		if (canv != null) canv.addKeyListener(l);
	}
}
