package ZenviBex;

import java.awt.CardLayout;
import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;

/** A Container that manages "inspecting" its clients: it shows one named
client at a time, using the CardLayout under the hood. */

public class InspectorContainer extends JPanel
{	Hashtable ht = new Hashtable(10);	// name, its control
	/**
	 * Name last passed to show. It is null before any show and after remAll.
	 */
	String selection;

    public void init()
    {   setLayout(new CardLayout());
	}
	public void initAsTargetOf(Binder l)
	{   l.addTarget(this,"changeCard");
	}
	public boolean action(String cmd,IValue par,Object cmp)
	{   if (cmd.equals("changeCard"))
			{	show(par.stringValue());
				binder().notifyTargets("changeCard");
				return true;
			}
		else return false;
	}
	@Override
	public Component add(String pref,Component cmp)
	{	ht.put(pref,cmp);
		return super.add(pref,cmp);
	}
	public Component addClient(String pref,Component cmp)
	{	return add(pref,cmp);
	}
	public void remove(String pref)	{ rem(pref); }
	public void rem(String pref)
	{	if (ht.get(pref) == null) return;
		super.remove(((Component)ht.get(pref)));
		ht.remove(pref);
	}
	public void remAll()
	{	for (Enumeration e = ht.elements(); e.hasMoreElements();)
			super.remove((Component)e.nextElement());
		ht = new Hashtable(10); selection = null;
	}
	public void show(String pref)
	{ 	selection = pref;
		((CardLayout)getLayout()).show(this,pref);
		// we use a trick here : you select it cus you want to use it no?
		// even a card panel sometimes needs to clue about the focus
		JWFocusManager.This.changeFocus(this,true);
		ZenviBexUtil.HelpEvent(componentNamed(pref));
	}
	public String selectedPanel() { return selection; }
	public Component selectedComponent() { return componentNamed(selection) ; }
	public Component componentNamed(String s) { return (Component)ht.get(s); }
	public Enumeration components()	{ return ht.elements(); }
	public Enumeration names() { return ht.keys(); }
}
