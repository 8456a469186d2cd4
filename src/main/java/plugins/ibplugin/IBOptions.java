/*
 * Builds the interface builder's option panel from the layout mkgui.jib and connects its widgets
 * to the object held in target. The static block registers every toolbar image under an "ib-" key,
 * and init reads those keys back when it builds the main toolbar and its align and size submenus.
 * init creates the nested GenOptions, MainProps and IBComps panels and adds them to the card
 * panel. It copies their widgets into this class's public fields and wires buttons, lists and keys
 * to action names on target. setDocumentInfo then refreshes the directory labels, the form choice
 * and the controller label, caching the last base path and listing size to skip rebuilds.
 */
package plugins.ibplugin;

import BriteZo.VFile;

import ZenviBex.IClassCreator;
import ZenviBex.JApplication;
import ZenviBex.JCardPanel;
import ZenviBex.JIBPanel;
import ZenviBex.JListPanel;
import ZenviBex.JPanel;
import ZenviBex.JPropEdit;
import ZenviBex.JWArrayTableModel;
import ZenviBex.JWColor;
import ZenviBex.JWImagedBBar;
import ZenviBex.JWNumberPanel;
import ZenviBex.JWTableView;
import ZenviBex.JWTextButton;
import ZenviBex.KeyFilter;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.io.File;

import plugins.IBPlugin;

public class IBOptions extends JIBPanel {
	public Label formsDir;
	public Label imageDir;
	public Label baseTxt;
	public JWTextButton createBtn;
	public JWTextButton openBtn;
	public Choice form;
	public Label controller;
	public IBComps compPanel;
	public JCardPanel cards;
	/**
	 * Property editor placed into prophostPanel by init; it is used there without being assigned
	 * in this class, so it must be set before init runs.
	 */
	public JPropEdit propEdit;
	public JListPanel comps;
	public JWTableView actionList;
	public JWImagedBBar toolBar;
	public JWImagedBBar toolBarAlign;
	public JWImagedBBar toolBarSize;
	public Choice lookBox;
	public JWTextButton applyLook;
	public JWNumberPanel numPanel;
	/**
	 * Receiver of every action name wired in init; its value is read at init time, so it must be
	 * set before init runs.
	 */
	public Object target;
	/**
	 * Creator passed in by the constructor; getApplication casts it to JApplication, so it must be
	 * one.
	 */
	public IClassCreator icc;
	public JPanel prophostPanel;
	public Label awtLabel;
	public Label headLabel;
	public Label factoryLabel;
	public Label classLabel;
	public TextField idFld;
	/**
	 * Table model for the event list; init uses it without assigning it, so it must be set
	 * beforehand.
	 */
	public JWArrayTableModel actionModel;
	public JCardPanel customizers;
	static {
		// load Default Images for BBARS
		String iclass = "ib-";
		// Images are stored under "ib-" plus a suffix, and init looks each button up as "ib-" plus
		// the same suffix, so the names must match exactly: the align button "ToGrid" reads
		// "ib-ToGrid".
		JApplication.PutImage(iclass + "separator", "buttons/sep.gif");
		JApplication.PutImage(iclass + "alignmenu", "ibmenuloc.gif");
		JApplication.PutImage(iclass + "sizemenu", "ibmenusize.gif");
		// Toolbar params for this app-package
		JApplication.PutImage(iclass + "New", "New.gif");
		JApplication.PutImage(iclass + "Open", "Load.gif");
		JApplication.PutImage(iclass + "Save", "buttons/SaveAs.gif");
		JApplication.PutImage(iclass + "SaveQuiet", "buttons/Save.gif");
		JApplication.PutImage(iclass + "ToFront", "ToFront.gif");
		JApplication.PutImage(iclass + "ToBack", "ToBack.gif");
		JApplication.PutImage(iclass + "Undo", "buttons/undo.gif");
		JApplication.PutImage(iclass + "Redo", "buttons/redo.gif");
		JApplication.PutImage(iclass + "ResizeWizard", "Resizer.gif");
		JApplication.PutImage(iclass + "Preview", "Preview.gif");
		// Aligmenu commands for this Toolbar
		JApplication.PutImage(iclass + "ToGrid", "ibgrid.gif");
		JApplication.PutImage(iclass + "Copy", "buttons/copy.gif");
		JApplication.PutImage(iclass + "Paste", "buttons/paste.gif");
		JApplication.PutImage(iclass + "Left", "ibaleft.gif");
		JApplication.PutImage(iclass + "HCenter", "ibhcenter.gif");
		JApplication.PutImage(iclass + "VCenter", "ibvcenter.gif");
		JApplication.PutImage(iclass + "Right", "ibaright.gif");
		JApplication.PutImage(iclass + "Top", "ibatop.gif");
		JApplication.PutImage(iclass + "Bot", "ibabot.gif");
		// ResizeMenu commands
		JApplication.PutImage(iclass + "SizeToLeft", "ibsleft.gif");
		JApplication.PutImage(iclass + "SizeToRight", "ibsright.gif");
		JApplication.PutImage(iclass + "SizeToTop", "ibstop.gif");
		JApplication.PutImage(iclass + "SizeToBottom", "ibsbot.gif");

		// The "Delete" button uses the cut image and is described in init as "Cut Selection".
		JApplication.PutImage(iclass+"Delete","buttons/cut.gif");
		JApplication.PutImage(iclass+"ShowWins","buttons/windowlist.gif");

	}

	/**
	 * Panel for the "General" tab, built from ibpgeneral.jib; it fills fields of its owner rather
	 * than keeping its own widgets.
	 */
	static class GenOptions extends JIBPanel {
		IClassCreator icc;
		public String getJIBName() {
			return "ibpgeneral.jib";
		}
		public JApplication getApplication() {
			return (JApplication) icc;
		}
		private IBOptions owner;
		public void init() {
			// These owner fields are assigned only here, so the outer init can use createBtn,
			// numPanel, lookBox and applyLook only after the General tab has been initialised.
			owner.formsDir = (Label)getComponent("formsDir");
			owner.imageDir = (Label)getComponent("imageDir");			
			owner.baseTxt = (Label)getComponent("baseTxt");
			owner.createBtn = (JWTextButton)getComponent("createBtn");
			owner.openBtn = (JWTextButton)getComponent("openBtn");
			owner.controller = (Label)getComponent("controller");
			owner.form = (Choice)getComponent("form");
			owner.lookBox = (Choice)getComponent("lookBox");
			owner.applyLook = (JWTextButton)getComponent("applyLook");
			owner.numPanel = (JWNumberPanel)getComponent("numPanel");
			// Starting grid value; the outer init later limits it with setRange(1, 100, 1).
			owner.numPanel.setInt(4);
			// The choice is emptied first so that repeated initialisation does not duplicate the
			// three look names.
			owner.lookBox.removeAll();
			owner.lookBox.add("Windows");
			owner.lookBox.add("Motif");
			owner.lookBox.add("Metal");
		}
		GenOptions(IBOptions owner) {
			super();
			this.owner = owner;
		}
	}
	/**
	 * Only stores the creator; no widget exists until init runs.
	 */
	public IBOptions(IClassCreator icc) {
		super();
		this.icc = icc;

	}

	public String getJIBName() {
		return "mkgui.jib";
	}
	/**
	 * The order of steps matters: each subpanel is initialised before its components are fetched,
	 * and the General tab before its fields are wired at the end.
	 */
	public void init() { 
		System.out.println("-------------------------~~~~~~~~~~~~~~~~~~~~~~~~~~~~+");
		cards = (JCardPanel)getComponent("cardPanel");
		toolBar = (JWImagedBBar)getComponent("customCanvas");
		headLabel = (Label)getComponent("headLabel");
		headLabel.setText("no selection");

		GenOptions genOptions = new GenOptions(this);
		genOptions.icc = icc;

		MainProps mainProps = new MainProps();
		
		compPanel = new IBComps();

		// The card panel is emptied, then four tabs are added: events and properties, customizers,
		// components and general options.
		this.customizers=new JCardPanel();
		cards.remAll();
		cards.setGaps(4,4);
		cards.addClient("Events&Props", mainProps);
		cards.addClient("Customizers",this.customizers);
		cards.addClient("Components", compPanel);
 		cards.addClient("General", genOptions);
		
		// compPanel must be initialised before its listPanel and jar buttons are read below.
		this.compPanel.init(this.getApplication());
		this.customizers.init();

		comps = compPanel.listPanel;
		comps.setBackground(JWColor.For("listpanel.background"));
		// A double-click in the component list and the create button both fire actionNewComp.
		comps.binderDoubleClick().addTarget(target, "actionNewComp");
		compPanel.remjarBtn.addTarget(target, "actionRemoveJar");
		compPanel.loadjarBtn.addTarget(target, "actionAddJar");
		compPanel.createCompBtn.addTarget(target, "actionNewComp");
		mainProps.init(getApplication());
		this.prophostPanel = (JPanel)mainProps.getComponent("prophostPanel");
		this.factoryLabel = (Label)mainProps.getComponent("factoryLabel");
		// classLabel comes from this panel, unlike the other labels, which come from mainProps.
		classLabel = (Label)getComponent("classLabel");
		this.idFld = (TextField)mainProps.getComponent("idFld");
		this.actionList = (JWTableView)mainProps.getComponent("tableView");
		prophostPanel.setLayout(new BorderLayout());
		prophostPanel.add("Center", propEdit);
		// propEdit is added to its host panel before its own init runs.
		propEdit.init(); // tell the propEdit its Component(s)
		// After this call the General-tab fields used from createBtn onwards are filled.
		genOptions.init(this.getApplication());
		classLabel.setText("no Selection");
		factoryLabel.setText("");
		idFld.setText("");

		// Now setup the ToolBar
		for (int d=0;d<getComponentCount();d++)
			{
			// Only the toolbar taken from "customCanvas" is kept; other JWImagedBBar children are
			// removed before the buttons are added.
			if (getComponent(d) instanceof JWImagedBBar)
				// remove all other toolbars
				{
				if (getComponent(d)!=toolBar)
					remove(getComponent(d));
				} 
			}
			
		// Image and text arrays are read in pairs by index: seven align entries and four size
		// entries.
		String[] alignImages = { "ToGrid", "Left", "Right", "Top", "Bot", "HCenter",
			"VCenter" };
		String[] alignTexts = { "Align To Grid", "Align Left", "Align Right", "Align Top", "Align Bottom",
			"Center Horizontally", "Center Vertically" };
		String[] sizeImages = { "SizeToLeft",	"SizeToRight",	"SizeToTop",	"SizeToBottom" };
		String[] sizeTexts = { "SizeToLeft", "SizeToRight", "SizeToTop", "SizeToBottom" };
		// actionImages and descriptions hold 19 entries each and must stay the same length; every
		// "separator" entry yields the command "actionseparator", which is disabled below.
		String[] actionImages = { "New", "SaveQuiet", "Save", "separator", "Delete",
			"Copy", "Paste", "separator", "ToFront", "ToBack", "separator",
			"ResizeWizard", "Preview", "separator", "ShowWins", "separator", "Undo", "Redo",
			"separator" };
		String[] descriptions = { "Create a New Form", "Save", "Save As", "", "Cut Selection","Copy Selection","Paste Clipboard", "",
			"Selection To Front", "Selection To Back", "", "Start Resize Wizard",
			"Preview", "", "Bring GUI-Windows to front", "", "Undo",
			"Redo", "" };
		// Both submenus are built before the main toolbar so that addBBar can attach them at the
		// end.
		toolBarAlign = new JWImagedBBar();
		toolBarAlign.init();
		toolBarAlign.setTarget(target);
		// Each button fires "action" plus its name on target; for i = 0 that gives command
		// "actionToGrid" with text "Align To Grid" and image "ib-ToGrid".
		for (int i = 0; i < alignImages.length; i++) {
			toolBarAlign.addButton(
				"action" + alignImages[i],
				alignTexts[i],
				JApplication.GetImage("ib-" + alignImages[i]));
		}
		toolBarAlign.setFont(JWImagedBBar.BBarFont);
		toolBarSize = new JWImagedBBar();
		toolBarSize.init();
		toolBarSize.setTarget(target);
		for (int i = 0; i < sizeImages.length; i++) {
			toolBarSize.addButton(
				"action" + sizeImages[i],
				sizeTexts[i],
				JApplication.GetImage("ib-" + sizeImages[i]));
		}
		toolBarSize.setFont(JWImagedBBar.BBarFont);
		toolBar.setTarget(target);
		for (int i = 0; i < actionImages.length; i++) {
			toolBar.addButton(
				"action" + actionImages[i],
				descriptions[i],
				JApplication.GetImage("ib-" + actionImages[i]));
		}
		toolBar.addBBar(toolBarAlign, "Location Alignment", JApplication.GetImage("ib-alignmenu"));
		toolBar.addBBar(toolBarSize, "Size Alignment", JApplication.GetImage("ib-sizemenu"));
		toolBar.setFont(JWImagedBBar.BBarFont);
		// Disables every separator button at once, since they all share one command name.
		toolBar.setEnabled("actionseparator", false);
		createBtn.addTarget(target, "actionOpenSource");
		openBtn.addTarget(target, "actionOpenFromProject");
		// Fills the form and directory widgets before any document has been opened.
		setDocumentInfo(new DocumentInfo("", ""));
		actionModel.setTitles(new String[] { "Name          ", "Description                       " });
		actionList.setModel(actionModel);
		// Starts the event table with no rows.
		actionModel.getLines().setSize(0);
		// Uses the list-box flag set with the COLPRESSABLE bit cleared.
		actionList.setFlags(JWTableView.LBOXLIKE & ~JWTableView.COLPRESSABLE);
		actionList.binderDoubleRowSelection().addTarget(target, "actionActionDClick");
		// The Delete key in the event table fires actionRemoveEvent on target.
		actionList.addKeyListener(new KeyFilter(KeyEvent.VK_DELETE, target, "actionRemoveEvent"));
		numPanel.addTarget(target, "actionGridChanged");
		numPanel.setRange(1, 100, 1);
		lookBox.select("Windows");
		applyLook.addTarget(target, "actionLookChanged");

		// Available components are collected first so that the plugin's jar list is current when
		// handed to the component panel.
		IBPlugin.This.initAvailableComps();
		compPanel.setJarPath(IBPlugin.This.jarFiles);
		
		}

	public JApplication getApplication() {
		return (JApplication) icc;
	}

	/**
	 * Base path of the last call, compared on the next call to skip label updates and form-list
	 * rebuilds.
	 */
	String prevBase = "";
	/**
	 * Number of directory entries seen when the form list was last built.
	 */
	int prevFrmSize;
	/**
	 * Splits the document path into base, subdirectory and file name: for a directory part
	 * /proj/forms/ the trailing separator is dropped, subDir becomes "forms" and path "/proj", so
	 * baseTxt shows /proj, formsDir /proj/forms and imageDir /proj/images.
	 */
	public void setDocumentInfo(DocumentInfo doc) {		
		
		String fullPath = doc.filename;
		String path = VFile.ExtractDir(fullPath);
		String fName = VFile.NameWithExtension(fullPath);
		String subDir="";
		if (path.endsWith(File.separator))
		 path=path.substring(0,path.length()-1);
		// The split happens only when the path still contains a separator; otherwise subDir stays
		// empty and the listing uses path itself.
		if (path.indexOf(File.separatorChar)>=0)
		{
			subDir=path.substring(path.lastIndexOf(File.separator)+1);
			path=path.substring(0,path.lastIndexOf(File.separatorChar));
		}
		if (!prevBase.equals(path))
			baseTxt.setText(path);
		// now from all files with the extension .gml:
			try {
				String[] list =(new File(path+File.separator+subDir)).list();
				// The choice is rebuilt only when the listing grew or the base changed, which
				// keeps the current form selected between calls.
				if (list.length>prevFrmSize || !prevBase.equals(path))
				{
				form.removeAll();
				// An empty directory, like a missing one, ends in the catch branch, which shows a
				// disabled placeholder entry.
				if (list == null || list.length == 0)
					throw new Exception();
				for (int i = 0; i < list.length; i++)
					if (list[i].endsWith(".gml") || list[i].endsWith(".GML"))
						form.add(list[i]);
				// Selects the document's own file name in the rebuilt list.
				form.select(fName);
				form.setEnabled(true);
				prevFrmSize=list.length;}
			} catch (Exception exc) {
				form.removeAll();
				form.add("no forms availeable");
				form.setEnabled(false);
			}
			// A null or empty controller name shows "no selection".
			String controllerFile = VFile.NameWithExtension(doc.controllerFile);
			if (controllerFile != null && controllerFile.length() > 0)
				controller.setText(controllerFile);
			else
				controller.setText("no selection");
			if (!prevBase.equals(path))
			{
			imageDir.setText(path+File.separator+"images");
			formsDir.setText(path+File.separator+subDir);
			}
		
		// Updated last, because the checks above compare against the previous base.
		prevBase = path;

	}

}
