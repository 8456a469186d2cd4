/*
 * Directory chooser that edits a search path of directories. The inherited directory list sets
 * lastSelection, and the add button appends that directory's absolute path to pathPanel. Remove,
 * up and down edit pathPanel, and each of these edits enables selectBtn. Selecting a path entry
 * moves the browser to that directory. setPath splits a string on File.pathSeparator into entries,
 * and getPath joins them back. init must run first, since it fetches the components every handler
 * uses.
 */
package ZenviBex;

import java.io.File;
import java.util.Vector;

public class PathEditor
	extends			DirSelector
{
	JWTextButton addBtn,remBtn,upBtn,doBtn;
	JListPanel pathPanel;
	public		String		getJIBName()			{ return "PathEditor.jib";};
	
	/**
	 * Components are found by name in the layout named by getJIBName. The two handlers are then
	 * called with nulls so the buttons start in states that match the empty selections.
	 */
	public		void		init			()
	{
		super.init();
		pathPanel=(JListPanel)getComponent("pathPanel");
		addBtn     =(JWTextButton)getComponent("addBtn");
		remBtn     =(JWTextButton)getComponent("remBtn");
		upBtn      =(JWTextButton)getComponent("upBtn");
		doBtn      =(JWTextButton)getComponent("doBtn");
		label.setText("Edit the given Path");
		
		pathPanel.addTarget(this,"actionPathSelChanged");
		addBtn   .addTarget(this,"actionAdd");
		remBtn   .addTarget(this,"actionRem");
		upBtn    .addTarget(this,"actionUp");
		doBtn    .addTarget(this,"actionDo");
		actionPathSelChanged(null,null);
		actionSelChange(null,null);
	}
	/**
	 * A double click in the directory list acts like the add button.
	 */
	public Object actionListDClick(Object sender,Object data)
	{ 
		actionAdd(null,null);
		return null;
	}
	/**
	 * Up needs a selection that is not first, and down needs one that is not last. With 3 entries
	 * and index 2 selected, up is enabled and down is not.
	 */
	public Object actionPathSelChanged(Object sender,Object data)
	{
		IListItem selectedItem = pathPanel.getSelectedItem();
		upBtn.setEnabled(selectedItem!=null && pathPanel.getSelectionIndex()>0);
		doBtn.setEnabled(selectedItem!=null && pathPanel.getSelectionIndex()<pathPanel.listSize()-1);
		remBtn.setEnabled(selectedItem!=null);
		if (selectedItem!=null)
		{
			setInitialDir(((ListItem)selectedItem).displayString());
			listPanel.repaint();
		}
		return null;
	}

	public Object actionAdd(Object sender,Object data)
	{
		// Without a current directory selection, this does nothing.
		if (lastSelection!=null) 
		{
			pathPanel.addItemRepainting(new ListItem(lastSelection.getAbsolutePath()));
			selectBtn.setEnabled(true);			
		}
		return null;
	}
	/**
	 * Replaces every entry. It does not enable selectBtn and does not update the button states.
	 */
	public void setPath(String str)
	{
		Vector strings = ZenviBexUtil.SplitSeparatedString(File.pathSeparator,str);
		pathPanel.clear();
		for (int i=0;i<strings.size();i++)
		{
			pathPanel.addItem(new ListItem(strings.elementAt(i).toString()));
		}
	}
	/**
	 * Accepts every directory, so add is enabled whenever one is selected.
	 */
	public boolean isValidSelection(File file)
	{
		return true;
	}
	/**
	 * A separator follows every entry, including the last: entries a and b give "a:b:" where the
	 * separator is ':'. An empty list gives "".
	 */
	public String getPath()
	{
		Vector l=pathPanel.getList();
		StringBuffer res=new StringBuffer(200);
		for (int i=0; i<l.size();i++)
		{
			res.append(((ListItem)l.elementAt(i)).displayString());
			res.append(File.pathSeparator);
		}
		return res.toString();
	}
	public Object actionRem(Object sender,Object data)
	{
		int dt=pathPanel.getSelectionIndex();
		// A negative index means nothing is selected, and then nothing changes.
		if (dt>=0) 
		{
			pathPanel.remWithSelectionAt(dt);
			selectBtn.setEnabled(true);
		}
		return null;
	}
	public Object actionUp(Object sender,Object data)
	{
		pathPanel.moveSelUp();
		selectBtn.setEnabled(true);
		return null;
	}
	public Object actionDo(Object sender,Object data)
	{
		pathPanel.moveSelDown();
		selectBtn.setEnabled(true);
		return null;
	}
	
	public Object actionSelChange(Object sender,Object data)
	{
		IListItem selectedItem = listPanel.getSelectedItem();
		// Items in listPanel are expected to be DirNode; their file becomes what actionAdd will
		// add.
		if ((selectedItem!=null)) lastSelection= ((DirNode)selectedItem).file;
		else lastSelection=null;
		addBtn.setEnabled(selectedItem!=null && isValidSelection(((DirNode)selectedItem).file));
		return null;
	}
}
