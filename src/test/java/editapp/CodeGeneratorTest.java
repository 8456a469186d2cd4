package editapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.BeforeClass;
import org.junit.Test;

import DalbeRen.JUnsafeArray;
import Jxe.TextDocument;
import alvatix.FileSetupEntry;

/**
 * Accessors and override stubs for a small class, the way the "generate Methods" card gets them:
 * the class is indexed from a scanned workspace directory and its members come from the
 * ClassTableModel along the superclass line (run under Xvfb).
 */
public class CodeGeneratorTest {
	static File src, person;
	static ClassTableModel model;

	static void write(File f, String text) throws Exception {
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}

	@BeforeClass
	public static void index() throws Exception {
		EditApp app = IdeRunning.start();
		src = new File(IdeRunning.ws, "gensrc");
		src.mkdirs();
		write(new File(src, "Base.java"), "public class Base {\n\tpublic String describe(int level) {\n\t\treturn null;\n\t}\n}\n");
		person = new File(src, "Person.java");
		write(person, "public class Person extends Base {\n\tString name;\n\tint age;\n\n}\n");
		app.addFileSetupEntry(new FileSetupEntry(true, false, false, src.getAbsolutePath(), true, true), false, true);
		app.updateSourceBase(new File(src, "Base.java"));
		app.updateSourceBase(person);
		model = new ClassTableModel(person.getAbsolutePath(), "Person", Jolanthe.filter);
	}

	static TextDocument document() {
		TextDocument doc = new TextDocument(person);
		doc.load(person);
		doc.moveCursorAbs(0, 3);
		return doc;
	}

	/** the rows of the model whose entries are fields (or methods) */
	static JUnsafeArray entries(boolean fields) {
		JUnsafeArray sel = new JUnsafeArray();
		for (int i = 0; i < model.lines.size(); i++) {
			IndexEntry e = (IndexEntry) model.getSelectedIndexEntries(new int[]{i}).at(0);
			if (fields ? e.isField() : e.isMethod())
				sel.add(e);
		}
		return sel;
	}

	@Test
	public void accessorsForTheFields() {
		TextDocument doc = document();
		JUnsafeArray fields = entries(true);
		assertEquals(2, fields.size());
		CodeGenerator.GenerateAccessors(fields, doc);
		String text = doc.toString();
		assertTrue(text, text.contains("\tpublic void setName( String name )\n\t{\n\t\tthis.name = name;\n\t}"));
		assertTrue(text, text.contains("\tpublic String getName()\n\t{\n\t\treturn name;\n\t}"));
		assertTrue(text, text.contains("\tpublic void setAge( int age )"));
		assertTrue(text, text.contains("\tpublic int getAge()"));
	}

	@Test
	public void overrideStubsForTheSuperclassMethods() {
		TextDocument doc = document();
		CodeGenerator.GenerateFunctions(entries(false), doc, null);
		assertTrue(doc.toString(), doc.toString().contains("\tpublic String describe( int level )\n\t{\n\t}"));
	}

	/** the "Generate Methods" window used for one field, then for the other: both accessors stay */
	@Test
	public void accessorsGeneratedTwiceKeepTheFirst() {
		TextDocument doc = document();
		EditApp.App.getGenerationPanel().setTargetDocument(doc, GenerationPanel.ACCESSOR);
		GenOveride gen = IdeRunning.find(EditApp.App.getGenerationPanel(), GenOveride.class, null);
		ZenviBex.JWTableView table = IdeRunning.find(gen, ZenviBex.JWTableView.class, null);
		for (int i = 0; i < model.lines.size(); i++)
			if (((IndexEntry) model.getSelectedIndexEntries(new int[]{i}).at(0)).isField()) {
				table.setSelection(i);
				gen.actionOk(null, null);
			}
		assertTrue(doc.toString(), doc.toString().contains("getName()") && doc.toString().contains("getAge()"));
	}
}
