/*
 * Preferences window with five cards: editor settings, workspace setup, plugins, properties and
 * the code-completion options. Editor changes are staged in the widgets and in the buffered style
 * array bufStyles. They reach the static JXEOptions and EditApp fields only when Apply runs;
 * Cancel reloads the widgets from those fields through readEditOptions. Workspace queries are
 * forwarded unchanged to the FileSetupPanel. loadGlobalProperty and storeGlobalProperty persist
 * the settings and must keep the same field order.
 */
package editapp;

import DalbeRen.JIterationFunc;
import DalbeRen.JUnsafeTable;

import BriteZo.VFile;
import BriteZo.VVolume;

import ZenviBex.BorderingCanvas;
import ZenviBex.Confirm;
import ZenviBex.GenericButton;
import ZenviBex.IColorTarget;
import ZenviBex.IValue;
import ZenviBex.ItemListenerFilter;
import ZenviBex.JCardPanel;
import ZenviBex.JIBPanel;
import ZenviBex.JPanel;
import ZenviBex.JWColor;
import ZenviBex.JWColorPanel;
import ZenviBex.JWNumberPanel;
import ZenviBex.JWTextButton;

import Jxe.CharAttr;
import Jxe.EditPanel;
import Jxe.JXEOptions;
import Jxe.TextDocument;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextField;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import alvatix.FileSetupEntry;

import synevia.tools.Platforms;
import synevia.tools.PropWriter;

public class DlgOptions extends JPanel implements IColorTarget {
	/**
	 * Card built from the "editOptions.jib" layout; its init hands each named component to the
	 * owning DlgOptions, whose own init uses those fields right after this card is initialised.
	 */
	public static class EditOptions extends JIBPanel {
		private DlgOptions owner;
		public void init() {
			super.init();
			owner.maxEditors=(JWNumberPanel)getComponent("maxEditors");
			owner.borderColor=(BorderingCanvas)getComponent("borderColor");
			owner.txtFld=(TextField)getComponent("txtFld");
			owner.selColorBtn=(JWTextButton)getComponent("selColorBtn");
			owner.applyBtn=(JWTextButton)getComponent("applyBtn");
			owner.cancelBtn=(JWTextButton)getComponent("cancelBtn");
			owner.fontSize=(JWNumberPanel)getComponent("fontSize");
			owner.externalTabSize=(JWNumberPanel)getComponent("externalTabSize");
			owner.internalTabSize=(JWNumberPanel)getComponent("internalTabSize");
			owner.choiceStyle=(Choice)getComponent("choiceStyle");
			owner.choiceLang=(Choice)getComponent("choiceLang");
			owner.choiceEnhancement=(Choice)getComponent("choiceEnhancement");
			owner.tabsSaveBox=(GenericButton)getComponent("tabsSaveBox");
			owner.onlySpaceBox=(GenericButton)getComponent("onlySpaceBox");
			owner.vspaceBox=(GenericButton)getComponent("vspaceBox");
			// Bounds 1 and 20 with a start value of 4; readEditOptions later replaces the value
			// with EditApp.MaxEditors.
			owner.maxEditors.setRange(1,20,1);
			owner.maxEditors.setInt(4);
			freeMem();
		}
		public String getJIBName() {
			return "editOptions.jib";
		}
		public EditOptions(DlgOptions owner) {
			this.owner=owner;
		}
	}

	JCardPanel cards;
	BorderingCanvas borderColor;
	TextField txtFld;
	JWTextButton selColorBtn;
	JWTextButton applyBtn;
	JWTextButton cancelBtn;
	GenericButton onlySpaceBox;
	GenericButton tabsSaveBox;
	JWNumberPanel fontSize;
	JWNumberPanel externalTabSize;
	JWNumberPanel maxEditors;
	JWNumberPanel internalTabSize;
	Choice choiceStyle;
	Choice choiceLang;
	Choice choiceEnhancement;
	GenericButton highlightingBox;
	GenericButton vspaceBox;
	/**
	 * Working copies of the highlight styles, indexed by the numbers in styleMap; edits land here
	 * and reach JXEOptions.StyleTable only on Apply.
	 */
	CharAttr bufStyles[];
	FileSetupPanel fileSetup;
	PluginOptions pluginOptions;
	PropEdit propEdit;
	IntelliOptions intelliOpt;

	public void init() {
		super.init();
		setBackground(JWColor.For("background"));
		setLayout(new BorderLayout());
		cards=new JCardPanel();
		add("Center",cards);
		cards.init();
		JIBPanel ed=new EditOptions(this);
		cards.addClient("Editor",ed);
		// Must run before the addTarget calls below, because this init is what assigns applyBtn,
		// cancelBtn, selColorBtn and the other editor controls.
		ed.init(getApplication());
		fileSetup=new FileSetupPanel();
		cards.addClient("Workspace Options",fileSetup);
		fileSetup.init(getApplication());
		pluginOptions=new PluginOptions();
		cards.addClient("Plugins",pluginOptions);
		pluginOptions.init(getApplication());
		propEdit=new PropEdit();
		cards.addClient("Properties",propEdit);
		propEdit.init(getApplication());
		intelliOpt=new IntelliOptions();
		cards.addClient("Intelli*ense",intelliOpt);
		intelliOpt.init(getApplication());

		EditApp.App.getPlugins();
		applyBtn.addTarget(this,"actionApplyEdit");
		cancelBtn.addTarget(this,"actionCancelEdit");
		selColorBtn.addTarget(this,"actionSelColor");
		getApplication().binderApplication().addTarget(this,"actionApplication");
		// Font size takes 4 to 72, external tab size 1 to 1024 and indent 1 to 16.
		fontSize.setRange(4,72,1);
		externalTabSize.setRange(1,1024,2);
		internalTabSize.setRange(1,16,2);
		borderColor.setPressed(true);
		// Only files in "#userdata" ending in ".keymap" are offered; if the folder cannot be
		// listed, the exception is printed and the choice stays empty.
		try {
			choiceLang.removeAll();
			choiceLang.addItemListener(new ItemListenerFilter(this,"actionLangChanged"));
			VFile dir=new VFile("#userdata");
			String files[]=dir.list();
			for (int i=0;i<files.length;i++) {
				if (files[i].endsWith(".keymap"))
					choiceLang.addItem(files[i]);
			}
		} catch (Exception x) {x.printStackTrace();}
		choiceStyle.removeAll();
		choiceStyle.setBackground(Platforms.ChoiceColor());
		choiceStyle.addItem("classes");
		choiceStyle.addItem("method calls");
		choiceStyle.addItem("variables");
		choiceStyle.addItem("comments");
		choiceStyle.addItem("// comments");
		choiceStyle.addItem("number constants");
		choiceStyle.addItem("string constants");
		choiceStyle.addItem("char constants");
		choiceStyle.addItem("reserved words");
		choiceStyle.addItem("default style");

		choiceEnhancement.removeAll();
		choiceEnhancement.setBackground(Platforms.ChoiceColor());
		choiceEnhancement.addItem("PLAIN");
		choiceEnhancement.addItem("BOLD");
		choiceEnhancement.addItem("ITALIC");
		choiceEnhancement.addItem("BOLD & ITALIC");
		// Runs before the style preview so that bufStyles is filled when actionSelectHiStyle
		// indexes it.
		readEditOptions();
		choiceStyle.select("default style");
		choiceEnhancement.select("PLAIN");
		txtFld.setText("Sample");
		actionSelectHiStyle(null,null);
		vspaceBox.addTarget(this,"actionVSpace");
		choiceStyle.addItemListener(new ItemListenerFilter(this,"actionSelectHiStyle"));
		choiceEnhancement.addItemListener(new ItemListenerFilter(this,"actionSelectEnhancement"));
		// Each editing control below marks the dialog as changed by enabling Apply and Cancel.
		choiceLang.addItemListener(new ItemListenerFilter(this,"actionEditEnableApply"));
		fontSize.addTarget(this,"actionEditEnableApply");
		choiceEnhancement.addItemListener(new ItemListenerFilter(this,"actionEditEnableApply"));
		internalTabSize.addTarget(this,"actionEditEnableApply");
		externalTabSize.addTarget(this,"actionEditEnableApply");
		vspaceBox.addTarget(this,"actionEditEnableApply");
		maxEditors.addTarget(this,"actionEditEnableApply");
		tabsSaveBox.addTarget(this,"actionEditEnableApply");
		onlySpaceBox.addTarget(this,"actionEditEnableApply");
	}
	/**
	 * One table serves two lookups: style names map to bufStyles indexes 0 to 9 and enhancement
	 * names to 0 to 3, with no shared key. For example, "comments" selects bufStyles[5].
	 */
	static JUnsafeTable styleMap=new JUnsafeTable();
	static {
		styleMap.put("default style",new Integer(0));
		styleMap.put("classes",new Integer(1));
		styleMap.put("method calls",new Integer(2));
		styleMap.put("number constants",new Integer(3));
		styleMap.put("reserved words",new Integer(4));
		styleMap.put("comments",new Integer(5));
		styleMap.put("variables",new Integer(6));
		styleMap.put("string constants",new Integer(7));
		styleMap.put("char constants",new Integer(8));
		styleMap.put("// comments",new Integer(9));

		styleMap.put("PLAIN",new Integer(0));
		styleMap.put("BOLD",new Integer(1));
		styleMap.put("ITALIC",new Integer(2));
		styleMap.put("BOLD & ITALIC",new Integer(3));
	}

	public void addFileSetupEntry(FileSetupEntry e,boolean addRootFrame,boolean stealLauncher) {
		fileSetup.addFileSetupEntry(e,addRootFrame,stealLauncher);
	}

	public boolean remFileSetupEntry(String name) {
		return fileSetup.remFileSetupEntry(name);
	}

	public void setAndApplyKeymap(String file) {
		choiceLang.select(file);
		applyLangChange();
	}

	public void applyLangChange() {
		try {
			String sel=choiceLang.getSelectedItem();
			// Nothing is reloaded when the chosen keymap matches the current one ignoring case,
			// e.g. "default.keymap" against "DEFAULT.KEYMAP".
			if (sel!=null &&
					sel.toUpperCase().equals(EditApp.keymapFile.toUpperCase())==false) {
				// The current map is saved before the "keymap" volume is remounted on the selected
				// file and read back through "#keymap".
				EditApp.App.saveKeyMap();
				VVolume.New("keymap","#userdata/"+sel);
				VFile file=new VFile("#keymap");
				InputStream inStrm=file.getInputStream();
				JUnsafeTable newMap;
				try {
					newMap=EditApp.App.loadKeyMap(inStrm);
				} finally {
					inStrm.close();
				}
				// A null result keeps the old map and file name and only reports the failure.
				if (newMap!=null) {
					EditPanel.keyMap=newMap;
					EditApp.keymapFile=sel;
				} else {
					Confirm.UnModalMsg((Frame)getFrame(),"Can't load",
						new String[]{"Failed to load new KeyboardMap"});
				}
			}
		} catch (Exception x) {
			x.printStackTrace();
			Confirm.ModalMsg((Frame)getFrame(),"Error while keymap applying",
				new String[]{"Eine Meldung der Example Software",
					"DebugDivision"});
		}
		// Sent after every call, including when the keymap was unchanged or loading failed.
		EditApp.App.binderApplication().notifyTargets("keymapChanged");
	}

	public Vector getScanableDirs() {
		return fileSetup.getScanableDirs();
	}

	public Vector getDependencyCheckedDirs() {
		return fileSetup.getDependencyCheckedDirs();
	}

	public void reInit() {
		fileSetup.readDirs();
	}

	String getPossiblePackageFor(File dir,File where) {
		return fileSetup.getPossiblePackageFor(dir,where);
	}

	public void setAndClearProjectDirs(Vector dirs) {
		fileSetup.setAndClearProjectDirs(dirs);
	}

	public Vector getUnscannedDirsFuzzy() {
		return fileSetup.getUnscannedDirsFuzzy();
	}

	public Vector getAllDirs() {
		return fileSetup.getAllDirs();
	}
	
	public Vector getVisibleDirs() {
		return fileSetup.getVisibleDirs();
	}

	public void loadGlobalProperty(PropWriter writer) {
		try {
			// Reads in the order storeGlobalProperty writes: the property table through an object
			// stream, plugin settings, the editor limit as a raw int on the underlying stream,
			// then completion options. Any failure falls back to EditApp.SetDefault.
			DataInputStream in=writer.getStream(this);
			ObjectInputStream objIn=new ObjectInputStream(in);
			readHT(objIn,EditApp.GlobalProperties);
			PluginSetup.This().loadGlobalProperty(writer.copy("opt"));
			pluginOptions.initPlugins();
			EditApp.MaxEditors=in.readInt();
			propEdit.propEdit.setHashTable(EditApp.GlobalProperties);
			intelliOpt.loadGlobalProperty(writer.copy("opt"));
		} catch (Exception x) {
			x.printStackTrace();
			EditApp.SetDefault();
		}
		try {
			// Six values in fixed order: font size, tab size, indent, then the virtual space,
			// write tabs and use tabs flags. If the stream is absent or short, values read before
			// the failure stay applied.
			DataInputStream ed=writer.getStream("editoptions");
			int size=ed.readInt();
			if (size!=JXEOptions.FontSize) JXEOptions.ChangeSize(size);
			JXEOptions.TAB=ed.readInt();
			JXEOptions.INDENT=ed.readInt();
			JXEOptions.VIRTUALSPACE=ed.readBoolean();
			JXEOptions.WRITE_TABS=ed.readBoolean();
			JXEOptions.USE_TABS=ed.readBoolean();
		} catch (Exception x) {
			System.out.println("NOT AN ERROR: no stored editor options");
		}
	}

	/**
	 * Expects a count followed by that many key and value objects, as storeHT writes them. Entries
	 * are added without clearing the table, so a repeated key keeps the last value read.
	 */
	void readHT(ObjectInputStream in,Hashtable ht)throws Exception {
		int cnt=in.readInt();
		for (int i=0;i<cnt;i++) {
			ht.put(in.readObject(),in.readObject());
		}
	}

	void storeHT(ObjectOutputStream out,Hashtable ht)throws Exception {
		Enumeration enu=ht.keys();
		out.writeInt(ht.size());
		while (enu.hasMoreElements()) {
			Object key=enu.nextElement();
			out.writeObject(key);
			out.writeObject(ht.get(key));
		}
	}

	public void storeGlobalProperty(PropWriter writer) {
		try {
			DataOutputStream out=writer.createStream(this);
			ObjectOutputStream objOut=new ObjectOutputStream(out);
			storeHT(objOut,EditApp.GlobalProperties);
			// Flushed so the object stream's buffered data is written before the raw int that goes
			// straight to out below.
			objOut.flush();
			PluginSetup.This().storeGlobalProperty(writer.copy("opt"));
			out.writeInt(EditApp.MaxEditors);
			intelliOpt.storeGlobalProperty(writer.copy("opt"));
			// the editor card's values Apply sets in JXEOptions
			DataOutputStream ed=writer.createStream("editoptions");
			ed.writeInt(JXEOptions.FontSize);
			ed.writeInt(JXEOptions.TAB);
			ed.writeInt(JXEOptions.INDENT);
			ed.writeBoolean(JXEOptions.VIRTUALSPACE);
			ed.writeBoolean(JXEOptions.WRITE_TABS);
			ed.writeBoolean(JXEOptions.USE_TABS);
		} catch (Exception x) {x.printStackTrace();}
	}

	/**
	 * Shows a style in the preview: the swatch takes the foreground color, the enhancement choice
	 * follows the font style, and the sample text takes both color and font.
	 */
	void applyAttr(CharAttr attr) {
		borderColor.setBackground(attr.fg);
		borderColor.repaint();
		Font f=attr.font;
		// Plain is checked first and bold-with-italic before either alone, since a bold italic
		// font also answers true to isBold and to isItalic.
		if (f.isPlain()) choiceEnhancement.select("PLAIN");
		else if (f.isBold() && f.isItalic()) choiceEnhancement.select("BOLD & ITALIC");
		else if (f.isBold()) choiceEnhancement.select("BOLD");
		else if (f.isItalic()) choiceEnhancement.select("ITALIC");
		txtFld.setForeground(attr.fg);
		txtFld.setFont(f);
	}

	public Object actionLangChanged(Object sender,Object param) {
		return null;
	}

	public Object actionSelColor(Object sender,Object param) {
		// The shared color panel starts from the swatch's current color and reports the pick back
		// through apply(Color).
		JWColorPanel.GetPanel(EditApp.App).setTarget(this,borderColor.getBackground());
		JWColorPanel.GetFrame(EditApp.App).show();
		return null;
	}

	public Object actionSelectHiStyle(Object sender,Object param) {
		String name=choiceStyle.getSelectedItem();
		int idx=((Integer)styleMap.get(name)).intValue();
		applyAttr(bufStyles[idx]);
		return null;
	}

	/**
	 * Detaches and hides the shared color panel so it stops writing into this dialog, then saves
	 * the selected workspace entry and applies property edits.
	 */
	public void frameClosing() {
		JWColorPanel.GetPanel(EditApp.App).setTarget(null);
		JWColorPanel.GetFrame(EditApp.App).hide();
		if (fileSetup.currSel!=null) fileSetup.writeTo(fileSetup.currSel);
		propEdit.applyProperties();
		super.frameClosing();
	}

	/**
	 * Called by the color panel: stores the color in the buffered style for the current
	 * choiceStyle entry and enables Apply; JXEOptions is untouched until Apply.
	 */
	public void apply(Color c) {
		actionEditEnableApply(null,null);
		String name=choiceStyle.getSelectedItem();
		int idx=((Integer)styleMap.get(name)).intValue();
		CharAttr attr=bufStyles[idx];
		attr.fg=c;
		applyAttr(attr);
	}

	public Object actionSelectEnhancement(Object sender,Object param) {
		String name=choiceStyle.getSelectedItem();
		int idx=((Integer)styleMap.get(name)).intValue();
		CharAttr attr=bufStyles[idx];
		int enhancement=Font.PLAIN;
		// Any other entry, including "PLAIN", keeps Font.PLAIN; "BOLD & ITALIC" combines both
		// flags, while font name and size are kept.
		if (choiceEnhancement.getSelectedItem().equals("BOLD")) enhancement=Font.BOLD;
		else if (choiceEnhancement.getSelectedItem().equals("ITALIC")) enhancement=Font.ITALIC;
		else if (choiceEnhancement.getSelectedItem().equals("BOLD & ITALIC")) enhancement=Font.ITALIC|Font.BOLD;
		attr.font=new Font(attr.font.getName(),enhancement,attr.font.getSize());
		applyAttr(attr);
		return null;
	}

	public Object actionVSpace(Object sender,Object param) {
		return null;
	}

	public Object actionEditEnableApply(Object sender,Object param) {
		applyBtn.setEnabled(true);
		cancelBtn.setEnabled(true);
		return null;
	}

	/**
	 * Loads every editor control from the stored settings and disables Apply and Cancel, since
	 * nothing is pending.
	 */
	public void readEditOptions() {
		maxEditors.setInt(EditApp.MaxEditors);
		bufStyles=JXEOptions.CopyStyles(0);
		internalTabSize.setInt(JXEOptions.INDENT);
		externalTabSize.setInt(JXEOptions.TAB);
		fontSize.setInt(JXEOptions.FontSize);
		vspaceBox.setPressed(JXEOptions.VIRTUALSPACE);
		tabsSaveBox.setPressed(JXEOptions.WRITE_TABS);
		// The box means spaces only, so it shows the inverse of USE_TABS; actionApplyEdit inverts
		// it back.
		onlySpaceBox.setPressed(!JXEOptions.USE_TABS);
		applyBtn.setEnabled(false);
		cancelBtn.setEnabled(false);
		VFile file=new VFile("#userdata/"+EditApp.keymapFile);
		boolean listed=false;
		for (int i=0;i<choiceLang.getItemCount();i++) {
			if (choiceLang.getItem(i).equals(EditApp.keymapFile)) listed=true;
		}
		// A current keymap with no file in "#userdata" is still added to the choice so it can be
		// shown as selected.
		if (file.exists()==false && !listed) choiceLang.addItem(EditApp.keymapFile);
		choiceLang.select(EditApp.keymapFile);
	}

	public Object actionApplyEdit(Object sender,Object param) {
		EditApp.MaxEditors=maxEditors.getInt();
		JXEOptions.WRITE_TABS=tabsSaveBox.isPressed();
		JXEOptions.USE_TABS=!onlySpaceBox.isPressed();
		JXEOptions.TAB=externalTabSize.getInt();
		JXEOptions.INDENT=internalTabSize.getInt();
		JXEOptions.VIRTUALSPACE=vspaceBox.isPressed();
		applyLangChange();
		// Copies element by element, so bufStyles needs at least as many entries as StyleTable.
		for (int i=0;i<JXEOptions.StyleTable.length;i++) {
			JXEOptions.StyleTable[i]=bufStyles[i];
		}

		((EditApp)getApplication()).forAllOpenDocuments(new JIterationFunc() {
			public boolean func(Object doc) {
				((TextDocument)doc).styles=JXEOptions.StyleTable;
				((TextDocument)doc).repaint();
				return false;
			}
		});
		if (fontSize.getInt()!=JXEOptions.FontSize) {
			JXEOptions.ChangeSize(fontSize.getInt());
			((EditApp)getApplication()).refreshDocumentFonts();
		}

		readEditOptions();
		return null;
	}

	public FileSetupEntry getOptionsFor(String dir) {
		return fileSetup.getOptionsFor(dir);
	}

	public Object actionCancelEdit(Object sender,Object param) {
		readEditOptions();
		// Redraws the preview, because readEditOptions replaced bufStyles.
		actionSelectHiStyle(null,null);
		return null;
	}

	public Object actionApplication(Object sender,Object param) {
		// Reacts only to a "projectChanged" string notification, putting the project's title into
		// the window title.
		if (sender instanceof IValue && ((IValue)sender).value() instanceof String
				&& ((IValue)sender).stringValue().equals("projectChanged")) {
			((Frame)getFrame()).setTitle("Preferences - "+EditApp.currentProject.getTitle());
		}
		return null;
	}
}
