/*
 * Turns either a class file path, or an archive plus a class name, into a File whose name ends in
 * ".jad". A path ending in ".class" loses that six-character suffix and gains ".jad". Otherwise
 * the class's archive entry is copied into the workspace temp directory, and the ".jad" name is
 * built from that copy.
 */
package editapp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Locates class files, extracting them from archives, and maps them to their decompiled .jad files.
 */
public class Decompiler {
	static int decCnt = 0;

	public static File Decompile(File fl, String clName) {
		String s = fl.getAbsolutePath();
		if (s.endsWith(".class")) {
			return DecompileFile(s.substring(0, s.length() - 6));
		}
		ZipFile zf;
		try {
			zf = new ZipFile(fl.getAbsolutePath());
			Enumeration entries = zf.entries();
			// For "a.b.C" the copy is named "C(jar)", so it is written as temp/C(jar).class and
			// the result is temp/C(jar).jad.
			String vName = clName + "(jar)";
			if (vName.indexOf('.') >= 0) {
				vName = vName.substring(vName.lastIndexOf('.') + 1);
			}
			// Archive entries use slashes, so "a.b.C" is looked up as "a/b/C.class".
			String name = clName.replace('.', '/');
			name += ".class";
			ZipEntry ze;
			while (entries.hasMoreElements()) {
				ze = (ZipEntry) entries.nextElement();
				if (name.equals(ze.getName())) {
					InputStream is = zf.getInputStream(ze);
					try {
						FileOutputStream out = new FileOutputStream(EditApp.App.getWorkspaceProperty("Directory.temp") + File.separator + vName + ".class");
						try {
							int in;
							while ((in = is.read()) != -1) {
								out.write(in);
							}
						} finally {
							out.close();
						}
					} finally {
						is.close();
					}
					return DecompileFile(EditApp.App.getWorkspaceProperty("Directory.temp") + File.separator + vName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when no entry matches or reading fails.
		return null;
	}

	public static File DecompileFile(String fl) {
		return new File(fl + ".jad");
	}
}
