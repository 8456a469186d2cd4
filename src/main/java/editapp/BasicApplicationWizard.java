/*
 * Base for project wizards that turn a template directory into a new project. createProject makes
 * the project directory, asks the subclass for its key and value arrays, and copies the templates.
 * The copier renames files whose names contain a key and replaces text in text-type files. It then
 * registers and scans the libraries, configures the debugger and compiler plugins with the project
 * classpath and main class, and builds the project. Subclasses give the template directory, the
 * main class and its command line, and the name keys through the abstract methods.
 */
package editapp;

import BriteZo.VFile;

import ZenviBex.Confirm;
import ZenviBex.ZenviBexUtil;
import ZenviBex.ListItem;

import de.synevia.file.RecursiveFileCopier;

import java.awt.Container;
import java.awt.Image;
import java.io.File;
import java.util.Vector;

import alvatix.FileSetupEntry;
import alvatix.IApplicationWizard;
import alvatix.IJEApplicationStub;

import plugins.Debugger11Plugin;
import plugins.JavacPlugin;

/** BasicApplicationWizard provides a convenient base for 
 *  your own Wizards. <br>
 */
public abstract class BasicApplicationWizard implements IApplicationWizard {

  /** get Swing-Classpath relative to given directory */
  protected static String buildSwingClasspath( String dir ) {
    // dir is joined straight to the runtime library path with no separator, so the caller must
    // supply any trailing separator.
    LibraryRepository lb = EditApp.App.getLibraryRepository();
    return dir + lb.getLibraryPath( "runtime" ) + File.pathSeparator + 
                 lb.getLibraryPath( "swing"   ) + File.pathSeparator + 
                 lb.getLibraryPath( "aelfred" );
  }

  /** get the classpath of the project directory */
  public String buildClasspath() { 
    LibraryRepository lb = EditApp.App.getLibraryRepository();
    // The project directory comes first, followed by the shared "classes" library path;
    // absoluteDir is set only in createProject, so calling this earlier puts "null" in the path.
    return   absoluteDir    + File.pathSeparator + 
             lb.getLibraryPath( "classes" );
  }
  
  class MyCopier extends RecursiveFileCopier {
    public MyCopier( String[] from, String[] to ) { super( from, to ); }
    public boolean shouldCopy( String fd ) { 
      // Skips any entry named exactly "delme", which lets template directories hold placeholder
      // files that are not copied.
      if( fd.equals( "delme" ) ) return false; return true; 
    }
    public boolean shouldReplace( String fd ) { 
      // Decides which file types get their content rewritten; .xml and .txt are rewritten here
      // even though shouldMapName does not rename them.
      if( fd.endsWith( ".java" ) ||
          fd.endsWith( ".gml"  ) ||
          fd.endsWith( ".xml"  ) ||
          fd.endsWith( ".html" ) ||
          fd.endsWith( ".txt"  ) ||
          fd.endsWith( ".htm"  ) ) return true;
      return false; 
    }
    public String mapFileName( String fd ) {
      // Only the first key found in the base name is used; the extension is split off first so a
      // key can't match inside it, then added back after ZenviBexUtil.Replace has built the new
      // base name.
      if( BasicApplicationWizard.this.shouldMapName( fd ) ) {
        String fname = VFile.NameWithoutExtension( fd );
        String ext   = VFile.Extension( fd );
        for( int i = 0; i < keys.length; i++ )
          if( fname.indexOf( keys[i] ) >= 0 ) {
            String ret = ZenviBexUtil.Replace( fname, keys[i], values[i] );
            ret += "." + ext;
            return ret;
          }
      }
      return fd; 
    }
  }
  abstract public String getName();
  abstract public Image getSmallIconImage();
  abstract public Image getDescriptionImage();
  abstract public String[] getDescription();
  abstract public int getProjectType();

  /** return the directory with template files */       
  public abstract String getTemplateDir();

  /** the main class of the created project */
  public abstract String getMainClass();

  /** the command line of the main class */
  public abstract String getMainClassCline();

  /** set up keys and values used to replace template names */
  public abstract void initKeyValues();
  
  /**
   * Restricts renaming to .java, .gml, .html and .htm files; other files keep their template
   * names.
   */
  public boolean shouldMapName( String fn ) {
    if( fn.endsWith( ".java" ) || 
        fn.endsWith( ".gml" )  || 
        fn.endsWith( ".html" ) || 
        fn.endsWith( ".htm" ) ) 
      return true;
    return false;
  }

  /**
   * Filled in by initKeyValues; keys[i] pairs with values[i], so both arrays must have the same
   * length.
   */
  protected String keys[];
  protected String values[];

  public void copyFilesAndReplaceNames( String templateDir ) {
    // keys and values are handed to the copier here, so initKeyValues must have run before this
    // call.
    RecursiveFileCopier c = new MyCopier( keys, values );
    c.copyRecursive( templateDir, absoluteDir );
  }


  public void setCompileOptions( JavacPlugin pcompile ) {
    pcompile.setClasspath( buildClasspath() );
    pcompile.setOptions( true, false, false, false, false );
    pcompile.setOutputDir( "" );
  }

  public void setDebuggerOptions( Debugger11Plugin debugger ) {
    debugger.setMainClass( getMainClass() );
    debugger.setDebugLine( getMainClassCline() );
    debugger.setClasspath( buildClasspath() ); 
    debugger.setSourcepath( "" );
    debugger.setWorkingDir( absoluteDir );
    debugger.insertDefaults();
    debugger.actionSUN( null, null );
  }

  protected Vector getLibraries() {
    // Returns an empty list, so no library directories are registered or scanned unless a subclass
    // overrides this.
    return new Vector( 13 );
  }

  protected String directory;
  protected String absoluteDir;
  protected String projectName;
  protected IJEApplicationStub app;
  protected Container toMakeFurtherQueriesIn;

  /** creates the project directory, copies the template files and
   *  sets up compiler and debugger options.
   */
  public void createProject( String inDirectory, 
                             String inProjectName,
                             IJEApplicationStub inApp,
                             Container furtherQueries ) {

    directory     = inDirectory;
    projectName   = inProjectName;
    app           = inApp;
    toMakeFurtherQueriesIn = furtherQueries;

    // Built before the name is capitalised below, so the directory keeps the name as the user
    // typed it.
    absoluteDir   = directory + File.separator + projectName;
    try {
      // mkdirs reports failure by returning false rather than throwing, so the isDirectory check
      // below is what detects a directory that wasn't made.
      new File( absoluteDir ).mkdirs();
    } catch( Exception jle ) {
      jle.printStackTrace();
      Confirm.ModalMsg( EditApp.App.jolantheFrame,
		  "Failed to create directory", new String [] {
		        "The project directory could not be created."
	    } );
      return;
    }

    File dir = new File( absoluteDir );
    if( ! ( dir.isDirectory() && dir.exists()) ) {
      Confirm.ModalMsg( EditApp.App.jolantheFrame, "Failed to create directory",
        new String[] { "The project directory could not be created." }
      );
      return;
    }

    // Upper-cases the first character, e.g. "demo" becomes "Demo", for use in the generated names.
    projectName   = projectName.substring( 0, 1 ).toUpperCase() +
                    projectName.substring( 1 );
    EditApp.currentProject.setApplicationType( getProjectType() );
    // Must come before copying and before setDebuggerOptions, which reads the main class and its
    // command line.
    initKeyValues();  
    // WARNING : initKeyValues must define Mainclass+Mainclass cline.
    copyFilesAndReplaceNames( getTemplateDir() );
    Vector vlibs = getLibraries();
    EditApp.App.setAndClearProjectDirs( vlibs );
    Vector vli = new Vector( 13 );
    for( int i = 0; i < vlibs.size(); i++ ) 
      vli.addElement( new ListItem( new File( ((FileSetupEntry)vlibs.elementAt( i )).path ) ) );
    EditApp.App.scanAsynchronous( vli, false );
    try {
      Debugger11Plugin debugger = 
        (Debugger11Plugin)app.getPluginNamed( "Debugger11Plugin" );      
      JavacPlugin pcompile = 
        (JavacPlugin)app.getPluginNamed( "CompilerPlugin" );
      // A missing debugger plugin only skips debugger setup; a missing compiler plugin ends the
      // method before the build.
      if( debugger != null ) setDebuggerOptions( debugger );
      if( pcompile == null ) return;
      setCompileOptions( pcompile );      
      ((EditApp)app).buildFile( new File( absoluteDir ) );
    } catch( Exception ex ) { ex.printStackTrace(); }
  }

  public void preRunAction( IJEApplicationStub app ) { }
  public void pastRunAction( IJEApplicationStub app ) { }

  public void preBuildAction( IJEApplicationStub app ) { }
  public void pastBuildAction( IJEApplicationStub app ) { }
}
