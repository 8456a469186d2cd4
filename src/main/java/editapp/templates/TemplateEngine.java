/*
 * Creates files from template directories and expands ($name) tags in text. instantiateTemplateDir
 * asks for an instance name and copies the template tree through MyCopier, which renames paths
 * containing __name__ and, in its replace hook, expands tags in the copied file against default
 * values, package data and an environment built from the file. The written files collect in
 * newFiles and go to the application afterwards. insertEnvVars expands one tag per step and asks
 * the user for ($ask:...) tags.
 */
package editapp.templates;

import BriteZo.VFile;

import ZenviBex.Confirm;
import ZenviBex.ISelectedContext;
import ZenviBex.ZenviBexUtil;

import Jxe.DocumentStream;
import Jxe.TextDocument;

import de.synevia.file.RecursiveFileCopier;

import editapp.EditApp;
import editapp.IndexEntry;
import editapp.SourceBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Instantiates templates and replaces environment variables in text.
 */
public class TemplateEngine implements ITemplateEngine
{

	class MyCopier extends RecursiveFileCopier
	{
		String instantiationName;
		String toReplaceName;

		public MyCopier(String instantiationName, String toReplaceName)
		{
			super(null, null);
			this.instantiationName = instantiationName;
			this.toReplaceName = toReplaceName;
		}

		@Override
		public void replace(File newFile, String[] xxx, String[] sss)
		{
			// Called with an empty instance name and the new file as template, so sourcename comes
			// from an empty string while tplname and tplfullname describe the new file.
			Hashtable vals = getDefaultTemplateValues("", newFile.getAbsolutePath());
			if (newFile.getName().endsWith(".java"))
			{
				String srcroot = VFile.ExtractDir(newFile.getAbsolutePath());
				String pack = EditApp.App.getPossiblePackageFor(new File(srcroot), newFile);
				// Without a non-empty package these keys are absent and ($package) or
				// ($packageStatement) tags are removed.
				if (pack != null && pack.length() > 0)
				{
					vals.put("packageStatement", "package " + pack + ";");
					vals.put("package", pack);
				}
			}
			instantiateTemplateFile(newFile, vals);
			// Collected so instantiateTemplateDir can give all new files to the source base at
			// once.
			newFiles.addElement(newFile);
		}

		@Override
		public boolean shouldCopy(String name)
		{
			// Lower-cased first, so DESCR.TXT is excluded as well.
			String nameToCompare = name.toLowerCase();
			System.out.println("SCHOULD COPY:----------------------------" + nameToCompare);
			if (nameToCompare.equals("descr.txt") || nameToCompare.equals("big.gif") || nameToCompare.equals("small.gif") || nameToCompare.equals("delme"))
				return false;
			return true;
		}

		@Override
		public boolean shouldReplace(String name)
		{
			// Case-sensitive: Foo.JAVA is not reported as replaceable.
			if (name.endsWith(".java") || name.endsWith(".gml") || name.endsWith(".xml") || name.endsWith(".html") || name.endsWith(".htm"))
			{
				return true;
			}
			return false;
		}

		@Override
		public String mapFileName(String name)
		{
			return ZenviBexUtil.Replace(name, toReplaceName, instantiationName);
		}
	}

	/**
	 * Files written by the current instantiation; replaced with a fresh Vector at the start of
	 * each instantiateTemplateDir.
	 */
	Vector newFiles = new Vector(10);

	/**
	 * Instantiates a complete directory structure in 'instantiationRoot'.
	 * The templateRoot directory serves as the model; file names and
	 * file contents are substituted while copying.
	 */
	public void instantiateTemplateDir(String templateRoot, String instantiationRoot)
	{
		newFiles = new Vector(11);
		String nname = Confirm.GetText(EditApp.App.getMainWindow(), null, "Please enter a Name of the Template instance", new String[] { "This name determines the name of the generated files.",
				"E.g. Giving 'MyMain' may result in 'MyMain.java' to be created." });
		// A null answer skips copying and both updates.
		if (nname != null)
		{
			MyCopier cop = new MyCopier(nname, "__name__");
			cop.copyRecursive(templateRoot, instantiationRoot);
			EditApp.App.updateSourceBase(newFiles);
			EditApp.App.updateDirTree();
		}
	}

	/** fills the default environment with values derived with the actual file and its properties */
	public Hashtable getDefaultTemplateValues(String instFileName, String relativeFile)
	{
		Hashtable tab = new Hashtable();
		tab.put("sourcename", VFile.NameWithoutExtension(instFileName));
		tab.put("sourcefullname", instFileName);
		tab.put("tplname", VFile.NameWithoutExtension(relativeFile));
		tab.put("tplfullname", relativeFile);

		// Every system property becomes a value, put after the four file keys, so a property with
		// one of those names replaces it; date is put last.
		Enumeration en = System.getProperties().keys();
		while (en.hasMoreElements())
		{
			Object key = en.nextElement();
			tab.put(key, System.getProperty("" + key));
		}
		tab.put("date", new Date().toLocaleString());

		return tab;
	}

	/**
	 * instantiates the given template file with the provided values
	 */
	public void instantiateTemplateFile(File file, Hashtable values)
	{
		// Reads the file, expands its tags and overwrites the same file. Caller values are copied
		// over the file-derived environment, so on a shared key the caller's value wins.
		TextDocument doc = new TextDocument(file);
		doc.load(file);
		String s = doc.toString();
		// A one-item selection holding just the file, so buildEnvironment takes currentFile,
		// currentDir and possibly currentClass from it.
		ISelectedContext dummy = dummyContext(file);
		Hashtable env = buildEnvironment(dummy);
		Enumeration enKeys = values.keys();
		while (enKeys.hasMoreElements())
		{
			Object key = enKeys.nextElement();
			env.put(key, values.get(key));
		}
		String rep = insertEnvVars(s, env, dummy);

		try
		{
			FileOutputStream out = new FileOutputStream(file);
			PrintStream psWriter = new PrintStream(out);
			psWriter.print(rep);
			out.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Write failures are shown to the user instead of being thrown.
			Confirm.ModalMsg(EditApp.App.getMainWindow(), "Failed to create File", new String[] { "could not instantiate Template", e.getMessage() });
			return;
		}
	}

	/**
	 * Empty selection, used when insertEnvVars is called without one.
	 */
	ISelectedContext dummyContext()
	{
		return new ISelectedContext()
		{
			public int size()
			{
				return 0;
			}

			public Object at(int pos)
			{
				return null;
			}
		};
	}

	/**
	 * Selection of size 1 that returns f for any position.
	 */
	ISelectedContext dummyContext(final File f)
	{
		return new ISelectedContext()
		{
			public int size()
			{
				return 1;
			}

			public Object at(int pos)
			{
				return f;
			}
		};
	}

	/**
	 * String may containt special tags of the form ($varname) that are replaced
	 * with values found in values
	 */
	public String insertEnvVars(String s, Hashtable values)
	{
		return insertEnvVars(s, values, dummyContext());
	}

	/**
	 * builds an environment table descriving variables derived from the current
	 * selection.
	 */
	public Hashtable buildEnvironment(ISelectedContext sel)
	{
		// workspaceDir and classpath are always set; the rest comes from the selection. Items are
		// visited from last to first, so when several set the same key the first item's value is
		// kept.
		Hashtable env = new Hashtable(10);
		env.put("workspaceDir", EditApp.App.getCurrentProjectDir());
		env.put("classpath", EditApp.App.getCompileClasspath());

		boolean hasOpenDocument = false;
		int i;
		// If any selected item is a TextDocument, plain File items are ignored below.
		for (i = sel.size() - 1; i >= 0; i--)
		{
			if (sel.at(i) instanceof TextDocument)
				hasOpenDocument = true;
		}
		for (i = sel.size() - 1; i >= 0; i--)
		{
			Object co = sel.at(i);
			if ((co instanceof IndexEntry) && ((IndexEntry) co).isClass())
			{
				String pack = ((IndexEntry) co).realPackage();
				// Adding the dot before trimming lets an empty package vanish: package "" and
				// class Foo give ".Foo", then "Foo".
				pack += ".";
				// A package starting with the file separator counts as none.
				if (pack.startsWith(File.separator))
					pack = "";
				String cl = pack + ((IndexEntry) co).realClassName().trim();
				while (cl.startsWith(" ") || cl.startsWith("."))
					cl = cl.substring(1);
				env.put("currentClass", cl);
			}
			else if ((co instanceof File) && hasOpenDocument == false)
			{
				String dir = VFile.ExtractDir((((File) co).getAbsolutePath()));
				String name = ((File) co).getName();
				if (((File) co).isDirectory())
					name = "";
				File fileThing = ((File) co);
				if (fileThing.getName().endsWith(".java"))
				{
					// Drops the five-character ".java" suffix: Foo.java gives Foo.
					String name1 = fileThing.getName().substring(0, fileThing.getName().length() - 5);
					String pack = DocumentStream.ScanPackage(fileThing);
					if (pack != null)
					{
						String className = pack + "." + name1;
						while (className.startsWith(" ") || className.startsWith("."))
							className = className.substring(1);
						env.put("currentClass", className);
					}
				}
				env.put("currentFile", name);
				env.put("currentDir", dir);
			}
			else if (co instanceof TextDocument)
			{
				TextDocument TD = ((TextDocument) co);
				String dir = VFile.ExtractDir((TD.getFile().getAbsolutePath()));
				String name = TD.getFile().getName();
				if (TD.getFile().isDirectory())
					name = "";
				env.put("currentFile", name);
				env.put("currentDir", dir);
				env.put("currentLineNr", String.valueOf(TD.cY()));
				env.put("currentColNr", String.valueOf(TD.cX()));
				env.put("currentTextSel", TD.currentWordAsString());
			}
		}

		// Fallback: take currentFile minus its last five characters as a class name and ask the
		// source base for a matching definition. If no item set currentFile, toString throws and
		// the catch leaves currentClass unset.
		if (env.get("currentClass") == null)
		{
			try
			{
				String currentFileName = env.get("currentFile").toString();
				if (currentFileName.length() > 5)
				{
					String currentFileDir = env.get("currentDir").toString();
					String classNameGuess = currentFileName.substring(0, currentFileName.length() - 5);

					IndexEntry guess = SourceBase.This().possibleClassDefFor(classNameGuess, currentFileDir + File.separatorChar + currentFileName);
					if (guess != null)
					{
						String className = guess.realPackage() + "." + guess.realClassName();
						// A package that starts with the file separator is dropped, as above.
						if (className.startsWith(File.separator))
							className = guess.realClassName();

						while (className.startsWith(" ") || className.startsWith("."))
							className = className.substring(1);
						env.put("currentClass", className);
						return env;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return env;
	}

	/**
	 * String may containt special tags of the form ($varname) that are replaced
	 * with values found in values. Tags of the form ($ask:text) ask the user
	 * for the value.
	 */
	public String insertEnvVars(String s, Hashtable values, ISelectedContext sel)
	{
		String rep = "";
		// first look for '($' and ')'
		int find = s.indexOf("($");
		int find2 = 0;
		if (find >= 0)
		{
			String front = s.substring(0, find);
			find2 = s.indexOf(")", find + 2);
			// A ($ with no later ) ends expansion and returns the string as it stands.
			if (find2 < 0)
				return s;
			String tag = s.substring(find + 2, find2);
			String replace = "";
			if (tag.startsWith("ask:"))
			{
				replace = Confirm.GetText(EditApp.App.jolantheFrame, null, "Enter Parameter:", new String[] { tag.substring(4) });
			}
			else
				replace = (String) values.get(tag);
			// A null value, from a missing key or from the ask prompt, removes the tag.
			if (replace != null)
				front += replace;
			// The rebuilt string is scanned again from its start, so a value that itself contains
			// ($x) is expanded in turn; sel is only passed along.
			return insertEnvVars(front + s.substring(find2 + 1), values, sel);
		}
		return s;
	}
}
