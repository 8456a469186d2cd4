/*
 * Adds three file actions to the host application. It opens .jib files in an external program,
 * generates documentation comments for an open Java document, and produces Java source files from
 * .class files with an external command-line tool. Each action is an anonymous service: its
 * canProcess filters the selected object, and its doProcess does the work. The tool's path comes
 * from a workspace property that addProperties seeds with a default.
 */
package plugins;

import DalbeRen.DirIterator;
import DalbeRen.JIterationFunc;

import BriteZo.VFile;

import ZenviBex.ConfirmDiag;
import ZenviBex.JApplication;

import Jxe.TextDocument;

import editapp.CodeGenerator;

import java.io.File;
import java.io.FilenameFilter;

import alvatix.FileType;
import alvatix.IJEApplicationStub;
import alvatix.JEBasicPlugin;
import alvatix.JEBasicService;

import synevia.tools.ClineProcess;

public class RMPlugin extends JEBasicPlugin {
  static{
    // All four list-box icon keys share one image.
    JApplication.PutImage("lbox-jib", "resour8.gif");
    JApplication.PutImage("lbox-jib-ro", "resour8.gif");
    JApplication.PutImage("lbox-jib-ro-sc", "resour8.gif");
    JApplication.PutImage("lbox-jib-sc", "resour8.gif");
  }

  public void addProperties(IJEApplicationStub fapp) {
    // Seeds the tool command only when the workspace has none, so any user setting is kept.
    if (fapp.getWorkspaceProperty("File.jad-Decompiler") == null) {
      fapp.setWorkspaceProperty("File.jad-Decompiler", "jad");
    }
  }

public void init(final IJEApplicationStub fapp) {
    super.init(fapp);
    FileType jib = new FileType("jib", null, false);

    fapp.addService(new JEBasicService("Open", "in JIBuilder", 80) {
      // Only File objects whose name ends in .jib qualify; open documents are not accepted.
      public boolean canProcess(Object jo, Object arg) {
        if ((jo instanceof File) && ((File) jo).getName().endsWith(".jib")) {
          return true;
        }
        return false;
      }

      public void doProcess(Object jo, Object arg) {
        try {
          // The path is passed as its own array element, so it reaches the program as one
          // argument even when it contains spaces.
          Runtime.getRuntime().exec(new String[] {"ib.exe", ( (File) jo).getAbsolutePath()});
        }
        catch (Exception ex1) {
          // Launch failures are only printed, and the user sees no dialog.
          ex1.printStackTrace();
        }
      }
    });

    fapp.addService(new JEBasicService("Generate", "JavaDoc Comments", 0) {
      public boolean canProcess(Object jo, Object arg) {
        // Requires an open TextDocument whose file name ends in .java, unlike the other actions,
        // which take plain Files.
        if ((jo instanceof TextDocument) &&
            ( (TextDocument) jo).getFile().getName().endsWith(".java")) {
          return true;
        }
        return false;
      }

      public void doProcess(Object jo, Object arg) {
        CodeGenerator.GenerateJavaDoc( (TextDocument) jo);
      }
    });

    fapp.addService(new JEBasicService("Generate",
                                       "Java Sourcefiles with JAD", 20) {
      public boolean canProcess(Object jo, Object arg) {
        try {
          // The entry is offered only when the configured tool file exists (addProperties sets
          // the property).
          if ( (jo instanceof File) &&
              ( (File) new File( (String) fapp.getWorkspaceProperty(
              "File.jad-Decompiler"))).exists() &&
                  (( (File) jo).getName().endsWith(".class") ||
                   ( (File) jo).isDirectory())
              ) {
            return true;
          }
          return false;
        }
        catch (Exception ex1) {
          // Any exception while reading the property or checking the file disables the entry
          // instead of propagating.
          ex1.printStackTrace();
          return false;
        }
      }

      public void doProcess(Object jo, Object arg) {

        // The prefix ends in a space so the -d option can be appended directly. For tool path T
        // and /lib/a/B.class the command is T -s java -d /lib/a /lib/a/B.class.
        final String decompilePath = fapp.getWorkspaceProperty(
            "File.jad-Decompiler") + " -s java ";
        final String cline = decompilePath;
        final JIterationFunc func = new JIterationFunc() {
          public boolean func(Object item) {
            System.out.println("iterating:" + item);
            File f1 = (File) item;
            final String p = f1.getAbsolutePath();
            // only decompile classes without an existing source file
            if (p.length() > 4 && p.endsWith(".class") &&
                !new File(p.substring(0, p.length() - 5) + "java").exists()) {
              try {
                ClineProcess.ExecAndForget(cline + "-d " +
                                           VFile.ExtractDir(f1.getAbsolutePath()
                    ) + " " + f1.getAbsolutePath(), ".");
              }
              catch (Exception ex) {
                // A start failure shows a dialog for each file, so a directory with many files can
                // raise many dialogs.
                ConfirmDiag.Msg(null,
                               "An error occured while starting;an external Process.");
                ex.printStackTrace();
              }

            }

            return false;
          }
        };

        try {
          // Directories are walked with a filter that accepts every name. func itself picks out
          // .class files, so other entries pass through without effect.
          if ( ( (File) jo).isDirectory()) {
            DirIterator.Iterate( (File) jo, func, true, new FilenameFilter() {
              public boolean accept(File f, String n) {
                return true;
              }
            });
          }
          else {
            func.func(jo);
          }

        }
        catch (Exception ex1) {
          ex1.printStackTrace();
        }
        // The directory tree is refreshed after the walk so new .java files can show up.
        fapp.updateDirTree();
      }
    });

  }
}
