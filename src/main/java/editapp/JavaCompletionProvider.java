package editapp;

import DalbeRen.JArray;
import DalbeRen.JSet;
import DalbeRen.JUnsafeTable;

import Jxe.TextDocument;

import java.awt.event.KeyEvent;
import java.util.Vector;

import alvatix.ICompletionProvider;

/**
 * Completion for .java files through the source index (registered for "java" by the start).
 * After "var." or "var.pre" it offers the members (IndexEntry) of var's type along its superclass
 * line; the type comes from the local type map of the document, then from the index's fields, and a
 * class name stands for itself. Without a dot it offers the index's class and member names starting
 * with the word (Strings).
 */
public class JavaCompletionProvider implements ICompletionProvider {

	/** KeyInputSensor handles typing in .java files itself */
	public Vector keyTyped(StringBuffer typed, KeyEvent e, TextDocument doc) {
		return null;
	}

	public Vector explicitCompletionRequest(TextDocument doc) {
		String line = doc.lineAt(doc.cY()).toString();
		int end = Math.min(doc.cX(), line.length());
		int start = end;
		while (start > 0 && Character.isJavaIdentifierPart(line.charAt(start - 1)))
			start--;
		String prefix = line.substring(start, end);
		String path = doc.getFile().getAbsolutePath();
		SourceBase sb = SourceBase.This();
		JUnsafeTable locals = new JUnsafeTable(20);
		try {
			sb.buildLocalTypeMap(doc, 0, doc.cY(), null, locals);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (start == 0 || line.charAt(start - 1) != '.') {
			if (prefix.length() == 0 || !sb.fileReg.isKnown(path))
				return null;
			String[] c = sb.completionsFor(prefix, path, null, locals.keys(), true);
			Vector v = new Vector();
			for (int i = 1; c != null && i < c.length; i++)
				v.addElement(c[i]);
			return v;
		}
		int vEnd = start - 1, vStart = vEnd;
		while (vStart > 0 && Character.isJavaIdentifierPart(line.charAt(vStart - 1)))
			vStart--;
		String var = line.substring(vStart, vEnd);
		if (var.length() == 0)
			return null;
		IndexEntry cls = null;
		if (var.equals("this")) {
			JArray defs = sb.classDefinitionsIn(path);
			if (defs.size() > 0)
				cls = (IndexEntry) defs.at(0);
		} else {
			String type = (String) locals.get(var);
			if (type == null)
				type = sb.possibleTypeOf(var, doc.getFile());
			if (type == null && sb.isClass(var))
				type = var;
			if (type != null) {
				cls = sb.possibleClassDefFor(type, path);
				if (cls == null)
					cls = sb.possibleClassDefFor(type, null);
			}
		}
		if (cls == null)
			return null;
		IndexEntry[] line2;
		if (cls.isInterface()) {
			JArray ja = new JArray(10);
			sb.allinterf(cls, ja);
			line2 = new IndexEntry[ja.size()];
			for (int i = 0; i < ja.size(); i++)
				line2[i] = (IndexEntry) ja.at(i);
		} else
			line2 = sb.deriveLineFor(cls);
		JArray found = new JArray(50);
		JSet names = new JSet(50);
		for (int i = 0; line2 != null && i < line2.length; i++) {
			JArray ms = sb.methodsAndFieldsOf(line2[i].realClassName(), line2[i].realPackage(), 0);
			for (int k = 0; k < ms.size(); k++) {
				IndexEntry ie = (IndexEntry) ms.at(k);
				// the nearest declaration hides the overridden ones
				if (ie.fieldName().startsWith(prefix) && !ie.isConstructor() && !names.contains(ie.getName())) {
					names.add(ie.getName());
					found.add(ie);
				}
			}
		}
		JArray.QuickSort(found, SourceBase.PlainFieldsSortFunc());
		return found.getVector();
	}
}
