/*
 * Matches a list of IJEService objects against selections and key strokes. For popup menus,
 * getMenu gathers selections from the firing component and its parents. getValidServicesFor keeps
 * the services whose canProcess accepts a selected object and records that object with the
 * requestor in a table, and buildMenu and getMenuEnum group those services by category into a
 * JWMenuBar. Key events reach keyboardEvent, which handles fixed function-key shortcuts first and
 * then one-key or two-key service shortcuts through findServicesForShortCut. A pending category
 * key lives in lastKey and lastPress for SHORTCUTDELAY milliseconds, and the static
 * LastKeyWasShortCut flag swallows the character of a handled shortcut.
 */
package editapp;

import DalbeRen.ISortFunc;
import DalbeRen.JArray;
import DalbeRen.JCollectionImp;
import DalbeRen.JSet;
import DalbeRen.JUnsafeTable;

import ZenviBex.Confirm;
import ZenviBex.IDataItem;
import ZenviBex.IJComponent;
import ZenviBex.IPopupGetter;
import ZenviBex.ISelectedContext;
import ZenviBex.ISelectionProvider;
import ZenviBex.IShortCutListener;
import ZenviBex.JApplication;
import ZenviBex.JCardPanel;
import ZenviBex.JListPanel;
import ZenviBex.JWMenuBar;
import ZenviBex.JWMenuItem;
import ZenviBex.ZenviBexUtil;

import Jxe.EditCanvas;
import Jxe.EditPanel;
import Jxe.KeyboardEvent;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;

import alvatix.IJEService;

import synevia.tools.Platforms;

public class ServiceRegistry implements IPopupGetter, IShortCutListener
{
	/**
	 * Registered services in insertion order; getServiceNamed returns the first match, and
	 * shortcut matches follow this order.
	 */
	JArray services = new JArray();

	/**
	 * Shared by all instances; the constructor replaces it with a 12-point font on screens at
	 * least 1200 pixels wide, and getMenuEnum applies it to every bar.
	 */
	static Font menuFont = new Font("SansSerif", 0, 11);

	/**
	 * Window in milliseconds after a category key during which the next key is read as the second
	 * key of a two-key shortcut.
	 */
	static public int SHORTCUTDELAY = 1*1000;

	/**
	 * Set when a key was handled as a shortcut and cleared by the next KEY_PRESSED or
	 * KEY_RELEASED; while set, keyboardEvent consumes KEY_TYPED events so the shortcut's character
	 * is not typed.
	 */
	static public boolean LastKeyWasShortCut = false;
	/**
	 * Returns false when x has the larger usage, or equal usage and a menu name sorting after y's,
	 * and true otherwise; for usages 5 and 3 it returns false, and for equal usage with names
	 * "Copy" and "Build" it also returns false.
	 */
	static ISortFunc sortfunc = new ISortFunc() 
	{
    	public boolean isGreaterOrEqual(Object x,Object y)
		{
			int usagex = ((IJEService)x).getUsage();
			int usagey = ((IJEService)y).getUsage();

			if (usagex == usagey)
			{
				if (((IJEService)x).getMenuName().compareTo(((IJEService)y).getMenuName()) > 0)
					return false;
				else
					return true;
			}
			else
				if (usagex > usagey)
				{
					return false;
				}
				else
				{
					return true;
				}
		}
	};

	/**
	 * Constructor for ServiceRegistry.
	 */
	public ServiceRegistry()
	{
		super();
		// use a larger menu font on wide screens
		if (Toolkit.getDefaultToolkit().getScreenSize().width >= 1200)
		{
			menuFont = new Font("SansSerif", 0, 12);
		}	
	}

	/**
	 * Duplicates are checked by identity, so a distinct but equal service object is still added.
	 */
	public void addService(IJEService x)
	{
		if (services.findByIdentity(x) == null)
		{
			services.add(x);
		};
	}

	/**
	 * The passed array itself becomes the registry's list, so later changes through either
	 * reference affect both.
	 */
	public void setServices(JArray s)
	{
		services = s;
	}

	public JArray getServices()
	{
		return services;
	}

	/**
	 * Builds a new array of services whose category equals the given one exactly and whose
	 * canProcess accepts the selection and requestor.
	 */
	public JArray getServices(String category, Object selection, Object requestor)
	{
		JArray res = new JArray(10);
		for (int i = 0; i < services.size(); i++)
		{
			IJEService s = (IJEService)services.at(i);
			if (s.getCategory().equals(category))
				if (s.canProcess(selection, requestor))
					res.add(s);
		}
		
		return res;
	}

	public void remService(IJEService x)
	{
		services.rem(x);
	}

	/**
	 * Compares toString of each entry; after a removal the index steps back so the element shifted
	 * into that slot is also tested, and every match is removed.
	 */
	public void remServiceNamed(String x)
	{
		for (int i = 0; i < services.size(); i++)
		{
			if (services.at(i).toString().equals(x))
			{
				services.remAt(i);
				i = i - 1;
			}
		}
	}

	public IJEService getServiceNamed(String x)
	{
		for (int i = 0; i < services.size(); i++)
		{
			if (services.at(i).toString().equals(x))
				return (IJEService)services.at(i);
		}
		return null;
	}

	/**
	 * Expands a selected string into richer objects inserted at index, just after the string, so
	 * the caller's loop visits them next. An empty string adds nothing. A string naming a known
	 * class with an IJComponent requestor becomes a class index entry; otherwise a string that is
	 * an existing path becomes a File.
	 */
	void mutateString(String selection, JArray selections, Object requestor, int index)
	{
		if (selection.length() <= 0)
			return;

		SourceBase base = SourceBase.InstanceFor(this);
		if (requestor instanceof IJComponent && base.isClass(selection))
		{
			IndexEntry id = null;
			EditFrame e = null;
			Container container = ((IJComponent)requestor).getFrame();
			
			if (container instanceof EditFrame)
			{
				e = (EditFrame)container;

				// Inside an edit frame the lookup first tries a definition relative to the edited
				// file's path, then falls back to classDefFor with an empty context.
				id = base.possibleClassDefFor(selection, e.getDocument().getFile().getAbsolutePath());
				if (id == null)
					id = base.classDefFor(selection, "");
				if (id != null)
				{
					selections.addAt(index,id);
					// Inserting at the same index places the File before the IndexEntry, giving
					// the order string, File, entry.
					selections.addAt(index, new File(id.fileString()));
				}
			} else
			{
				// Outside an edit frame only this lookup is tried, and nothing is inserted when it
				// finds no definition.
				id = base.possibleClassDefFor(selection, null);
				if (id == null)
					return;
				selections.addAt(index,id);
			}
		} else
		{
			if ((new File(selection)).exists())
				selections.addAt(index,new File(selection));
		}
	}

	/**
	 * Walks from the component up through every parent and appends each non-empty
	 * ISelectionProvider selection, innermost first. It then appends an ISelectedContext view over
	 * the same array, whose at unwraps IDataItem entries to their data objects.
	 */
	public void findSelection(Component gthandle, JArray selections)
	{
		Component handle = gthandle;

		while (handle != null)
		{
			if (handle instanceof ISelectionProvider)
			{
				Object[] ores = ((ISelectionProvider)handle).getDataSelection();
				if (ores != null && ores.length > 0)
				{
					selections.addAll(ores);
				}
			}
				
			handle = handle.getParent();
		}

		final JArray res = selections;
		
		selections.add(new ISelectedContext()
		{
			public int size()
			{
				return res.size();
			}
			public Object at(int i)
			{
				Object o = res.at(i);
				if (o instanceof IDataItem)
				{
					o = ((IDataItem)o).dataObject();
				};
				return o;								
			}
		});

	}

	/**
	 * Uses showall false, so the list and editor visibility flags of services apply.
	 */
	JSet getValidServicesFor(JArray selections, Object requestor, JUnsafeTable conaddTable)
	{
		return getValidServicesFor(selections,requestor,conaddTable,false);
	} 

	/**
	 * For each selection entry, unwrapped from IDataItem, asks every service whether it can
	 * process it. Strings are expanded by mutateString at i + 1; the loop rereads
	 * selections.size(), so inserted objects are tested too. conaddTable maps each accepted
	 * service to the object and requestor it matched, for later dispatch.
	 */
	JSet getValidServicesFor(JArray selections, Object requestor, JUnsafeTable conaddTable, boolean showall)
	{
		// Form the list of services that can be used with this selection
		JSet validservices = new JSet(20);
		Object o;
		int count = 0;
		
		for (int i = 0; i < selections.size(); i++)
		{
			o = selections.at(i);
			
			if (o instanceof IDataItem)
				o = ((IDataItem)o).dataObject();

			if (o instanceof String)
			{
				count ++;
				mutateString(o.toString(), selections, requestor, i + 1);
				
			}
			
			IJEService s;

			for (int j = 0; j < services.size(); j++)
			{
				s = (IJEService)services.at(j);
				// A JListPanel requestor skips services hidden from lists, and an EditCanvas
				// requestor skips those hidden from the editor, unless showall is set.
				if ((requestor instanceof JListPanel) && !s.getShowInList() && !showall)
					continue;
				if ((requestor instanceof EditCanvas) && !s.getShowInEditor() && !showall)
					continue;
				
				if (s.canProcess(o, requestor))
				{
					IJEService test = (IJEService)validservices.find(services.at(j));
					// A service enters the set and table only when find returns nothing for it or
					// a match with lower usage.
					if (test == null || test.getUsage() < ((IJEService)services.at(j)).getUsage())						
					{
						validservices.add(services.at(j));
						conaddTable.put(services.at(j), new Object[] { o, requestor });
					}
				}
			}		
		}

		System.out.println("-----: selection size:" + selections.size() + " mutateCount:" + count + " services.size():" + services.size());
		
		return validservices;		
	}

	/**
	 * Only forwards the event to EditApp.UpdateEvent.
	 */
	public void basicDispatch(AWTEvent e)
	{
		EditApp.UpdateEvent(e);
	}
		
	/**
	 * Checks run in a fixed order and each handled case returns, so an earlier rule wins over
	 * later ones and over service shortcuts.
	 */
	public void keyboardEvent(KeyEvent e)
	{
		EditApp.UpdateEvent(e);
		if (JDocPopupper.OpenDocWin != null && JDocPopupper.OpenDocWin.isShowing())
		{
			JDocPopupper.OpenDocWin.hide();
		}
	
		if (KeyboardEvent.KEYDEBUG) System.out.println("--------- Service Registry received  :" + e);
		
		// On Linux, Shift+Tab leaves before the shortcut flag is touched.
		if (e.getKeyCode() == KeyEvent.VK_TAB && e.isShiftDown() && Platforms.IsReallyLinux())
		{
			if (KeyboardEvent.KEYDEBUG) System.out.println("shift tab detected-returning");
			return;
		}
						
		if (e.getID() == KeyEvent.KEY_PRESSED || e.getID() == KeyEvent.KEY_RELEASED)
			LastKeyWasShortCut = false;
			
		if (e.getID() == KeyEvent.KEY_TYPED && LastKeyWasShortCut)
		{
			e.consume();
			return;				
		}
	
		// leave clipboard keys in text components to the component itself
    	if (e.getSource() instanceof TextComponent && (e.isControlDown() || e.isShiftDown()) && (e.getKeyCode() == KeyEvent.VK_C || e.getKeyCode() == KeyEvent.VK_V || e.getKeyCode() == KeyEvent.VK_X || e.getKeyCode() == KeyEvent.VK_INSERT || e.getKeyCode() == KeyEvent.VK_DELETE))
    		return;
    				
   		// Alt+F11 rebuilds the index check but does not return, so the key still goes through the
   		// later checks.
   		if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_F11 && e.isAltDown())
    		SourceBase.This().checkIndex();

    				    	
   		// Plain F1 outside an EditPanel opens the index view for the text component's selected
   		// text, or for the current word of the enclosing EditFrame; key stays empty when neither
   		// is found.
   		if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_F1 && !e.isControlDown() && !e.isAltDown() && !e.isMetaDown() && !e.isShiftDown() && !(e.getSource() instanceof EditPanel))
   		{
			String key = "";
			
			if (e.getSource() instanceof TextComponent)
				key = ((TextComponent)e.getSource()).getSelectedText();
			else
			{	
				Component comp = (Component)e.getSource();
				while (!(comp instanceof EditFrame) && comp != null)
				{
					comp = comp.getParent();
				}
				if (comp instanceof EditFrame)
					key = ((EditFrame)comp).getDocument().getCurrentWordAsString();
			}
		
			EditApp.App.openIndexView(key);
					
			LastKeyWasShortCut = true;
			return;				
   		}
						
		// switch to a neighbouring tab of the enclosing card panel
		if (e.getID() == KeyEvent.KEY_RELEASED && e.isControlDown() && (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN || e.getKeyCode() == KeyEvent.VK_PAGE_UP) && e.getSource() instanceof Component)		
		{
    		Component t = (Component)e.getSource();
    		while (t != null && !(t instanceof JCardPanel))
    			t = t.getParent();
    		
    		if (t != null)
    		{
    			JCardPanel tab = (JCardPanel)t;
    			
    			// Ctrl+PageDown selects the previous tab and Ctrl+PageUp the next, acting on key
    			// release; at the first or last tab the event falls through to later checks.
    			int s = tab.getSelectedTabIndex();
    			if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN && s > 0)
    			{
    				tab.setSelectedTabIndex(s-1);
    				return;
    			}
    			else
    				if (e.getKeyCode() == KeyEvent.VK_PAGE_UP && s+1 < tab.getTabCount())
    				{
    					tab.setSelectedTabIndex(s+1);
    					LastKeyWasShortCut = true;
    					return;    					
    				}
    		}	
		}
		
   		// F12 toggles the help agent: Shift hides it; otherwise it is shown next to the source's
   		// top window, or, if already showing, hidden on a Sun VM under Windows unless its position
   		// box is pressed, else brought to front. The key is always consumed.
   		if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_F12)
   		{
   			if (e.isShiftDown())
   			{
    			EditApp.App.showAgent(false);
    			return;
   			}
   			else
   			{
   				if (!EditApp.App.isAgentShowing())
   				{
    				EditApp.App.showHelpAgent();
	   	    		
    				if (e.getSource() instanceof Component)
    				{
    					Component jc = (Component)e.getSource();
    					Container h = ZenviBexUtil.GetTopComponent(jc);
	    				if (h != null && h instanceof Window)
	    				{
		    				EditApp.App.setAgentPosition((Window)h);
	    				}	    						
    				};	    			
    			}
    			else
    				if (Platforms.IsSunVM() && Platforms.IsWindows() && !EditApp.App.agent.posBox.isPressed())
    				{
	    				EditApp.App.showAgent(false);
    				}
    				else
    				{
	    				Platforms.WinToFront(EditApp.App.agentFrame);
	    		}
   			}
			  			
   			LastKeyWasShortCut = true;
   			e.consume();
			return;			
   		}
		
   		// F7 builds and saves, or builds all with Ctrl; F6 runs, or starts the debugger with Ctrl.
   		// A failure is printed and reported in a non-modal message, and the key is consumed either
   		// way.
   		if (e.getID() == KeyEvent.KEY_PRESSED && (e.getKeyCode() == KeyEvent.VK_F6 || e.getKeyCode() == KeyEvent.VK_F7))
   		{
   			if (e.getKeyCode() == KeyEvent.VK_F7)
   			{
   				try
   				{
   					if (e.isControlDown())
   					{
   						EditApp.App.buildAll();
   					} else
   					{ 		
	   					EditApp.App.buildAndSave();
	   				}
   			    } catch(Exception err){err.printStackTrace();Confirm.UnModalMsg(EditApp.App.jolantheFrame, "Failed to invoke the CompilerPlugin", new String[]{"Be sure it is loaded (see Options=>Plugins)."});}
   			}   			
	   		if (e.getKeyCode() == KeyEvent.VK_F6)
   			{
   				try
   				{	
   					if (e.isControlDown())
   					{
   						EditApp.App.debugger.runDebugger();
   					} else
   					{
	    				EditApp.App.debugger.runExec();
	    			}
    			} catch(Exception err){err.printStackTrace();Confirm.UnModalMsg(EditApp.App.jolantheFrame, "Failed to invoke the DebuggerPlugin", new String[]{"Be sure it is loaded (see Options=>Plugins)."});}
    		}
    		LastKeyWasShortCut = true;
    		e.consume();
    		return;
    	}

    	if (KeyboardEvent.KEYDEBUG) System.out.println("--------- Service Registry specials wech");

		// Only presses of non-modifier keys reach the service shortcut lookup.
		if (e.getKeyCode() != KeyEvent.VK_SHIFT &&
		    e.getKeyCode() != KeyEvent.VK_ALT &&
		    e.getKeyCode() != KeyEvent.VK_CONTROL &&
				e.getID() == KeyEvent.KEY_PRESSED)
		{
			if (KeyboardEvent.KEYDEBUG) System.out.println("service key:" + e);

			Object focus = e.getSource();			
						
			// Escape closes the enclosing Frame or Dialog, unless it is the main frame, by
			// dispatching WINDOW_CLOSING so the window's own close handling runs; in an EditFrame
			// with an open completion popup only the popup closes.
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE && focus instanceof Component)
			{
    			Component f = (Component)focus;
    			while (!(f instanceof Frame) && !(f instanceof Dialog) && f != null)
    				f = f.getParent();
    			if (f != null && f != EditApp.App.jolantheFrame)
    			{
    				if (f instanceof EditFrame)
    				{
      					if (((EditFrame)f).completionPopup != null)
      					{
    						e.consume();
      						((EditFrame)f).closeCompletionPopup();
      						return;
    					}    				    				
    				}
    				
    				f.dispatchEvent(new WindowEvent((Window)f, WindowEvent.WINDOW_CLOSING));
    				LastKeyWasShortCut = true;
    				return;
    			};
    		}
			
						
			if (KeyboardEvent.KEYDEBUG) System.out.println("--------- Service Registry services suchen");
			
			// search for services.
			JArray services = findServicesForShortCut(e);
			if (services.size() == 0)
			{
				// When the key just started a two-key sequence, findServicesForShortCut set
				// lastKey and lastPress, so it is consumed here; after an unmatched second key
				// those were reset, so it passes on.
				if (lastKey != null && Math.abs(System.currentTimeMillis() - lastPress) <= SHORTCUTDELAY)
				{
					LastKeyWasShortCut = true;				
					e.consume();
				}
					
				if (KeyboardEvent.KEYDEBUG) System.out.println("--------- Service Registry kein da");
				return;
			}
			
			LastKeyWasShortCut = true;
			
			// sometimes the focus has the selection
			JArray selections = new JArray(10);
			Object o;
	
			findSelection((Component)focus, selections);
   			JUnsafeTable conaddTable = new JUnsafeTable(20);
						
			JSet validservices = getValidServicesFor(selections, focus, conaddTable, true);
			for (int i = 0; i < services.size(); i++)				
				if (validservices.containsKeyByIdentity(services.at(i)))
				{
					e.consume();
					o = (Object[])conaddTable.get(services.at(i));
					((IJEService)services.at(i)).doProcess(((Object[])o)[0], focus);
					return;
				}

			if (KeyboardEvent.KEYDEBUG) System.out.println("--------- Service Registry durchgelaufen");
			return;
		} else
			if (KeyboardEvent.KEYDEBUG)
			{
				System.out.println("--------- Service Registry leave here");
				System.out.println("\t\t" + (e.getKeyCode() == KeyEvent.VK_SHIFT));
				System.out.println("\t\t" + (e.getKeyCode() == KeyEvent.VK_ALT));
				System.out.println("\t\t" + (e.getKeyCode() == KeyEvent.VK_CONTROL));
				System.out.println("\t\t" + (e.getID() != KeyEvent.KEY_PRESSED));
			}
	}

	/**
	 * Category key awaiting its second key, and the time it was pressed; lastPress starts at 1 so
	 * the first key is never read as a second key.
	 */
	KeyboardEvent lastKey;
	long lastPress = 1;

	/**
	 * With a null category, returns one-key services bound to shortcut and two-key services whose
	 * category key equals it; otherwise returns services whose category key equals category and
	 * whose key equals shortcut.
	 */
	public JArray findCollisionServicesForShortCut(KeyboardEvent category, KeyboardEvent shortcut)
	{
		JArray result = new JArray(10);

		for (int i = 0 ; i < services.size(); i++)
		{
			IJEService j = (IJEService)services.at(i);
			if (category == null)
			{
				if (j.getOneKey())
				{
					if (j.getShortcut().equals(shortcut))
						result.add(j);
				} else
					if (j.getCategoryShortcut() != null && j.getCategoryShortcut().equals(shortcut))
						result.add(j);
			}
			else
				if (j.getCategoryShortcut() != null &&
							j.getCategoryShortcut().equals(category) &&
							j.getShortcut().equals(shortcut))
					result.add(j);
						
		}
		
		return result;		
	}
		
	/**
	 * Outside the wait window, one-key services matching the key are collected, and a key equal to
	 * a two-key category key starts a wait. Inside it, only two-key services whose category key is
	 * lastKey and whose key matches are collected. Any match consumes the event. Unless this call
	 * saw a category key, the wait state is reset, so a wait covers one key. Example: a category
	 * key at time 0, then B at 400 ms, is within 1000 ms and matches; B at 1500 ms is read as a
	 * fresh key.
	 */
	public JArray findServicesForShortCut(KeyEvent j)
	{
		JArray result = new JArray(5);
		IJEService s;
		KeyboardEvent c =  new KeyboardEvent(j);
		// true while a category key was pressed recently and its second key is awaited
		boolean catwait = (System.currentTimeMillis() - lastPress) <= SHORTCUTDELAY ? true : false;
		boolean got = false; 

		
		for (int i = 0; i < services.size(); i++)
		{
			s = (IJEService)services.at(i);
			if (catwait == false)
			{
				if ((s.getCategoryShortcut() == null || s.getOneKey()) && s.getShortcut().equals(c))
				{
					result.add(s);
					j.consume();
					continue;
				}
				
				if (s.getCategoryShortcut() != null && !s.getOneKey() && s.getCategoryShortcut().equals(c))
				{
					lastPress = System.currentTimeMillis();
					lastKey = c;
					got = true;
					j.consume();
					continue;
				}
			}
			else
			{
				if (s.getCategoryShortcut() != null && !s.getOneKey() &&
					s.getCategoryShortcut().equals(lastKey) &&
					s.getShortcut().equals(c))
				{
					result.add(s);
					j.consume();
					continue;
				}
			}
		}

		if (got == false)
		{
			lastPress = 0;
			lastKey = null;
		}		
		
		return result;
	}

	/**
	 * The listener runs doProcess with the captured service, selection and requestor each time the
	 * menu item fires.
	 */
	public Object createActionListener(final IJEService ser, final Object sel, final Object req)
	{
		return (ActionListener)new ActionListener(){
			IJEService service = ser;
			Object selection = sel;
			Object requestor = req;

			public void actionPerformed(ActionEvent e)
			{
				ser.doProcess(sel, req);
			}
		};
	}

	/**
	 * Adds one menu item per service, labelled with its menu name, prefixed by its category unless
	 * noCategory is set, and registers the icon "menus/<name>.gif" under "menu-<name>". Two-key
	 * services show their category key before the key. Each service needs an entry in conaddTable,
	 * as getValidServicesFor records.
	 */
	public void addItems(JArray items, JArray sesarray, JUnsafeTable conaddTable, boolean noCategory)
	{
		for (int i = 0; i < sesarray.size(); i++)
	    {
	   	   	IJEService ser = (IJEService)sesarray.at(i);
	   	   	String menuName = (noCategory ? ser.getMenuName() : ser.getCategory() + " " + ser.getMenuName()).trim();
	   	   	JApplication.ExistsImage("menu-" + menuName);
	   	   	JApplication.PutImage("menu-" + menuName, "menus/" + menuName + ".gif");
	   	   	JWMenuItem item = noCategory ?
	   	   							new JWMenuItem(menuName, JApplication.GetImage("menu-" + menuName)) :
	   	   							new JWMenuItem(menuName, JApplication.GetImage("menu-" + menuName));

	   	   	item.setShortCutString((ser.getCategoryShortcut() != null && !ser.getOneKey() ? ser.getCategoryShortcut().toString() + " " : "") + ser.getShortcut().toString());
				Object[] o = (Object[])conaddTable.get(ser);
	     	item.setActionTarget(createActionListener(ser, o[0], o[1]));
	     	item.setAction("action");
	     	items.add(item);
		}
	}
	
	/**
	 * Groups services by category, blank categories under "global"; single-service categories are
	 * merged into global. Global items come first, then one section per remaining category, larger
	 * groups first, each separated by "-" items.
	 */
	public JArray buildMenu(JArray items, JArray returnServices, JUnsafeTable conaddTable)
	{
		// Usage above which a categorized service is shown at top level: 80 normally, 50 for at
		// most 10 services, -1 for at most 6 so any usage of 0 or more qualifies.
		int shortcut = 80;
		JUnsafeTable hash = new JUnsafeTable(15);
		IJEService ser;

		if (returnServices.size() <= 10)
			shortcut = 50;
			
    	if (returnServices.size() <= 6)
    		shortcut = -1;
    	    	
		JArray global = ZenviBexUtil.MakeArrayIfNone(hash, "global");

		//load up the categories
		for (int i = 0; i < returnServices.size(); i++)
		{
			ser = (IJEService)returnServices.at(i);
			if (ser.getCategory().length() == 0)
			{
				ZenviBexUtil.MakeArrayIfNone(hash, "global").add(ser);
			}
			else
			{			
				ZenviBexUtil.MakeArrayIfNone(hash, ser.getCategory()).add(ser);
			} 			
		}
		global = (JArray)hash.get("global");

		JArray nocategory = new JArray(20);				
		Enumeration e = hash.keys();
		JArray ls;
		String category;
		while (e.hasMoreElements())
		{
			category = (String)e.nextElement();
			
			ls = (JArray)hash.get(category);
			if (ls != null)
			{
				if (ls.size() == 1)
	   	   		{
	   	   			nocategory.add(category);				
	   	   		} else
					JArray.QuickSort(ls,sortfunc);
			}
		}
		
		for (int i = 0; i < nocategory.size(); i++)
		{
			// Skips adding when the single-entry category is "global" itself, so it is not
			// appended to itself.
			if (global != (JArray)hash.get(nocategory.at(i)))
			{
				global.addAll((JArray)hash.get(nocategory.at(i)));
			}
			hash.remove(nocategory.at(i));
		}
		hash.remove("global");

		JArray.QuickSort(global, sortfunc);

		JArray keys = new JArray(hash.size() + 1);
		keys.addAll(hash.keys());
 		// Returns false when x's group has fewer services than y's, and true otherwise.
 		keys.sortBy(new ISortFunc(){
 			public boolean isGreaterOrEqual(Object x,Object y)
			{
				if (((JArray)hash.get(x)).size() < ((JArray)hash.get(y)).size())
					return false;
				else
					return true;						
			}
		});

		addItems(items,global,conaddTable,false);

		boolean added = false;
		if (global.size() > 0)
		{
			items.add(new JWMenuItem("-"));
			added = true;
		}
		
		for (int i = 0; i < keys.size(); i++)
		{
			String key = (String)keys.at(i);
			JArray ls2 = (JArray)hash.get(key);
			if (ls2 != null)
			{
				// After its own items were added, global is emptied and reused as a buffer for the
				// services lifted out of this category.
				global.setSize(0);

				// j-- then j++ keeps j at 0, so the first service is moved while its usage exceeds
				// the threshold, and a last lone service is moved too, so no submenu holds one
				// item. With threshold 50 and usages 90, 30, 20 in that order, 90 is lifted and 30
				// stops the loop, leaving a two-item submenu.
				for (int j = 0; j < ls2.size() && ((IJEService)ls2.at(j)).getUsage() > shortcut ||
					ls2.size() < 2 && ls2.size() > 0; j--, j++)
				{
					global.add(ls2.at(j));
					ls2.remAt(j);
				}

				if (global.size() > 0)
				{					
 					if (added == false && global.size() > 1)
 					{
						items.add(new JWMenuItem("-"));
					}
					addItems(items, global, conaddTable, false);
				}
								
				if (ls2.size() > 0)
				{					
					// A submenu is an array holding the category name first, then its items
					// labelled without the category.
					JArray serv = new JArray();
					serv.add(key);					
					addItems(serv, ls2, conaddTable, true);
					items.add(serv);
				}
				
				if (ls2.size() + global.size() > 1)
				{
					added = true;
					items.add(new JWMenuItem("-"));
				} else
					added = false;
			}
		}

		// Drops the trailing separator left after the last section.
		if (added)
			items.remAt(items.size() - 1);
		
		return items;
	} 
		
	/**
	 * A JArray selection is extended in place with the component's selections; any other selection
	 * is wrapped in a new array first.
	 */
	public JWMenuBar getMenu(Object theOneWhoFires, Object theSelection)
	{	
		EditApp.UpdateEvent(null);
		Component tc = null;
		
		if (theSelection instanceof JArray)
		{					
			JArray selections = (JArray)theSelection;
			if (theOneWhoFires instanceof Component)
				findSelection((Component)theOneWhoFires, selections);
			return getMenuEnum(theOneWhoFires, selections);
		}
		
		JArray selections = new JArray(5);
		selections.add(theSelection);
		if (theOneWhoFires instanceof Component)
				findSelection((Component)theOneWhoFires, selections);
		return getMenuEnum(theOneWhoFires, selections);		
	}
	
	/**
	 * Turns each submenu array from buildMenu into a JWMenuItem with child items, adds every entry
	 * to a new bar, and drops a leading separator before initialising the bar and setting its
	 * font.
	 */
	public JWMenuBar getMenuEnum(Object theOneWhoFires, JArray selections)
	{		
		JUnsafeTable conaddTable = new JUnsafeTable(20);
			
 		JCollectionImp coll = getValidServicesFor(selections, theOneWhoFires, conaddTable);
		JWMenuBar bar = new JWMenuBar(0);
		JArray result = new JArray(10);

		buildMenu(result, coll.asJArray(), conaddTable);
				
		for (int i = 0; i < result.size(); i++)
		{
			if (result.at(i) instanceof JArray)
			{
				JArray ls = (JArray)result.at(i);
				
				// One less than the array size, because element 0 is the submenu name.
				JWMenuItem items[] = new JWMenuItem[ls.size() - 1];				
				String menuName = ((String)ls.at(0)).trim();
				for (int j = 0; j < items.length; j++)
					items[j] = (JWMenuItem)ls.at(j + 1);
				JApplication.ExistsImage("menu-" + menuName);
				JApplication.PutImage("menu-" + menuName, "menus/" + menuName + ".gif");
				result.setAt(i, new JWMenuItem(menuName, JApplication.GetImage("menu-" + menuName), items));
			}
			
			bar.add(result.at(i));
		}

		if (bar.itemSize() > 0 && bar.at(0).displayString().equals("-"))
			bar.removeAt(0);

		bar.init();
		bar.setFont(menuFont);			
		
		return bar;
	}	
}
