package ZenviBex;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * The cells of a JWTableView. The columns follow its JTableHeader (their order and widths), the
 * lines come from the JTableModel; a model that does not paint a cell itself (paintAt) gets its
 * stringAt drawn. The canvas scrolls inside a JWScrollPane.
 */
public class JTableCanvas extends JCanvas implements JWScrollable
{
	JTableModel model;
	JTableHeader header;
	JWTableView view;
	int offX, offY;
	int selRow = -1;
	/** the selected lines as Integers, when the view allows several */
	Vector selRows = new Vector();
	Binder rowSelection = new Binder(this);

	public JTableCanvas(JTableModel model, JTableHeader header)
	{
		this.model = model;
		this.header = header;
	}

	/** a line was selected by the mouse; the value is the line index */
	public Binder binderRowSelection() { return rowSelection; }

	public void init()
	{
		super.init();
		setLayout(null);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) { pressed(e); }
		});
	}

	int rowHeight()
	{
		if (model != null && model.getHeight() > 0) return model.getHeight();
		if (getFont() == null) return 16;
		return getFontMetrics(getFont()).getHeight() + 2;
	}

	int lineAt(int y)
	{
		return (y + offY) / rowHeight();
	}

	/** the model column at x, or -1 */
	int colAt(int x)
	{
		int[] xs = header.getSizes();
		for (int i = 0; i < header.comps.size(); i++)
		{
			int col = header.orgPosAt(i);
			if (x + offX >= xs[col] && x + offX < xs[col] + header.widthAt(i)) return col;
		}
		return -1;
	}

	boolean isSelected(int line)
	{
		if (view != null && view.is(JWTableView.ROWMULTI)) return selRows.contains(new Integer(line));
		return line == selRow;
	}

	void select(int line, boolean add)
	{
		if (!add) selRows.removeAllElements();
		Integer l = new Integer(line);
		if (add && selRows.contains(l)) selRows.removeElement(l);
		else selRows.addElement(l);
		selRow = line;
		repaint();
	}

	void pressed(MouseEvent e)
	{
		requestFocus();
		if (view != null) view.stopEditing();
		if (model == null) return;
		int line = lineAt(e.getY());
		if (line < 0 || line >= model.dimY()) return;
		int col = colAt(e.getX());
		boolean wasSelected = line == selRow;
		if (view == null || view.is(JWTableView.ROWSELECTABLE))
		{
			select(line, e.isControlDown() && view != null && view.is(JWTableView.ROWMULTI));
			rowSelection.notifyTargets(line);
		}
		if (e.getClickCount() == 2)
		{
			if (view != null) view.binderDoubleRowSelection().notifyTargets(line);
		}
		// a click on the line already selected (or on any line, without line selection) edits the cell
		else if (view != null && view.is(JWTableView.CELLEDITABLE) && col >= 0
				&& (wasSelected || !view.is(JWTableView.ROWSELECTABLE)))
			doEdit(col, line);
	}

	/** asks the model for an editor of the cell and shows it there */
	boolean doEdit(int col, int row)
	{
		if (view == null || model == null) return false;
		JWValueEditor ed = model.requestEditAt(col, row, view);
		if (ed == null) return false;
		view.startEditing(ed, col, row);
		return true;
	}

	/** the bounds of a cell in this canvas */
	java.awt.Rectangle cellBounds(int col, int row)
	{
		int[] xs = header.getSizes();
		int w = 0;
		for (int i = 0; i < header.comps.size(); i++)
			if (header.orgPosAt(i) == col) w = header.widthAt(i);
		return new java.awt.Rectangle(xs[col] - offX, row * rowHeight() - offY, w, rowHeight());
	}

	public void jwPaint(Graphics g)
	{
		Dimension d = getSize();
		g.setColor(JWColor.For("table.bg"));
		g.fillRect(0, 0, d.width, d.height);
		if (model == null) return;
		int rh = rowHeight();
		int[] xs = header.getSizes();
		int selCol = view != null ? view.getColSelection() : -1;
		FontMetrics fm = g.getFontMetrics();
		int first = Math.max(0, offY / rh), last = Math.min(model.dimY(), (offY + d.height) / rh + 1);
		for (int line = first; line < last; line++)
		{
			int y = line * rh - offY;
			boolean sel = isSelected(line);
			for (int i = 0; i < header.comps.size(); i++)
			{
				int col = header.orgPosAt(i);
				if (col >= model.dimX()) continue;
				int x = xs[col] - offX, w = header.widthAt(i);
				String key = sel ? (col == selCol ? "table.bg.selsel" : "table.bg.sel") : "table.bg";
				g.setColor(JWColor.For(key));
				g.fillRect(x, y, w, rh);
				if (model.paintAt(g, line, col, x, y, w, rh, sel, this)) continue;
				String s = model.stringAt(col, line);
				if (s == null) continue;
				g.setColor(JWColor.For(sel ? (col == selCol ? "table.txt.selsel" : "table.txt.sel") : "table.txt"));
				Graphics cg = g.create(x, y, Math.max(w - 2, 0), rh);
				cg.drawString(s, 3, (rh - fm.getHeight()) / 2 + fm.getAscent());
				cg.dispose();
			}
		}
	}

	/** as wide as the columns, as high as the lines */
	public Dimension preferredSize()
	{
		int h = model == null ? 0 : model.dimY() * rowHeight();
		return new Dimension(header.getSizes()[header.comps.size()], h);
	}

	public void setOffsetX(int x)
	{
		offX = x;
		header.setOffsetX(x - JWTableView.INSET);
		header.repaint();
		if (view != null) view.cancelEditing();
	}

	public void setOffsetY(int y)
	{
		offY = y;
		if (view != null) view.cancelEditing();
	}
}
