package plugins.ibplugin;

import ZenviBex.IListItem;
import ZenviBex.JIBPanel;
import ZenviBex.JListPanel;
import ZenviBex.JWTextButton;

import java.util.Vector;

/**
 * The "Components" card ("ibcomps.jib"): the palette of products and bean jars, with buttons to
 * create the selected component and to add or remove a jar.
 */
public class IBComps extends JIBPanel {
	public JListPanel listPanel;
	public JWTextButton remjarBtn;
	public JWTextButton loadjarBtn;
	public JWTextButton createCompBtn;
	Vector jarPath = new Vector();

	public String getJIBName() {
		return "ibcomps.jib";
	}

	public void init() {
		listPanel = (JListPanel)getComponent("listPanel");
		remjarBtn = (JWTextButton)getComponent("remjarBtn");
		loadjarBtn = (JWTextButton)getComponent("loadjarBtn");
		createCompBtn = (JWTextButton)getComponent("createCompBtn");
		listPanel.setTree(true);
	}

	/**
	 * Lists one node per jar of jars below the products; expanding a node loads its beans.
	 */
	public void setJarPath(Vector jars) {
		jarPath = jars;
		for (int i = 0; i < jars.size(); i++)
			listPanel.addItem(new JARNode((String)jars.elementAt(i), null));
		listPanel.repaint();
	}

	public void addJarToProject(String jar) {
		if (!jarPath.contains(jar))
			jarPath.addElement(jar);
	}

	/**
	 * The jar node of the given jar, null if it is not listed.
	 */
	public IListItem jarNode(String jar) {
		for (int i = 0; i < listPanel.listSize(); i++)
			if (listPanel.at(i) instanceof JARNode && ((JARNode)listPanel.at(i)).getJarFile().equals(jar))
				return listPanel.at(i);
		return null;
	}

	/**
	 * The product the palette item stands for ("JXEBean" plus the class name for a bean), null
	 * for a jar node or no item.
	 */
	public String productOf(IListItem item) {
		if (item == null || item instanceof JARNode)
			return null;
		if (item instanceof BeanNode)
			return "JXEBean" + ((BeanNode)item).wrappedObject();
		return ((ZenviBex.ListItem)item).wrappedObject().toString();
	}
}
