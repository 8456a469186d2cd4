/*
 * Builds Swing forms in a SwingEditFrame, writes one to a .gml file and reads it back twice.
 * BuilderInstantiator reads it into a builder frame, and SwingInstantiator reads it into a plain
 * JPanel, where the named button's action reaches okBtn_actionPerformed on this test. Other tests
 * paste a copied group, check that a component that cannot be cloned is not pasted, undo and redo
 * a mouse drag, and compile the EventRedirector source that saving also writes. Each test disposes
 * its frames at its end.
 */
package norberia.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.synevia.runtime.SmallMemTable;
import de.synevia.runtime.SwingEventRedirector;
import de.synevia.runtime.SwingInstantiator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norberia.FormInfo;
import norberia.LayoutableComponent;
import norberia.LayoutableContainer;

import org.junit.Test;

/**
 * A form is saved as .gml and read back by the builder and by the runtime; moves undo and redo;
 * the generated EventRedirector compiles.
 */
public class FormRoundTripTest {
	/**
	 * Counts button actions delivered to this instance, which the runtime read receives as
	 * CONTROLLER.
	 */
	public int clicks;

	/**
	 * Reached when the okBtn button of the runtime form is clicked; savedFormReadsBack expects
	 * exactly one call.
	 */
	public void okBtn_actionPerformed(ActionEvent e) {
		clicks++;
	}

	/**
	 * New frame whose root carries CompAttributes named TARGET, the key under which both readers'
	 * maps supply the container to fill.
	 */
	static SwingEditFrame newForm() {
		SwingEditFrame f = new SwingEditFrame("test");
		f.getRoot().setAssocObject(new CompAttributes("TARGET"));
		f.setSize(400, 300);
		return f;
	}

	/**
	 * Instantiates the named component kind, adds it to the frame with fresh attributes of the
	 * same name and sets its bounds.
	 */
	static LayoutableComponent add(SwingEditFrame f, String product, int x, int y, int w, int h) {
		LayoutableComponent c = f.addNewComponent(f.instantiate(product), new CompAttributes(product));
		c.setBoundsBop(x, y, w, h);
		return c;
	}

	/** a button (id, text with markup characters, image, event), a coloured text field and a group holding a label */
	static File saveSample(File dir) throws Exception {
		SwingEditFrame f = newForm();
		LayoutableComponent b = add(f, "Button", 20, 30, 100, 24);
		CompAttributes ba = (CompAttributes)b.getAssocObject();
		ba.name = "okBtn";
		((JButton)b.getPropertyTargetBop()).setText("Save & <go> \u00e4");
		// The text is set on the live button and recorded in modifiedAttributes; the ampersand,
		// angle brackets and umlaut check escaping and encoding in the saved file.
		ba.modifiedAttributes.put("text", "Save & <go> \u00e4");
		ba.getEvents().add("actionPerformed");
		new File(dir, "images").mkdirs();
		// Writes a small GIF from its Base64 form under images, the folder both readers are later
		// given for icons.
		Files.write(new File(dir, "images/dot.gif").toPath(), java.util.Base64.getDecoder().decode(
			"R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw=="));
		// The icon is stored by file name only; the readers get the images folder separately.
		ba.modifiedAttributes.put("icon", "dot.gif");
		LayoutableComponent t = add(f, "TextField", 20, 70, 150, 22);
		((CompAttributes)t.getAssocObject()).modifiedAttributes.put("background", "255,0,0");
		LayoutableContainer g = (LayoutableContainer)add(f, "Group", 200, 20, 160, 120);
		// The label is wrapped in a BopComponent and placed inside the group at 10,20, relative to
		// the group.
		BopComponent l = BopComponent.New((JComponent)f.instantiate("Label"));
		l.setAssocObject(new CompAttributes("Label"));
		g.addLayComponentBop(10, 20, l);
		l.setBoundsBop(10, 20, 80, 18);
		File gml = new File(dir, "Test.gml");
		FileOutputStream out = new FileOutputStream(gml);
		// FormInfo gives the output directory and the form name Test; generatedRedirectorCompiles
		// expects TestEventRedirector.java to appear beside the .gml.
		f.getGUIPersistence().writeForm(out, f.getRoot(), new FormInfo(dir.getPath(), "Test"));
		out.close();
		f.dispose();
		return gml;
	}

	static Rectangle bounds(LayoutableComponent c) {
		Rectangle r = new Rectangle();
		c.getBoundsBop(r);
		return r;
	}

	@Test
	public void savedFormReadsBackInBuilderAndAtRuntime() throws Exception {
		File dir = Files.createTempDirectory("ibtest").toFile();
		File gml = saveSample(dir);

		SwingEditFrame g = newForm();
		SmallMemTable map = new SmallMemTable();
		// The fresh frame's root is mapped under TARGET, so the builder read fills it.
		map.put("TARGET", g.getRoot());
		BuilderInstantiator.NewForBuilder(gml.getPath(), map, dir.getPath() + "/images/", dir.getPath());
		LayoutableContainer root = g.getRoot();
		assertEquals(3, root.serialCountBop());
		LayoutableComponent b = null, t = null;
		LayoutableContainer grp = null;
		// Children are picked out by their kind, so the test does not depend on the order of the
		// read children.
		for (int i = 0; i < 3; i++) {
			LayoutableComponent c = root.serialAt(i);
			String p = ((CompAttributes)c.getAssocObject()).instantiationName;
			if (p.equals("Button")) b = c;
			if (p.equals("TextField")) t = c;
			if (p.equals("Group")) grp = (LayoutableContainer)c;
		}
		assertEquals(new Rectangle(20, 30, 100, 24), bounds(b));
		assertEquals("Save & <go> \u00e4", ((JButton)b.getPropertyTargetBop()).getText());
		assertEquals("okBtn", ((CompAttributes)b.getAssocObject()).name);
		assertEquals(1, ((JButton)b.getPropertyTargetBop()).getIcon().getIconWidth());
		assertTrue(((CompAttributes)b.getAssocObject()).getEvents().contains("actionPerformed"));
		assertEquals(new Rectangle(20, 70, 150, 22), bounds(t));
		assertEquals(Color.red, ((JTextField)t.getPropertyTargetBop()).getBackground());
		assertEquals(new Rectangle(200, 20, 160, 120), bounds(grp));
		assertEquals(1, grp.serialCountBop());
		assertEquals(new Rectangle(10, 20, 80, 18), bounds(grp.serialAt(0)));
		// The group's child still wraps a real JLabel.
		assertTrue(((BopComponent)grp.serialAt(0)).getInner() instanceof JLabel);
		g.dispose();

		JPanel target = new JPanel();
		SmallMemTable rmap = new SmallMemTable();
		rmap.put("TARGET", target);
		// The runtime read puts okBtn into this map under its component name, which the lookup
		// below relies on.
		rmap.put("CONTROLLER", this);
		SwingInstantiator.New(gml.getPath(), rmap, dir.getPath() + "/images/", SwingEventRedirector.class);
		assertEquals(3, target.getComponentCount());
		JButton rb = (JButton)rmap.get("okBtn");
		assertEquals("Save & <go> \u00e4", rb.getText());
		assertEquals(new Rectangle(20, 30, 100, 24), rb.getBounds());
		assertEquals(1, rb.getIcon().getIconWidth());
		JPanel rg = null;
		for (int i = 0; i < 3; i++) {
			Component c = target.getComponent(i);
			if (c instanceof JTextField) {
				assertEquals(new Rectangle(20, 70, 150, 22), c.getBounds());
				assertEquals(Color.red, c.getBackground());
			}
			// At runtime, the group comes back as a plain JPanel.
			if (c instanceof JPanel) rg = (JPanel)c;
		}
		assertEquals(new Rectangle(200, 20, 160, 120), rg.getBounds());
		assertEquals(new Rectangle(10, 20, 80, 18), rg.getComponent(0).getBounds());
		// doClick runs the action listeners before it returns, so clicks is already 1 at the next
		// assertion.
		rb.doClick();
		assertEquals(1, clicks);
	}

	@Test
	public void pastedGroupIsSaved() throws Exception {
		SwingEditFrame f = newForm();
		LayoutableComponent g = add(f, "Group", 10, 10, 100, 80);
		// Deselecting first leaves the group as the only selected component when it is cloned.
		f.deselect();
		f.setSelected(g, true);
		f.cloneSelected();
		f.pasteClipboard();
		assertEquals(2, f.getRoot().serialCountBop());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new SwingPersistance(de.synevia.runtime.SwingFactory.This()).writeForm(out, f.getRoot(),
			new FormInfo(Files.createTempDirectory("ibtest").toString(), "Paste"));
		String xml = out.toString("ISO-8859-1");
		// split with limit -1 keeps trailing empty parts, so two "</Group>" occurrences give three
		// parts and a count of 2.
		assertEquals(2, xml.split("</Group>", -1).length - 1);
		f.dispose();
	}

	@Test
	public void aComponentThatCannotBeClonedIsNotPasted() {
		SwingEditFrame f = newForm();
		// the anonymous class holds this test, which can't be serialized
		LayoutableComponent c = f.addNewComponent(new JButton() { }, new CompAttributes("Button"));
		f.deselect();
		f.setSelected(c, true);
		f.cloneSelected();
		f.pasteClipboard();
		assertEquals(1, f.getRoot().serialCountBop());
		f.dispose();
	}

	@Test
	public void moveUndoesAndRedoes() {
		SwingEditFrame f = newForm();
		LayoutableComponent c = add(f, "Button", 20, 20, 80, 24);
		norberia.LayoutController lc = f.getRoot().getControllerBop();
		lc.mouseDown(40, 30, 1, InputEvent.BUTTON1_MASK);
		lc.mouseDrag(60, 42, InputEvent.BUTTON1_MASK);
		lc.mouseUp(60, 42, 1, InputEvent.BUTTON1_MASK);
		assertEquals(new Rectangle(40, 32, 80, 24), bounds(c));
		f.getUndoTracker().undo();
		assertEquals(new Rectangle(20, 20, 80, 24), bounds(c));
		f.getUndoTracker().redo();
		assertEquals(new Rectangle(40, 32, 80, 24), bounds(c));
		f.dispose();
	}

	@Test
	public void generatedRedirectorCompiles() throws Exception {
		File dir = Files.createTempDirectory("ibtest").toFile();
		saveSample(dir);
		File src = new File(dir, "TestEventRedirector.java");
		assertTrue(new String(Files.readAllBytes(src.toPath())).contains("java.awt.event.ActionListener"));
		String url = ClassLoader.getSystemResource("de/synevia/runtime/BasicRedirector.class").getPath();
		// The classpath is BasicRedirector's resource path cut before its package folders; for
		// example, /x/classes/de/synevia/runtime/BasicRedirector.class gives /x/classes/.
		String classes = url.substring(0, url.indexOf("de/synevia/runtime/"));
		// javac as a process: javax.tools is out of reach of the boot class path the tests run on
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/javac",
			"-cp", classes, "-d", dir.getPath(), src.getPath()).inheritIO().start();
		// inheritIO sends javac's messages to the test output; exit code 0 means the source
		// compiled.
		int rc = p.waitFor();
		assertEquals(0, rc);
		assertTrue(new File(dir, "TestEventRedirector.class").exists());
	}
}
