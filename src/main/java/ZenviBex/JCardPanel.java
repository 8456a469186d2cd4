/*
 * Shows several named cards, one visible at a time, by pairing a CardCanvas tab strip on top with
 * an InspectorContainer below. init creates both and registers the container as a changeCard
 * target of the canvas's binder, and it must run first because every other method uses cc or ip.
 * Adding a client puts its name in the canvas and its component in the container; removing takes
 * it out of both.
 */
package ZenviBex;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Enumeration;

/**
A JCardPanel that manages the display of several "cards" (panels), one of them is visible.
It is made by coupling a CardCanvas and an InspectorContainer, that bind together.
See also JListPanel.
*/

public class JCardPanel extends JPanel
{
	CardCanvas cc;
	InspectorContainer ip;
	public void setEnabled(boolean how)
	{   cc.setEnabled(how);
		super.setEnabled(how);
	}
	public Binder binder() { return ip.binder(); }

    public void init()
    {   cc = new CardCanvas();cc.init();
		ip = new InspectorContainer();ip.init();
		ip.initAsTargetOf(cc.binder());
		setLayout(new BorderLayout());
		cc.setBackground(JWColor.For("background"));
		add("North",cc);add("Center",ip);
	}
	public void setGaps(int width,int height)
	{   ((CardLayout)ip.getLayout()).setHgap(width);
		((CardLayout)ip.getLayout()).setVgap(height);
	}
	public Component getSelectedComponent() { return ip.componentNamed(ip.selectedPanel()); }
	public String getSelectedTab() { return ip.selectedPanel(); }
	public int getTabCount() { return cc.cards.size(); }
	/**
	 * Names that indexOf does not find, and indices outside the card count, are ignored.
	 */
	public void setSelectedTab(String n)
	{   int i = cc.indexOf(n);
		if (i < 0 || i >= cc.cards.size()) return;
		cc.setSelection(i);
	}
	public int getSelectedTabIndex() { return cc.getSelection(); }
	public void setSelectedTabIndex(int i)
	{   if (i < 0 || i >= cc.cards.size()) return;
		cc.setSelection(i);
	}
	public JCardPanel addClient(IValue n)
	{   cc.add(n);
		ip.add(n.stringValue(),(Component)n);
		return this;
	}
	public JCardPanel addClient(String n,Component c)
	{   cc.add(new StringValue(n));
		ip.add(n,c);
		return this;
	}
	public void remClient(String n)
	{	int i = cc.indexOf(n);
		if (i < 0) return;
		// When the removed card is selected, the selection first moves to the previous tab, or
		// stays at index 0 if it was the first.
		if (n.equals(getSelectedTab()))
			cc.setSelection(Math.max(0,i-1));
		cc.rem(cc.nameAt(i));
		ip.remove(n);
	}
	public void remClient(IValue n)
	{  if (n.stringValue().equals("_"))
			return;
		cc.rem(n);
		ip.remove(n.stringValue());
	}
	public void remAll() { cc.remAll(); ip.remAll(); }
	public Enumeration components() { return ip.components(); }
	public Enumeration names() { return ip.names(); }
	public Component componentNamed(String n) { return ip.componentNamed(n); }
	public void updateAfterListChange() { cc.updateAfterListChange(0); }
	public void setFont(Font f)
	{   super.setFont(f);
		getLayout().layoutContainer(this);
	}

	Dimension dim = new Dimension(100,100);
	public Dimension preferredSize() { return dim; }
}
