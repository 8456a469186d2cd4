/*
 * Editor for component-valued properties. It lists .gml forms from the source's "forms" directory,
 * previews the chosen form in a JRootPane inside customPanel, and on apply builds a fresh Swing
 * panel from that form and assigns it to the selected property. Only the three names in allowed
 * are offered. setPropertyNames must run before the others, since it sets source and fills both
 * choices.
 */
package plugins.ibplugin;

import ZenviBex.IClassCreator;
import ZenviBex.ItemListenerFilter;
import ZenviBex.JIBPanel;
import ZenviBex.JPanel;
import ZenviBex.JWTextButton;

import de.synevia.runtime.SmallMemTable;
import de.synevia.runtime.SwingInstantiator;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.io.File;

import javax.swing.JRootPane;

import synevia.collections.NCArray;
import synevia.collections.NCSet;

public class ComponentCustomizer extends JIBPanel implements ICustomizer{
	IPropertyKnower source;
	Choice gmlChoice;
	Choice propChoice;
	JPanel customPanel;
	JWTextButton jwBtn;
	JRootPane root;

	/**
	 * Whitelist of property names this editor may set. Other names passed to setPropertyNames are
	 * dropped.
	 */
	static NCSet allowed = new NCSet(10);
	static{
		allowed.add("leftComponent");
		allowed.add("rightComponent");
		allowed.add("includeComponent");
	}
	static Class componentClass;

	public void init() {
		gmlChoice = (Choice)getComponent("gmlChoice");
		propChoice = (Choice)getComponent("propChoice");
		customPanel = (JPanel)getComponent("customPanel");
		jwBtn = (JWTextButton)getComponent("jwBtn"); //note: this button is availble b3z it must be in the scoped doc    
		//as it is in another container!!

		gmlChoice.removeAll();
		propChoice.removeAll();

		// A null layout means root's bounds are managed by hand, here and in paint.
		customPanel.setLayout(null);
		customPanel.add(root = new JRootPane());
		root.setBounds(0,0, 200, 200);
		root.setOpaque(true);

		gmlChoice.addItemListener(new ItemListenerFilter(this, "actionSelChanged"));

		jwBtn.addTarget(this, "actionApply");
	}

	public void paint(Graphics g) {
		// Before each paint, root is resized to match customPanel, so the preview follows panel
		// resizes.
		Dimension root_d = root.getSize();
		Dimension cp_d = customPanel.getSize();
		if(cp_d.width != root_d.width ||
		   cp_d.height != root_d.height)
		   root.setBounds(0,0, cp_d.width, cp_d.height);

		super.paint(g);
	}

	public String getJIBName() {
		return "ibinclude.jib";
	}

	public Object actionSelChanged(Object rs, Object experimental) {
		SmallMemTable mt = new SmallMemTable(19);
		// The form is built into root's content pane, which serves as both target and controller.
		mt.put("TARGET", root.getContentPane());
		mt.put("CONTROLLER", root.getContentPane());
		String file = gmlChoice.getSelectedItem();
			// The preview is cleared first, so a null selection leaves it empty.
			root.getContentPane().removeAll();
		if(file != null){
			try{
				SwingInstantiator.New(source.getBaseDirPath()+"/forms/" + file, mt, 
									source.getBaseDirPath()+"/images/", Class.forName("de.synevia.runtime.SwingEventRedirector"));
				root.setBounds(0,0, customPanel.getSize().width, customPanel.getSize().height);
				root.getContentPane().setBounds(0,0, customPanel.getSize().width, customPanel.getSize().height);
				root.repaint();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public Object actionApply(Object rs, Object experimental) {
		String file = gmlChoice.getSelectedItem();
		// A new panel is built on each apply, so the assigned component is never the preview
		// instance. The file name is passed as its string form.
		javax.swing.JPanel panel = new javax.swing.JPanel();
		if(file != null){
			try{
				SmallMemTable mt = new SmallMemTable(19);
				mt.put("TARGET", panel);
				mt.put("CONTROLLER", panel);
				SwingInstantiator.New(source.getBaseDirPath()+"/forms/" + file, mt, 
									source.getBaseDirPath()+"/images/", Class.forName("de.synevia.runtime.SwingEventRedirector"));
				source.applyProperty(propChoice.getSelectedItem(), panel, file);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	void fillChoice() {
		// list() returns null when the directory is missing, which is treated as empty. The ".gml"
		// check ignores case, so "A.GML" is listed.
		String[] dir = new File(source.getBaseDirPath() + File.separator + "forms").list();
		if (dir == null) dir = new String[0];
		NCArray data = new NCArray(dir.length);
		for(int i=0; i < dir.length; i++) {
			if(dir[i].toLowerCase().endsWith(".gml"))
				data.add(dir[i]);
		}
		// Keeps the earlier form selection if that file still exists.
		String file = gmlChoice.getSelectedItem();
		gmlChoice.removeAll();
		for(int i=0; i < data.size(); i++) {
			gmlChoice.add(data.at(i).toString());
		}
		if(file != null)
			gmlChoice.select(file);
	}

	public void initIn(IClassCreator ic, Panel ap) {
		super.init(ic);
	}

	public Class getTargetClass() {
		return (componentClass != null)? componentClass : (componentClass = classForName("java.awt.Component"));
	}

	public Choice getChoice() {
		return propChoice;
	}

	public void setPropertyNames(String[] propertyNames, IPropertyKnower w) {
		if(propertyNames == null || propertyNames.length == 0) {
			setEnabled(false);
			return;
		}
		// Must be set before fillChoice, which reads the base dir path from source.
		this.source = w;
		String key = getChoice().getSelectedItem();
		getChoice().removeAll();
		for(int i=0; i < propertyNames.length; i++) {
			if(propertyNames[i] != null) {
				if(allowed.contains(propertyNames[i]))
					getChoice().addItem(propertyNames[i]);
			}
		}
		if(key != null) {
			getChoice().select(key);
		}
		fillChoice();
		// Enabled only when at least one allowed name remained. For example, names
		// {"font","leftComponent"} leave one entry and enable the panel.
		setEnabled(getChoice().getItemCount() > 0);
	}

// class helper
	static Class classForName(String a) {
		try {
			return Class.forName(a);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
