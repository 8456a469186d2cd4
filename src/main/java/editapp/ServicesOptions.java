/*
 * Lets the user edit each service's options (shortcut, usage number, list and editor visibility,
 * one-key flag) and saves and restores them through a PropWriter stream. init looks up the panel's
 * components and registers callbacks. postInit runs on a "servicesChanged" notification: it fills
 * the list from the service registry and applies records that load placed in loadedOptions.
 * Selecting a list entry copies that service's values into the controls, and releasing a key
 * records a new shortcut in lastKE. apply rejects shortcut collisions before writing the control
 * values back to the registry.
 */
package editapp;

import DalbeRen.JArray;
import DalbeRen.JUnsafeTable;

import ZenviBex.Confirm;
import ZenviBex.GenericButton;
import ZenviBex.JIBPanel;
import ZenviBex.JListPanel;
import ZenviBex.JWNumberPanel;
import ZenviBex.JWTextButton;
import ZenviBex.KeyFilter;
import ZenviBex.ListItem;

import Jxe.KeyboardEvent;

import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import alvatix.IJEService;

import synevia.tools.PropWriter;

public class ServicesOptions extends JIBPanel implements KeyListener {
	public static ServicesOptions This;
	/**
	 * Records read by loadInternal, keyed by category followed by menu name, each an Object[] of
	 * {shortcut, usage Integer, showInList, showInEditor, oneKey}. postInit copies them onto
	 * matching services, and apply drops a key once new values are applied for it.
	 */
	JUnsafeTable loadedOptions = new JUnsafeTable(60);
	JWTextButton jwBtn;
	GenericButton noListBox, noEditorBox, oneKeyBox;
	TextField txtFld, categFld;
	JListPanel listPanel;
	JWNumberPanel numPanel;
	/**
	 * Service chosen by the last list selection; actionApply applies the controls to it, and it is
	 * null when nothing is selected.
	 */
	IJEService prevSel;
	/**
	 * Pending shortcut, taken from the selected service or from keyReleased, and cleared when the
	 * selection is empty.
	 */
	KeyboardEvent lastKE;

	public void init() {
		This = this;
		jwBtn = (JWTextButton)getComponent("jwBtn"); 
		txtFld = (TextField)getComponent("txtFld");        
		categFld = (TextField)getComponent("categFld");
		oneKeyBox = (GenericButton)getComponent("oneKeyBox");
		noListBox = (GenericButton)getComponent("noListBox");
		noEditorBox = (GenericButton)getComponent("noEditorBox");
		categFld.setText("");
		categFld.setEnabled(false);
		numPanel = (JWNumberPanel)getComponent("numPanel");		
		listPanel=(JListPanel)getComponent("listPanel");		
		listPanel.clear();
		listPanel.addTarget(this,"actionListSel");
		txtFld.setText("select a service");        
		txtFld.setEditable(false);
		txtFld.addKeyListener(this);
		jwBtn.setEnabled(false);
		jwBtn.addTarget(this,"actionApply");
		numPanel.addTarget(this,"actionApplyEnabled");
		numPanel.addKeyListener(new KeyFilter(this,"actionApplyEnabled"));
		oneKeyBox.addTarget(this,"actionApplyEnabled");
		noListBox.addTarget(this,"actionApplyEnabled");
		noEditorBox.addTarget(this,"actionApplyEnabled");
		numPanel.setRange(0,101,10);
		// Registers for application notifications so the list is rebuilt when services change.
		EditApp.App.binderApplication().addTarget(this,"actionApplication");
		freeMem();
	}   
	public void store(PropWriter writer) {
		try{
			// Any exception during saving is printed and not rethrown, so a failed save leaves the
			// caller unaffected.
			storeInternal(writer.createStream("serviceoptions"));
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	public void load(PropWriter writer) {
		try{
			loadInternal(writer.getStream("serviceoptions"));
		}catch(Exception e){
			e.printStackTrace();
		}
	}    
	/**
	 * Writes a count, then for each service a UTF key, the usage int, the serialized shortcut and
	 * three booleans. loadInternal reads them back in exactly this order. The key has no
	 * separator, so category "Edit" and menu name "Copy" give "EditCopy".
	 */
	public void storeInternal(DataOutputStream os) throws Exception {
		JArray services = EditApp.ServReg.getServices();
		ObjectOutputStream oos = new ObjectOutputStream(os);
		oos.writeInt(services.size());
		for (int z = 0; z < services.size(); z++) {
			IJEService serv = (IJEService)services.at(z);
			oos.writeUTF(serv.getCategory() + serv.getMenuName());
			oos.writeInt(serv.getUsage());
			oos.writeObject(serv.getShortcut());
			oos.writeBoolean(serv.getShowInList());
			oos.writeBoolean(serv.getShowInEditor());
			oos.writeBoolean(serv.getOneKey());
		}
		oos.close();
	}

	public Object actionApplyEnabled(Object s, Object o) {
		jwBtn.setEnabled(true);
		return null;
	}
	public Object actionApply(Object s, Object o) {
		apply(prevSel);
		return null;
	}
	public Object actionApplication(Object s, Object a) {
		if (s.toString().equals("servicesChanged")) {
			postInit();
		}
		return null;
	}
	public void loadInternal(DataInputStream is) throws Exception {
		EditApp.ServReg.getServices();
		ObjectInputStream ois = new ObjectInputStream(is);
		try {
		int sz = ois.readInt();
		for (int z = 0; z < sz; z++) {
			String s = ois.readUTF();
			int usage = ois.readInt();
			KeyboardEvent keyb = (KeyboardEvent)ois.readObject();
			Boolean showInList = new Boolean(ois.readBoolean());
			Boolean showInEditor = new Boolean(ois.readBoolean());
			Boolean oneKey = new Boolean(ois.readBoolean());
			loadedOptions.put(s, new Object[] { keyb, new Integer(usage), showInList, showInEditor, oneKey });
		}
		} finally {
		ois.close();
		}
	}
	public void apply(IJEService serv) {
		if (serv != null) {
			JArray collisions = null;
			// With the one-key box pressed, null is passed instead of the service's category
			// shortcut.
			if (oneKeyBox.isPressed()) {
				collisions = EditApp.ServReg.findCollisionServicesForShortCut(null, lastKE);
			} else {
				collisions = EditApp.ServReg.findCollisionServicesForShortCut(serv.getCategoryShortcut(), lastKE);
			}
			// Collisions with the same category and menu name are the service itself or its
			// duplicates, so they are removed. y-- re-examines the index that the next element
			// shifted into.
			for (int y = 0; y < collisions.size(); y++) {
				IJEService colServ = (IJEService)collisions.at(y);
				// cull services with same name
				if (colServ.getCategory().equals(serv.getCategory()) && colServ.getMenuName().equals(serv.getMenuName())) {
					collisions.remAt(y);
					y--;
					continue;
				}
			}
			// If any real collision remains, the colliding names are shown in a modal message and
			// nothing is changed.
			if (collisions.size() > 0) {
				String str[] = new String[collisions.size()];
				for (int z = 0; z < str.length; z++) {
					str[z] = "" + ((IJEService)collisions.at(z)).getCategory() + " " + ((IJEService)collisions.at(z)).getMenuName();
				}
				Confirm.ModalMsg((Frame)this.getFrame(), "Shortcut Collision", str);
				return;
			}
			JArray services = EditApp.ServReg.getServices();
			// Every registry entry with the same category and name is updated, because postInit
			// lists only one entry per key while the registry may hold several.
			for (int z = 0; z < services.size(); z++) {
				IJEService serv2 = (IJEService)services.at(z);
				if (serv2.getCategory().equals(serv.getCategory()) && serv2.getMenuName().equals(serv.getMenuName())) {
					serv2.setShortcut(lastKE);
					serv2.setUsage(numPanel.getInt());
					serv2.setShowInList(!noListBox.isPressed());
					serv2.setShowInEditor(!noEditorBox.isPressed());
					serv2.setOneKey(oneKeyBox.isPressed());
				}
			}
			// Removing the loaded record keeps a later postInit from overwriting the values just
			// applied with older saved ones.
			loadedOptions.remove(serv.getCategory() + serv.getMenuName());
			jwBtn.setEnabled(false);
			return;
		} else {
			return;
		}
	}
	public Object actionListSel(Object s, Object o) { 
		IJEService serv = (IJEService)listPanel.getSelectedObject(); 
		// The controls now show stored values, so there is nothing to apply until something is
		// edited.
		jwBtn.setEnabled(false);
		if (serv != null) {
			if (serv.getCategory().trim().length() > 0) {
				// The category field shows the first character of the category, so "Tools" gives
				// "Alt-T". A category that is blank after trimming gives "none".
				categFld.setText("Alt-" + serv.getCategory().charAt(0));
			} else {
				categFld.setText("none");
			}
			txtFld.setText("" + serv.getShortcut());
			lastKE = serv.getShortcut();
			numPanel.setInt(serv.getUsage());
			noListBox.setPressed(!serv.getShowInList());
			noEditorBox.setPressed(!serv.getShowInEditor());
			oneKeyBox.setPressed(serv.getOneKey());
		} else {    
			txtFld.setText("select a service");
			categFld.setText("none");
			noListBox.setPressed(false);
			noEditorBox.setPressed(false);
			oneKeyBox.setPressed(false);
			lastKE = null;
		}
		prevSel = serv;
		return null; 
	}
	public void postInit() {
		JArray services = EditApp.ServReg.getServices();
		JArray.QuickSort(services, JArray.UpperCaseStringSortFunc());
		listPanel.clear();
		JUnsafeTable tab = new JUnsafeTable(37);
		for (int z = 0; z < services.size(); z++) {
			IJEService item = (IJEService)services.at(z);
			String tabStr = item.getCategory() + item.getMenuName();
			// tab tracks keys already listed, so only the first service for each category and name
			// pair gets a list entry.
			if (tab.get(tabStr) == null) {
				tab.put(tabStr, Boolean.TRUE);
				listPanel.addItem(new ListItem(item)); 
			}
		}
		listPanel.repaint();
		// Loaded options are applied to every service with a matching key, duplicates included.
		for (int z = 0; z < services.size(); z++) {
			IJEService serv = (IJEService)services.at(z);
			Object result[] = (Object[])loadedOptions.get(serv.getCategory() + serv.getMenuName());          
			if (result != null) {
				serv.setUsage(((Integer)result[1]).intValue());
				serv.setShortcut((KeyboardEvent)result[0]);
				serv.setShowInList(((Boolean)result[2]).booleanValue());
				serv.setShowInEditor(((Boolean)result[3]).booleanValue());
				serv.setOneKey(((Boolean)result[4]).booleanValue());
			}
		}
	}
	// ####################################
	// KeyListener Interface
	// ####################################
	public void keyPressed(KeyEvent e) {
		// check for tab, then recapture
		if (e.getKeyCode()==KeyEvent.VK_TAB) this.keyReleased(e);
	}
	public void keyReleased(KeyEvent e) {
		// A modifier key on its own is ignored, so the shortcut is captured when the main key is
		// released. Releasing S while holding Ctrl shows "Ctrl S".
		if ((e.getKeyCode() != KeyEvent.VK_CONTROL) &&
		(e.getKeyCode() != KeyEvent.VK_SHIFT) &&
		(e.getKeyCode() != KeyEvent.VK_ALT) &&
		(e.getKeyCode() != KeyEvent.VK_META)) {
			lastKE =  new KeyboardEvent(e);
			txtFld.setText(KeyEvent.getKeyModifiersText(e.getModifiers())+" "+KeyEvent.getKeyText(e.getKeyCode()));
			// Apply is enabled only when a list entry is selected, since apply does nothing
			// without a service.
			if (listPanel.getSelectionIndex() >= 0) {
				jwBtn.setEnabled(true);
			}
		}
	}
	public void keyTyped(KeyEvent e) {
	}
	public String getJIBName() {
		return "ServicesOptions.jib";
	}

}
