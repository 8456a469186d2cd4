/*
 * Shows a horizontally scrolling row of pressable buttons, using a JTableHeader as the child of a
 * JWScrollPane with the vertical bar hidden. Each button is a header column whose width comes from
 * the font unless one is given. Selection is exposed through the header's column-selection binder
 * and index. A drag in the header calls checkComponentValues so the scrollbar follows the new
 * header size.
 */
package ZenviBex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Toolkit;
import java.net.URL;

/**
 * Scrolling Buttons allows the selection of one of a set
 * of buttons that can be scrolled horizontally.
 * It is essentially a specialised JTableHeader that includes
 * scroller widgets.
 */


public class JWScrollButtons extends JWScrollPane 
	implements IBuilderInstanceCreator {

	JTableHeader header;

	public Binder binderSelection(){
		return header.binderColSelection();
	}

	public void init(){
		// The header must be created and registered before super.init, because JWScrollPane.init
		// adds the stored child to the container; add here only records it.
		header = new JTableHeader();
		add(header);
		header.init();
		header.setFlags(JTableHeader.PRESSABLE);
		super.init();
		header.binderDragOccured().addTarget(this,"actionCheckValues");
		noVert();
	}

	public void initForBuilder(){
		init();
		setFont(new Font("SansSerif", 0, 11));
		addButton("Hust",null);
		addButton("a sample",null);
		addButton("Button",null);
		addButton("Bar",null);
	}

	public int getSelectionIndex(){
		return header.getSelectionIndex();
	}

	/**
	 * Replaces the pane layout: the header runs full width at its preferred height along the top,
	 * and the horizontal bar sits just below it.
	 */
	public void _checkLayout(){
		Dimension dimension	= size();
		Dimension cPrefSize	= comp.getPreferredSize();
		Dimension shPrefSize= sph.getPreferredSize();
		sph.setBounds(0, cPrefSize.height, dimension.width, shPrefSize.height);
		comp.setBounds(0,0, dimension.width, cPrefSize.height);
	}
	
	public Object actionCheckValues(Object from, Object to){
		checkComponentValues();
		return null;
	}

	public void addButton(String name, Object action){
		addButton(name,action,0);
	}

	/**
	 * A width of 0 means "measure": text width plus 12, so a 20-pixel label gets 32. It falls back
	 * to 100 when there is no font.
	 */
	public void addButton(String name, Object action, int width){
		int arr = width;
		if ((getFont()!=null) && (width == 0)){
			FontMetrics fm = getFontMetrics(getFont());
			arr = fm.stringWidth(name) + 12;
		}
		if (arr == 0)
			arr = 100;
		// New buttons are appended after the existing columns.
		header.addHeader(name,action,header.comps.size(),arr);
	}

	public void remButton(String name){
		header.remHeader(name);
	}
	
	public void remButton(Object action){
		header.remHeader(action);
	}

	public Dimension preferredSize(){
		Dimension ps = new Dimension();
		Dimension hP = header.preferredSize();
		Dimension sP = sph.preferredSize();
		// The preferred width is the current width, so the layout keeps whatever width the
		// container already gave.
		ps.width = size().width;
		ps.height = hP.height + sP.height;
		return ps;	
	}

	public void remAll(){
		header.removeAllHeaders();
	}

	/**
	 * Demo frame. Setup errors for the document base are ignored, and after showing the frame,
	 * remAll and nine further adds exercise removal and scrolling.
	 */
	public static void main(String a[]){
		try {
			JApplication.DocBase	= new java.net.URL(
				"file:/g:/j11/classes11/zenvibex");
			JApplication.TK		= Toolkit.getDefaultToolkit();
		} catch (Exception e){}
		Frame fr = new Frame();
		fr.setLayout(new BorderLayout());
		JWScrollButtons sb 		= new JWScrollButtons();
		sb.init();
		sb.setFont(new Font("SansSerif", 0, 11));
		sb.addButton("asd",null);
		sb.addButton("asdjklasdjklasdjkl",null);
		sb.addButton("asdjkl",null);
		
		fr.add("Center",sb);
		fr.pack();	    
		fr.show();
		sb.remAll();
		sb.setFont(new Font("SansSerif", 0, 11));
		sb.addButton("asd",null);
		sb.addButton("asdjklasdjklasdjkl",null);
		sb.addButton("asdjkl",null);
		sb.addButton("asd",null);
		sb.addButton("asdjklasdjklasdjkl",null);
		sb.addButton("asdjkl",null);

		sb.addButton("asd",null);
		sb.addButton("asdjklasdjklasdjkl",null);
		sb.addButton("asdjkl",null);
	}
}
