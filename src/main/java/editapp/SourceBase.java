/*
 * Keeps the project-wide symbol index behind the editor's lookups, completion and highlighting.
 * The Java parser and class-file readers turn sources, class files and zip/jar entries into
 * Declaration objects. add() wraps each one in an IndexEntry, files it under its source in
 * fileReg, and inserts it into the sorted index and the lazily built filteredIndex; classDefs and
 * classHash track the class entries. Lookups search filteredIndex with keys of the form "name,
 * package" and follow superclasses and imports. build() runs run() on a daemon thread, or
 * buildSynchronous() on the caller's thread; run() drops entries of vanished files, rescans stale
 * ones and finally calls rebuildIndex().
 */
package editapp;

import DalbeRen.DirIterator;
import DalbeRen.ISortFunc;
import DalbeRen.JArray;
import DalbeRen.JIterationFunc;
import DalbeRen.JSet;
import DalbeRen.JSortedArray;
import DalbeRen.JSortedSetArray;
import DalbeRen.JUnsafeArray;
import DalbeRen.JUnsafeTable;

import BriteZo.VFile;

import ZenviBex.BasicListItem;
import ZenviBex.Confirm;
import ZenviBex.ConfirmDiag;
import ZenviBex.JApplication;
import ZenviBex.JListPanel;
import ZenviBex.JWStatusListener;
import ZenviBex.ListItem;

import Jack.InputObject;
import Jack.JackInputStream;
import Jack.ParserApplicationStub;
import Jack.StringInputStream;

import Jxe.DocumentStream;
import Jxe.ISyntaxHighlighter;
import Jxe.TextDocument;

import editapp.stringstore.StringStore;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import alvatix.DocumentPosition;
import alvatix.FileSetupEntry;

/** holds all important information of the projectfiles <br>
 *	allows to query information about classes, methods, fields<br>
 *  and interfaces, subtype information 
 */
public class SourceBase extends Object implements Serializable,Runnable,FilenameFilter,ISyntaxHighlighter {
static int MAXLINESEARCH=150;
/**
 * Created on first use by This() or InstanceFor(), so every caller of those shares one index;
 * reset() clears its filteredIndex.
 */
static SourceBase SoleInstance;
/**
 * When true, load() ignores the index file even if it exists.
 */
static boolean DONTLOAD;
/**
 * When false, shouldUpdate() never rescans files whose FileEntry reports isFixedFile().
 */
static boolean ScanFixed;
/**
 * Names starting with '#' are resolved on first use by the getters below, which overwrite the
 * static field with the resolved name; ResetDBNames() restores the unresolved forms.
 * fixedZIndexName and zIndexName hold the same name.
 */
static String fixedZFileName="#sourcebase/fixedbase.jdb";
static String fixedZIndexName="#sourcebase/decidx.idx";
static String zFileName="#sourcebase/decbase.jdb";
static String zIndexName="#sourcebase/decidx.idx"; 
static String zFileCopy="#staticdata/decbase.jdb";
static String zIndexFileCopy="#staticdata/fixedbase.jdb";
static String zIndexCopy="#staticdata/decidx.idx";
/**
 * Maps each scanned path to its FileEntry, which holds that file's IndexEntries, package and
 * imports; save() and load() persist it together with the index base.
 */
FileRegistry fileReg=new FileRegistry();
/**
 * Holds every entry, sorted by upper-cased string; created in the constructor and replaced by
 * reset().
 */
JSortedArray index;
/**
 * Null until filteredIndex() first builds it from fileReg; after that add() keeps it in step, and
 * reset() sets it back to null so the next call rebuilds it.
 */
JSortedArray filteredIndex;
/**
 * Holds only class and interface entries, in insertion order; update() removes a file's entries
 * before rescanning it, and rebuildIndex() recomputes the whole array from filteredIndex.
 */
JArray classDefs=new JArray(500);
/**
 * Set by add() and compact(), cleared by save().
 */
boolean isChanged=false;
JApplication app;//the EditApp;
//Vector of patterns to exclude in index build;
//the IndexEntries should be deleted as well;
Vector toExclude=new Vector(10);
//Vector of patterns for packages, for wich only public methods and fields
//should be scanned
Vector toNoPrivate=new Vector(10);
/**
 * Primitive type names, which buildLocalTypeMap accepts as declared types along with the class
 * names in classHash.
 */
static JSet nativeTypes=new JSet(10);
static {
	nativeTypes.add("boolean");
	nativeTypes.add("int");
	nativeTypes.add("long");
	nativeTypes.add("float");
	nativeTypes.add("short");
	nativeTypes.add("byte");
	nativeTypes.add("char");
	nativeTypes.add("double");
};
/**
 * Both comparators are created on first request by the methods of the same name and cached here.
 */
static ISortFunc FieldsSortFunc;
static ISortFunc PlainFieldsSortFunc;
/**
 * keyWords maps each keyword, including forms written with a trailing '(', to the style code
 * typeOf returns. keyWordsWithoutTypes leaves out float, double, int, byte, long, char and
 * boolean; buildLocalTypeMap uses it to keep keywords from being taken as variable names.
 */
static JUnsafeTable keyWords;
static JUnsafeTable keyWordsWithoutTypes;
/**
 * Holds the fieldName() of each class entry; typeOf, isClass and buildLocalTypeMap test names
 * against it.
 */
JSet classHash=new JSet(1000);
static {
	String[] keyWordsList={"public","private","static","native","transient","protected",
        "final","abstract","synchronized","synchronized(","class","interface",
        "extends","implements","super","this","void","float","double","int","byte","long","char",
        "boolean","true","false","null","if(","if","else","continue",
        "for(","for","while(","while","do","switch(","switch","case","break","catch(","catch",
        "try","throws","throw","finally","new","return","return(","instanceof","instanceof(","default","import","package","short"};
	String[] keyWordsListNoTypes={"public","private","static","native","transient","protected",
        "final","abstract","synchronized","synchronized(","class","interface",
        "extends","implements","super","this","void","true","false","null","if(","if","else","continue",
        "for(","for","while(","while","do","switch(","switch","case","break","catch(","catch",
        "try","throws","throw","finally","new","return","return(","instanceof","instanceof(","default","import","package","short"};
	// Both tables are sized at twice their word count.
	keyWords=new JUnsafeTable(keyWordsList.length*2);
	keyWordsWithoutTypes=new JUnsafeTable(keyWordsListNoTypes.length*2);
	//the value is the style code typeOf returns for a keyword
	for(int i=0;i<keyWordsList.length;i++)
		keyWords.put(keyWordsList[i],new Integer(4));
	// Only the presence of a key is tested, so the value is a plain marker.
	for(int i=0;i<keyWordsListNoTypes.length;i++)
		keyWordsWithoutTypes.put(keyWordsListNoTypes[i],Boolean.TRUE);
}
/**
 * The transient fields hold the state of one build or parse run and are not serialized.
 */
transient DataOutputStream out;
transient Vector v;
transient JListPanel errorList;
transient boolean recurse;
transient Thread currentThread;
transient JWStatusListener status;
transient boolean rebuild;
transient JWJavaParser psr=new JWJavaParser();
transient ParserApplicationStub jpars;
/**
 * Absolute path of the file being parsed; treeWalk stamps it into every DocumentPosition it
 * creates.
 */
transient String currentPath;
transient FFErrorHandler errH=new FFErrorHandler();
/**
 * The last top-level class header seen; fields and methods found after it take its className.
 */
transient ClassDescription cd;
/**
 * findFunctionsIn sets this to the directory-based fallback, and a package declaration met during
 * treeWalk replaces it; methodsAndFieldsOf compares packages only while it is non-null.
 */
transient String packageName=".";
/**
 * Line where the last accepted class header ended; treeWalk accepts a later header only if it
 * starts at or after this line.
 */
transient int lastClassLine;
/**
 * Packages imported by the file being parsed; parse() seeds it with java.lang and then stores it
 * in the FileEntry.
 */
transient JSet imports;
/**
 * Polled by the directory-walk callbacks and the loops in run(); waitForBuilderStop() sets it and
 * waits for run() to clear it.
 */
boolean pleaseStop;
/**
 * Progress counter shown through status during a build.
 */
int doneCnt;//for status bar
/**
 * When true, run() first checks every registered file for removal or a changed scan mode before it
 * scans anything.
 */
boolean checkForDeleted=true;
static public void ResetDBNames(){
	fixedZFileName="#sourcebase/fixedbase.jdb";
	fixedZIndexName="#sourcebase/decidx.idx";
	zFileName="#sourcebase/decbase.jdb";
	zIndexName="#sourcebase/decidx.idx"; 
	zFileCopy="#staticdata/decbase.jdb";
	zIndexFileCopy="#staticdata/fixedbase.jdb";
	zIndexCopy="#staticdata/decidx.idx";
}
/**
 * Returns the part after the last dot, e.g. "java.util.Vector" gives "Vector"; a name without a
 * dot comes back unchanged.
 */
static public String RemovePack(String s){
	int i=s.lastIndexOf('.');
	if (i>=0) s=s.substring(i+1,s.length());
	return s;
}
/**
 * The argument is ignored; this returns the same shared instance as This().
 */
static SourceBase InstanceFor(Object obj){
	if (SoleInstance==null) SoleInstance=new SourceBase();
	return SoleInstance;
}
public static SourceBase This(){
	if (SoleInstance==null) SoleInstance=new SourceBase();
	return SoleInstance;
}
/**
 * Splits a qualified name into tar[0] = simple name and tar[1] = package, e.g. "a.b.C" gives "C"
 * and "a.b"; a name without a dot gets an empty package.
 */
static void splitClass(String s, String[] tar){
	if (s.lastIndexOf('.')!=-1){
		tar[1]=s.substring(0,s.lastIndexOf('.'));
		tar[0]=s.substring(s.lastIndexOf('.')+1,s.length());
	} else {tar[0]=s;tar[1]="";};
}
/**
 * The full index starts with room for 20000 entries and sorts by upper-cased strings, so lookups
 * with upper-cased prefixes land on the right position.
 */
public SourceBase(){
	index=new JSortedSetArray(new JArray(20000),JArray.UpperCaseStringSortFunc());
	resetIndex();
}
/**
 * Resolves the '#' name only once; later calls return the cached resolved path.
 */
String getDBFile(){
	if (zFileName.startsWith("#")) zFileName=VFile.resolveName(zFileName);
	return zFileName;
}
String getFixedDBFile(){
	if (fixedZFileName.startsWith("#")) fixedZFileName=VFile.resolveName(fixedZFileName);
	return fixedZFileName;
}
String getFixedIndexFile(){
	if (fixedZIndexName.startsWith("#")) fixedZIndexName=VFile.resolveName(fixedZIndexName);
	return fixedZIndexName;
}
String getIndexFile(){
	if (zIndexName.startsWith("#")) zIndexName=VFile.resolveName(zIndexName);
	return zIndexName;
}
/**
 * Flushes pending entry data and stops a running build thread first, so the index base is not
 * written while run() is still changing it.
 */
void save(String file){
	IndexEntry.Flush();
	if (currentThread!=null) hardTerminate();
	fileReg.save(file,index().getBase());
	isChanged=false;
}
/**
 * Entries are loaded straight into the index base; a missing file, or DONTLOAD set, leaves the
 * index as it is.
 */
void load(String file){
	if (new File(file).exists() && !DONTLOAD) {
		fileReg.load(file,index().getBase());
	}
}
JSortedSetArray knownPackages(){
	return fileReg.knownPackages();
}
/**
 * Interfaces are listed with " (interface)" appended, the same format knownClasses() uses for its
 * Vector.
 */
JArray knownClassesAsArray(){
	JArray ja=new JArray(classDefs.size());
	for(int i=0;i<classDefs.size();i++){
	  IndexEntry ie=(IndexEntry)classDefs.at(i);
	  if (!ie.isInterface()) ja.add(ie.realClassName());
	  else ja.add(ie.realClassName()+" (interface)");
	};
	return ja;
}
/**
 * Unlike knownClassesAsArray, the names carry no " (interface)" suffix.
 */
JArray knownClassAndInterfacesAsArray(){
	JArray ja=new JArray(classDefs.size());
	for(int i=0;i<classDefs.size();i++){
	  IndexEntry ie=(IndexEntry)classDefs.at(i);
	  if (ie.isInterface() || ie.isClass()) ja.add(ie.realClassName());
	};
	return ja;

}
JArray knownInterfacesAsArray(){
	JArray ja=new JArray(classDefs.size());
	for(int i=0;i<classDefs.size();i++){
	  IndexEntry ie=(IndexEntry)classDefs.at(i);
	  if (ie.isInterface()) ja.add(ie.realClassName());
	};
	return ja;
}
Vector knownClasses(){
	Vector v=new Vector(classDefs.size());
	for(int i=0;i<classDefs.size();i++){
	  IndexEntry ie=(IndexEntry)classDefs.at(i);
	  if (!ie.isInterface()) v.addElement(ie.realClassName());
	  else v.addElement(ie.realClassName()+" (interface)");
	};
	return v;
}
Vector knownInterfaces(){
	Vector v=new Vector(classDefs.size());
	for(int i=0;i<classDefs.size();i++){
	  IndexEntry ie=(IndexEntry)classDefs.at(i);
	  if (ie.isInterface()) v.addElement(ie.realClassName());
	};
	return v;
}
/**
 * Ignores both arguments, triggers an editor update event and returns null.
 */
public Object actionSleep(Object a1,Object a2){
	EditApp.UpdateEvent(null);
	return null;
}
/**
 * DocumentStream.ScanImports fills the file's import set and returns the package name it found; a
 * null result leaves the stored package unchanged.
 */
void scanImports(TextDocument td,String path){
	FileEntry fe=fileReg.get(path);
	String pack;
	if ( (pack=DocumentStream.ScanImports(td,fe.imports()))!=null) 
		fe.setPackage(pack);
}
void registerImport(String file, String imp){
	FileEntry fe=fileReg.get(file);
	if (fe!=null)
	fe.imports.add(imp);
}
/**
 * Paths ending in ')' name classes inside an archive, as run() builds them; any other missing file
 * returns true so that it gets cleaned up. Directories never update, fixed files update only when
 * ScanFixed is set, and other files update only when their entry is not up to date.
 */
boolean shouldUpdate(File f2){
	if (!f2.exists() && !f2.getAbsolutePath().endsWith(")")) return true;
	if (f2.isDirectory()) return false;
	FileEntry fe=fileReg.get(f2.getAbsolutePath());
	if (fe.isFixedFile() && !ScanFixed) return false;
	if (fe.isUpToDate()) return false;
	return true;
}
/**
 * Prefix test: the pattern "sun." matches "sun.misc"; an empty vector matches nothing.
 */
boolean matches(Vector v,String packName){
	for(int i=0;i<v.size();i++)
		if (packName.startsWith(v.elementAt(i).toString())) return true;
	return false;
}
/**
 * Called at the start of every findFunctionsIn, so changed options take effect for the next file
 * parsed.
 */
void updateExcludes(){
	toExclude=EditApp.App.getToExclude();
	toNoPrivate=EditApp.App.getToScanNoPrivate();
}
/**
 * Synchronized because the build thread and editor calls both add entries to the shared indexes.
 */
synchronized void add(Declaration decl){
	isChanged=true;
	IndexEntry ie=null;
	// A declaration with neither of the 0x101 bits gets bit 2, so the toNoPrivate check below
	// treats it like one that already carries bit 2.
	if ((decl.modifier & 0x101)==0)
		decl.modifier|=2;
	// An excluded package drops the whole file from fileReg, not only this declaration.
	if (matches(toExclude,decl.pack)){
		fileReg.remove(decl.docPos().path);
		return;
	};
	if (((decl.modifier & 2)!=0) 
		&& (matches(toNoPrivate, decl.pack))) return;
	// Class entries are named by class with " "+package (plus " (interface)") as their second
	// string; methods are named "name(args)" and fields by their name, both with the class name as
	// second string. Only classes go into classDefs and classHash.
	if (decl instanceof ClassDescription) {
		fileReg.get(decl.docPos().path).add(
			ie= new IndexEntry(decl.className,
				" "+decl.pack+(((ClassDescription)decl).isInterface()?" (interface)":""),decl));
		classDefs.add(ie);
		classHash.add(ie.fieldName());
	}else if (decl instanceof MethodDescription)
		fileReg.get(decl.docPos().path).add(
			ie= new IndexEntry(
				((MethodDescription)decl).name+"("+((MethodDescription)decl).argString+")",
					decl.className,decl));
	else if (decl instanceof FieldDescription)
		fileReg.get(decl.docPos().path).add(
			ie=new IndexEntry( ((FieldDescription)decl).name,decl.className,decl));
	index.add(ie);
	if (filteredIndex!=null) filteredIndex.add(ie);
	// Called once the entry is in both indexes, as run() also does for every entry at the end of a
	// build.
	ie.freeMem();
}

/**
 * Runs three passes that share localTypesTable: a token scan over lines modified since the last
 * save, a token scan of the document, and a parse of the function around the cursor, whose Vector
 * is returned. Names are stored only when the table has no entry for them yet, so types found in
 * modified lines take precedence over those found later.
 */
Vector buildLocalTypeMap(
      TextDocument doc
    , int startLine
    , int endLine
    , String typeExclude
    , JUnsafeTable localTypesTable
){
	// Wraps the modified lines in a temporary document so they can be scanned like a file.
	TextDocument previousLocalDeclaration=new TextDocument(doc.getModifiedLinesSinceLastSave());
	if (previousLocalDeclaration.size()>0) {
		buildLocalTypeMap(
			previousLocalDeclaration, 0
		  , Math.max(previousLocalDeclaration.size()-MAXLINESEARCH,0)
		  , typeExclude, localTypesTable,true,true);
	};
	buildLocalTypeMap(doc,startLine, endLine,typeExclude,localTypesTable,true,false);
	return buildLocalTypeMap(doc, startLine, endLine, typeExclude,
		localTypesTable,false,false
		);
}
/**
 * With searchTypeDefs true, scans tokens from column 0 of endLine, pairing each token with the one
 * before it to find "Type name" declarations, and returns null. With searchTypeDefs false, parses
 * the current function up to the cursor instead.
 */
Vector buildLocalTypeMap(
      TextDocument doc
    , int startLine
    , int endLine
    , String typeExclude
    , JUnsafeTable localTypesTable
    , boolean searchTypeDefs
	, boolean restrictToModifiedLines
	){
	int linesScanned=0;
	int stepsDone=0;
	if (searchTypeDefs){
		try{
			int endLe=Math.max(endLine,0);
			DocumentStream ds=new DocumentStream(doc,0,endLe);
			String first=null
			, firstSave=null
			, second=null;
			String typeMark=null;
			StringBuffer sb=new StringBuffer(100);
			int chkLinesAgain=0;
			// Stops after 200 tokens or once as many lines have been crossed as the document has.
			while (linesScanned<doc.size()  && stepsDone<200){
				stepsDone++;
				sb.setLength(0);
				int fvy = ds.posY();
				// A change of posY while reading a token counts as one scanned line.
				ds.readJavaToken(sb,restrictToModifiedLines);
				if (ds.posY() != fvy) linesScanned++;
				// firstSave is the previous token and first the current one; every decision below
				// looks at this pair.
				firstSave=first;
				first=sb.toString();
				// An empty previous token ends the scan at once with null.
				if (firstSave!=null && firstSave.length()==0) return null;
				// A ';' or '{' ends a declaration, so the remembered type is dropped.
				if (firstSave!=null && (
				(firstSave.charAt(0)==';') 
				|| firstSave.charAt(0)=='{'
				)) typeMark=null;
				// A known class or primitive name followed by an identifier becomes the current
				// type. For "int i, j;": at "i" the previous token "int" sets typeMark; at "," i
				// is stored as int; at ";" j is stored as int, because typeMark is only reset
				// after the ';'.
				if ((first.length()>0 
				&& Character.isJavaIdentifierStart(first.charAt(0)))
				&& (firstSave!=null && (
				classHash.contains(firstSave) 
				|| nativeTypes.contains(firstSave) 
				))
				) {typeMark=firstSave;
					int px;
					// A type written with "[]" keeps only the part before '[', e.g. "int[]" gives
					// "int".
					if ((px=typeMark.indexOf('['))>=0)
					if (typeMark.indexOf(']')==px+1){
						String nn=firstSave+"[]";
						typeMark=nn.substring(0,nn.indexOf('['));
					}
				} else {
				// An identifier followed by '=', ';', ',', '(' or ')' is stored under the current
				// type unless it is typeExclude, a keyword or already known; the ')' case catches
				// parameters such as "(Vector v)".
				if (firstSave!=null && typeMark!=null && !firstSave.equals(typeExclude)
					&& keyWordsWithoutTypes.get(firstSave)==null
					&& localTypesTable.get(firstSave)==null
					&& Character.isJavaIdentifierStart(firstSave.charAt(0))
					&& (first.charAt(0)=='='
					|| first.charAt(0)==';'
					|| first.charAt(0)==','
					|| (first.charAt(0)=='(')
					|| (first.charAt(0)==')' 
						&& (localTypesTable.get(firstSave)==null)) )
					)
					localTypesTable.put(firstSave,typeMark);
				}
			};
		} catch(Exception e){e.printStackTrace();}
		if (stepsDone>400) throw new RuntimeException("Notausgang");
	}else{
		try{
			// Without a function header before the cursor, parsing starts at (0,0) and ok=false is
			// passed on to the parser.
			Point fundef=null;
			fundef=new DocumentStream(doc,doc.cX(),doc.cY())
				.searchFunctionHeader(); 
			boolean ok=true;
			if (fundef==null) {
				System.out.println("********** kein fundefstart gefunden *****************");
				fundef= new Point(0,0);
				ok=false;
			};
			Vector v=null;
			if (fundef!=null){
				// Copies the text from the header to the cursor and lets
				// JWJavaParser.parseFunction fill localTypesTable and produce the returned Vector.
				v=JWJavaParser.parseFunction(
					doc.createCopy(fundef.y,doc.cY(),fundef.x,doc.cX()).toString()
					,localTypesTable,ok);
			};
			return v;
		}catch(Exception e){
			System.out.println(e.getMessage());
			return buildLocalTypeMap(doc,startLine,endLine,typeExclude,localTypesTable,true,true);
		}
	};
	return null;
}
/**
 * Treats varName as a type name, resolves it in the file's context and returns the class names of
 * its inheritance line; null if it cannot be resolved.
 */
JSet classNamesForClass(File f, String varName){
	JArray ja=new JArray(1);
	IndexEntry ie=null;
	if ((ie=possibleClassDefFor(varName, f.getAbsolutePath()))!=null) {
		ja.add(ie);
		return classNamesFor(ja);
	};
	return null;
}
/**
 * Searches upper-cased "name, " from its sorted position, e.g. "count" searches "COUNT, ", and
 * stops at the first entry that no longer matches. The matching entry must belong to tarFile, and
 * its declaration is read as a FieldDescription.
 */
String possibleTypeOf(String varName, File tarFile){
	String varN=varName+", ";
	String s=varN.toUpperCase();
	String file=tarFile.getAbsolutePath().toUpperCase();
	IndexEntry ie;
	for(int i=filteredIndex().indexOf(s);
		i>=0 && i<filteredIndex().size(); i++,ie=null){
		ie=(IndexEntry)filteredIndex().at(i);
		if (!ie.displayString().toUpperCase().startsWith(s)) return null;
		if (ie.fileString().toUpperCase().equals(file))
		return((FieldDescription)ie.decl()).typeClass;
	};
	return null;
}
/**
 * Returns null for an empty array; entries that are not classes add nothing, because deriveLineFor
 * returns null for them.
 */
JSet classNamesFor(JArray fields){
	JSet js=null;
	IndexEntry ie[]=null;
	SourceBase sb=InstanceFor(this);
	for(int i=0;i<fields.size();i++){
		if (js==null) 
			js=new JSet(20);
		if ((ie=sb.deriveLineFor((IndexEntry)fields.at(i)))!=null)
			for(int k=0;k<ie.length;k++)
				js.add(ie[k].realClassName());
	};
	return js;
}
/**
 * Returns null when nothing matches; otherwise slot 0 holds the common prefix and the remaining
 * slots hold the distinct completions from the index, keywords and local types.
 */
String[] completionsFor(String prefix,String fileName,JSet localClasses
	,Enumeration localTypes,boolean withKeyWords
	){
	JSet classes=new JSet(20);
	JSet imports=null;
	int pos=0;
	String iStr=null
	, shortStr=null
	;
	FileEntry fe=fileReg.get(fileName);
	if (fe!=null) imports=fe.imports();
	// The file's own directory name, with its leading separator, is added to its imports, e.g.
	// ".../editapp/X.java" adds "/editapp".
	fileName=fileName.substring(0,fileName.lastIndexOf(File.separator));
	iStr=fileName.substring(fileName.lastIndexOf(File.separator),fileName.length());
	fe.imports.add(iStr);
	// Starts at the sorted position of the upper-cased prefix and stops after 2000 entries, at 21
	// results, or at the first display string that no longer starts with the prefix.
	pos=filteredIndex().indexOf(prefix.toUpperCase());
	shortStr=((BasicListItem)filteredIndex().at(pos)).displayString().toUpperCase();
	for(int j=0
	;classes.size()<21 
	&& (j+pos)<filteredIndex().size() && j<2000
	&& shortStr.startsWith(prefix.toUpperCase())
	;
	shortStr=(pos+j+1)<filteredIndex().size()?((BasicListItem)filteredIndex().at(pos+j+1)).displayString().toUpperCase():""
	, j++
	){
		IndexEntry ie=(IndexEntry)filteredIndex().at(pos+j);
		// The prefix must match case-sensitively here; the entry's package must be the file's own,
		// imported, or its class named in localClasses.
		if (ie.isClass() || localClasses==null || localClasses.contains(ie.className()))
		if (ie.displayString().startsWith(prefix)) 
		if (ie.realPackage().equals(fe.packageName())
			|| (localClasses!=null && localClasses.contains(ie.realClassName()))
			|| imports.find(ie.realPackage())!=null){
			// Cuts the name at '(', then ',', then ' ', e.g. "PUT(OBJECT,OBJECT)" gives "PUT"; the
			// entry's own string is cut to that length, so the result keeps its original case.
			String str=shortStr;
			if (shortStr.indexOf("(")>0) str=shortStr.substring(0, shortStr.indexOf("("));
			if (str.indexOf(",")>0) str=str.substring(0, str.indexOf(","));
			if (str.indexOf(" ")>0) str=str.substring(0, str.indexOf(" "));
			classes.add(filteredIndex().at(pos+j).toString().substring(0,str.length()));
		}
	};
	// Keywords and local names are added only when they start with the prefix, and forms ending in
	// '(' are skipped.
	if (withKeyWords){
		Enumeration e=keyWords.keys();
		while(e.hasMoreElements()){
			String s=(String)e.nextElement();
			if (s.startsWith(prefix) && !s.endsWith("(")) classes.add(s);
		}
	};
	if (localTypes!=null){
		while(localTypes.hasMoreElements()){
			String s=(String)localTypes.nextElement();
			if (s.startsWith(prefix) && !s.endsWith("(")) classes.add(s);
		}
	};
	if (classes.size()<1) return null;
	//the first slot receives the common prefix of all completions
	String[] tar=new String[classes.size()+1];
	Enumeration e=classes.enumerate();
	String id=null;
	int k=0;
	while(e.hasMoreElements()){
		String ss=(String)e.nextElement();
		if (id==null) id=ss;
		// Shortens the shared prefix until each completion starts with it, ignoring case;
		// "setText" and "setDone" give "set".
		while(!ss.toUpperCase().startsWith(id.toUpperCase())) 
			id=id.substring(0,id.length()-1);
		tar[++k]=ss;
	};
	tar[0]=id;
	return tar;
}
/**
 * Works like completionsFor but returns up to 11 index entries. When similarDeclares is given,
 * only members of classes in the inheritance lines of those type names are kept.
 */
IndexEntry[] possibleDefinitions(String prefix, String fileName
						 ,JSet similarDeclares){
	JSet classes=new JSet(20);
	JSet imports=null;
	int pos=0;
	String iStr=null
	, shortStr=null
	;
	FileEntry fe=fileReg.get(fileName);
	if (fe!=null) imports=fe.imports();
	String dir=fileName.substring(0,fileName.lastIndexOf(File.separator));
	iStr=dir.substring(dir.lastIndexOf(File.separator),dir.length());
	fe.imports.add(iStr);
	JSet ss=null;
	// Collects the class names of the inheritance line of every type in similarDeclares into ss.
	if (similarDeclares!=null){
		IndexEntry[] decls=null;
		Enumeration e=similarDeclares.enumerate();
		ss=new JSet(30);
		while(e.hasMoreElements()){
			String typeKey= e.nextElement().toString();
			IndexEntry ie;
			if ((ie=possibleClassDefFor(typeKey,fileName))!=null)
				decls=deriveLineFor(ie);
			if (decls!=null)
				for(int j=0;j<decls.length;j++)
					ss.add(decls[j].realClassName());
		};
	};
	pos=filteredIndex().indexOf(prefix.toUpperCase());
	shortStr=((BasicListItem)filteredIndex().at(pos)).displayString().toUpperCase();
	for(int i=0
	;classes.size()<11 && pos+i<filteredIndex().size()
	&& shortStr.startsWith(prefix.toUpperCase())
	;shortStr=(pos+(++i))<filteredIndex().size()?((BasicListItem)filteredIndex().at(pos+i)).displayString().toUpperCase():""
	){
		if (((IndexEntry)filteredIndex().at(pos+i)).displayString().startsWith(prefix)) 
		if (((IndexEntry)filteredIndex().at(pos+i)).realPackage().equals(fe.packageName())
			|| (imports.find(((IndexEntry)filteredIndex().at(pos+i)).realPackage())!=null))
		if (ss==null ||
		   ss.find(((IndexEntry)filteredIndex().at(pos+i))
		   .realClassName())!=null){
			String str=shortStr;
			if (shortStr.indexOf("(")>0) str=shortStr.substring(0, shortStr.indexOf("("));
			if (str.indexOf(",")>0) str=str.substring(0, str.indexOf(","));
			if (str.indexOf(" ")>0) str=str.substring(0, str.indexOf(" "));
			classes.add(filteredIndex().at(pos+i));
		}
	};
	if (classes.size()<1) return null;
	IndexEntry[] tar=new IndexEntry[classes.size()+1];
	Enumeration e=classes.enumerate();
	int k=0;
	while(e.hasMoreElements()){
		IndexEntry def=(IndexEntry)e.nextElement();
		tar[k++]=def;
	};
	return tar;
}
Vector indexAsVector(){
	return  ((JArray)index.getBase()).getVector(); 
}
Vector filteredIndexAsVector(){
	return ((JArray)filteredIndex().getBase()).getVector();
}
/**
 * Checks each adjacent pair against the upper-case sort order and shows a dialog for every pair
 * that is out of order.
 */
void checkIndex(){
	System.out.println("checking Index");
	JSortedArray ar=index;
	ISortFunc gtE=JArray.UpperCaseStringSortFunc();
	for(int i=0;i<ar.size()-1;i++){
		if (!gtE.isGreaterOrEqual(ar.at(i+1).toString(),ar.at(i).toString()))
			Confirm.ModalMsg(EditApp.App.jolantheFrame,"INDEX INVALID"
			,new String[] {ar.at(i).toString(),ar.at(i+1).toString()});
	};
	System.out.println("..finished checking Index");
}
/**
 * Synchronized so that concurrent first callers do not build two filtered indexes.
 */
synchronized JSortedArray filteredIndex(){
	if (filteredIndex==null) {
		filteredIndex=new JSortedSetArray(new JArray(5000),JArray.UpperCaseStringSortFunc());
		fileReg.computeFilteredIndex(filteredIndex.getBase());
	}
	return filteredIndex;
}
JSortedArray index(){
	return index;
}

/**
 * Returns the direct subclasses of cl. For "Object", classes without an extends clause ("_") or
 * extending java.lang.Object count. Otherwise the superclass must equal cl or pack.cl, and must
 * either be written qualified or come from a file that imports pack. With indexed set, only
 * entries still present in filteredIndex count; a failing entry is logged and skipped.
 */
JArray subclassesOf(String cl,String pack, boolean indexed){
	JArray ja=new JArray();
	JArray jj=classDefs;
	JSet js=null;
	IndexEntry ie=null;
	String defPack=pack+"."+cl;
	for(int i=0,k=jj.size();i<k;i++){
		ie=(IndexEntry)jj.at(i);
		String spc;
		try{
		 if (((cl.equals("Object") 
		 && (((spc=ie.superClass()).equals("_")) || (spc.equals("java.lang.Object"))))
		 || ie.superClass().equals(cl) || ie.superClass().equals(defPack))
		 &&(   (cl.equals("Object")) 
		   ||  (ie.superClass().indexOf('.')>=0 )
		   || ( ((js=importsFor(ie.fileString())) !=null)
			&& (js.find(pack)!=null)
		   )) && (indexed==false || filteredIndex().indexOfByEqualness(ie)>=0)
		)
			ja.add(ie);
		}catch(Exception e){
			JApplication.Pln("cl "+cl+"  ie "+ie+"  superClass "+ie.superClass());
		};
	};
	return ja;
}

/**
 * Weights each entry: 32 without bit 128, 16 for a non-field, 8 for a non-constructor, and 4
 * decides the name order within a group; the lower total sorts first. A field "a" with bit 128
 * scores 8 against 60 for a method "b" without it, so the field comes first.
 */
static ISortFunc FieldsSortFunc(){
	if (FieldsSortFunc==null)
		FieldsSortFunc=new ISortFunc(){
		 public boolean isGreaterOrEqual(Object a1, Object a2){
			IndexEntry ie1=(IndexEntry)a1;
			IndexEntry ie2=(IndexEntry)a2;
			int val1=(ie1.isField()?0:16)
				+  (ie1.isConstructor()? 0 : 8) 
				+ (ie1.decl().hasAllModifiers(128)?0:32)
				+ (ie1.fieldName().compareTo(ie2.fieldName())>=0?4:0)
				;
			if (val1 < (( ie2.isField()?0:16)
				+  (ie2.isConstructor()? 0 : 8) 
				+ (ie2.decl().hasAllModifiers(128)?0:32)
				+ ((val1&4)==0?4:0)
				))
					return false; 
			return true;
		 }	
		};
	return FieldsSortFunc;
}

/**
 * Orders entries by their trimmed names only.
 */
static ISortFunc PlainFieldsSortFunc(){
	if (PlainFieldsSortFunc==null)
		PlainFieldsSortFunc=new ISortFunc(){
		 public boolean isGreaterOrEqual(Object a1, Object a2){
			IndexEntry ie1=(IndexEntry)a1;
			IndexEntry ie2=(IndexEntry)a2;
			if (ie1.getName().trim().compareTo(ie2.getName().trim())<0)
				return false;
			return true;
		 }	
		};
	return PlainFieldsSortFunc;
}

/**
 * Adds ie and, recursively, every superinterface it names, each one resolved in the file where the
 * current interface is defined; a null entry or a non-interface adds nothing.
 */
void allinterf(IndexEntry ie, JArray ja){
	if ((ie!=null) && ie.isInterface()) {
		ja.add(ie);
		IndexEntry ie3=null;
		String[] ifaces=ie.getInterfaces();
		String defLocDefFile=ie.getFileString();
		for(int i=0;i<ifaces.length;i++)
		if ((ie3=possibleClassDefFor(ifaces[i],defLocDefFile))!=null)
			allinterf( ie3, ja);
	}
}

JArray allMethodsAndFieldsOf(String cl, String pack, int modif){
	return allMethodsAndFieldsOf( cl,  pack,  modif,false);
}
JArray allMethodsAndFieldsOf(String cl, String pack, int modif,boolean plain){
	return allMethodsAndFieldsOf( cl,  pack,  modif,plain,true);
}
/**
 * For an interface, gathers the members of the whole interface hierarchy; for a class, gathers the
 * members of each class in its line up to java.lang.Object. Returns an empty array if cl cannot be
 * resolved.
 */
JArray allMethodsAndFieldsOf(String cl, String pack, int modif,boolean plain,boolean sort){
	IndexEntry ie=possibleClassDefFor(cl.indexOf('.')>=0?cl:pack+"."+cl,pack);
	if (ie==null) return new JArray(0);
	JArray meths=new JArray(50);
	if (ie.isInterface() ) {
		JArray ja=new JArray(10);
		allinterf(ie, ja);
		for(int i=0;i<ja.size();i++)
			meths.addAll(methodsAndFieldsOf(((IndexEntry)ja.at(i)).realClassName(),
					 ((IndexEntry)ja.at(i)).realPackage(),modif));
	}else{
		IndexEntry[] ie2=deriveLineFor(ie);
		for(int i=0;i<ie2.length;i++)
			meths.addAll(methodsAndFieldsOf(ie2[i].realClassName(),ie2[i].realPackage(),modif));
	}
	if (sort) JArray.QuickSort(meths,plain?PlainFieldsSortFunc():FieldsSortFunc());
	return meths;
}

/**
 * Covers only the class itself, not its superclasses.
 */
JArray sortedMethodsAndFieldsOf(String cl, String pack, int modif){
    JArray ma=methodsAndFieldsOf(cl,pack,modif);
    JArray.QuickSort(ma,FieldsSortFunc());
    return ma;
}

/**
 * Lists the members of class cl in package pack. When the class is known, only its own file's
 * entries are scanned; otherwise the whole filtered index is.
 */
JArray methodsAndFieldsOf(String cl, String pack, int modif){
    JArray ja=new JArray(); 
    JArray index=null; 
	IndexEntry ie;
	// Strips the 12-character " (interface)" suffix, leading space included.
	if (pack.endsWith("(interface)")) pack=pack.substring(0,pack.length()-12);
    if ((ie=classDefFor(cl,pack))!=null)  
		index=definitionsInFile(ie.fileString());
	else index=(JArray)filteredIndex().getBase();
	//a modif of 0 lists all members without filtering
	boolean filtered=(modif!=0);
    // Only the modif bits inside this mask are tested against the member's own modifiers.
    int mask=0x103;
    for(int i=0;i<index.size();i++){
        ie=(IndexEntry)index.at(i);
        // Skips class entries and members of other classes.
        if (ie.className()==null || ie.isClass() || !ie.className().equals(cl)) continue;
	// In filtered mode, modif bit 0x800 drops fields and 0x400 drops methods, and any member with
	// a modif bit inside the mask is dropped. Bit 0x80 drops members that have bit 128, and 0x200
	// drops members that lack it.
	if (!filtered  
	   || (ie.decl().getClass()==FieldDescription.class
	   	&& ((modif & 0x800)==0))
	   || (ie.decl().getClass()==MethodDescription.class
	   	&& ((modif & 0x400)==0))
	   )
	if (((packageName==null || ie.realPackage().equals(pack)))
	&&  ( (filtered
		  && !ie.decl().hasAnyModifiers(modif & mask) 
			&& (((modif & 0x80)==0 
				&& ie.decl().hasAllModifiers(128)) 
			|| ((modif & 0x200)==0 
				&& !ie.decl().hasAllModifiers(128)))
			)
		|| (!filtered) 
	)
	) ja.add(ie); 
    };
    return ja; 
}
/**
 * Returns null for a non-class; otherwise returns the class followed by its superclasses, at most
 * 20 levels, each resolved in the file of the class before it. For B extends A, where A has no
 * extends: A's "_" resolves to Object, but the name test fails, so the loop stops and Object is
 * appended, giving [B, A, Object].
 */
IndexEntry[] deriveLineFor(IndexEntry forKey){
	if (!forKey.isClass()) return null;
	Vector jja=new Vector(10);
	jja.addElement(forKey);
	IndexEntry cll=forKey; IndexEntry c2=null;
	//follow the superclasses, at most 20 levels, up to java.lang.Object
	for(int i=20; i-->0 
	&&( c2==null || !(c2.realClassName().equals("Object")
	   && c2.realPackage().equals("java.lang") 
	  ))
	&& (c2=possibleClassDefFor(cll.superClass()
		,cll.fileString()))!=null
	&& ( c2.fieldName().startsWith(cll.superClass())
		|| cll.superClass().indexOf(".")>=0 )
		;
		)
	{
		cll=c2;
		if (cll!=null)
			jja.addElement(cll);
	};
	// Only the simple name is compared, so a last entry named Object in any package counts.
	if (!((IndexEntry)jja.lastElement()).realClassName().equals("Object")){
		if ((c2=classDefFor("Object","java.lang"))!=null) jja.addElement(c2);
	};
	IndexEntry[] ie=new IndexEntry[jja.size()];
	for(int i2=0;i2<jja.size();i2++) ie[i2]=(IndexEntry)jja.elementAt(i2);
	return ie;
}
/**
 * Returns null for a file fileReg does not know.
 */
JSet importsFor(String fileName){
	FileEntry fe=fileReg.get(fileName);
	if (fe!=null) 
		return fe.imports();
	else return null;
}
/**
 * Only an exact match on packName+",  "+className counts; then the imports of that entry's file
 * are returned.
 */
JSet importsFor(String packName, String className){
	IndexEntry ie=(IndexEntry)filteredIndex().find(packName+",  "+className);
	 if (ie.displayString().equals(packName+",  "+className)){
		return importsFor(ie.fileString());
	};
	return null;
}
/**
 * "_" marks a class without an extends clause and resolves to java.lang.Object.
 */
public IndexEntry possibleClassDefFor(String cl, String fileName){
	if (cl.equals("_")) 
		return classDefFor("Object","java.lang");
	if (cl.endsWith("(interface)")) cl=cl.substring(0,cl.length()-12); 
	IndexEntry ie=null;
	// Without a file, returns the first entry for cl in any package, or null.
	if (fileName==null) {
		String cs=cl+",  ";
		int i=filteredIndex().indexOf(cs);
		boolean good=((IndexEntry)filteredIndex().at(i)).displayString().startsWith(cs);
		return good?(IndexEntry)filteredIndex().at(i):null;
	}else if (cl.indexOf(".")>=0) {
		String[] ss={null, null};
		splitClass(cl,ss);
		String cs=ss[0]+",  "+ss[1];
		int i=filteredIndex().indexOf(cs);
		if (i<filteredIndex().size() && i>=0 && 
		 ((IndexEntry)filteredIndex().at(i)).displayString().startsWith(cs))
			 return (IndexEntry)filteredIndex().at(i);
	};
	// With a file, the file's own package is tried first; after that comes the first entry for cl
	// whose package the file imports.
	FileEntry fe=fileReg.get(fileName);
	if (fe==null) return null;
	JSet js=fe.imports();
	ie=null;
	// An exact key match that is a class wins outright.
	String cs=cl+",  "+fe.packageName();
	int sf=filteredIndex().indexOf(cs);
	if (sf<filteredIndex().size()) 
		ie= (IndexEntry)filteredIndex().at(sf);
	if(ie!=null && ie.isClass() && ie.displayString().equals(cs)
	) return ie;
	// The index keeps entries for one name together, so this loop stops at the first entry whose
	// display string no longer starts with cs.
	cs=cl+",  ";
	for(int i=filteredIndex().indexOf(cs);i<filteredIndex().size() 
	&&  (ie= (IndexEntry)filteredIndex().at(i)).displayString().startsWith(cs)
		; i++){
		 if (js.find(ie.realPackage())!=null) return ie;
	};
	return null;
}

/**
 * Collects every indexed class or interface that names ie among its interfaces, by simple or
 * qualified name; an extending interface's implementors are added recursively.
 */
JSortedSetArray allImplementorsOfInterface(IndexEntry ie){
	JSortedSetArray jsa=new JSortedSetArray(
		new JUnsafeArray(100),JArray.UpperCaseStringSortFunc());
	allImplementorsOfInterface(ie,jsa);
	return jsa;
}

JSortedSetArray allImplementorsOfInterface(IndexEntry ie, JSortedSetArray jsa){
	if (!ie.isInterface()) return jsa;
	String cn=ie.realClassName();
	String fcn=ie.realPackage()+"."+cn;
	for(int i=0;i<classDefs.size();i++){
		if (filteredIndex().indexOfByEqualness(classDefs.at(i))>=0){
		   IndexEntry ii=(IndexEntry)classDefs.at(i);
		   JSet ses=((ClassDescription)ii.decl()).interfaceSet();
		   if (ses.find(cn)!=null || ses.find(fcn)!=null){
		    jsa.add(ii);
		    //an extending interface is searched for its implementors as well
		    if (ii.isInterface()){
				allImplementorsOfInterface( ii, jsa) ;
			}
		   };
		}
	};
	return jsa;
}

/**
 * Starting at the sorted position of ie's name, adds the class entry of each following entry with
 * exactly the same name; anything other than a field or method gives an empty set.
 */
JSet allImplementorsOfMethod(IndexEntry ie){//who implements ie
	if (ie==null || !(ie.isField() || ie.isMethod())) return new JSet(1);
	String s=ie.fieldName();
	int i=filteredIndex().indexOf(s);
	JSet js=new JSet(10);
	IndexEntry f;
	while( i>=0 && i<filteredIndex().size()
		  && (f=(IndexEntry)filteredIndex().at(i)).fieldName().equals(ie.fieldName())
		  ) {
		   js.add(classDefFor(f.realClassName(),f.realPackage())); 
		   i++;
	}
	return js;
}
/**
 * Maps a qualified class name to the source path recorded for its entry, or null.
 */
String possibleClassFileFor(String className){
	String[] ss={null, null};
	splitClass(className,ss);
	String cs=ss[0]+",  "+ss[1];
	IndexEntry ie=(IndexEntry)filteredIndex().find( ss[0]+",  "+ss[1] );
	if (ie!=null && ie.displayString().startsWith(cs)) return ie.docPos().path;
	return null;
}
/**
 * Returns the entry only if the exact key position holds a class. When java.lang.Object is
 * missing, a placeholder declaration with an empty path is added, but null is still returned;
 * later calls then find it.
 */
IndexEntry classDefFor(String cl, String pack){
	IndexEntry ie=(IndexEntry)filteredIndex().at(filteredIndex().indexOf(cl+",  "+pack));
	if (ie!= null && ie.isClass()) return ie;
	if ((cl.equals("Object") && pack.equals("java.lang"))){
		ClassDescription cd;(cd=new ClassDescription()).className="Object";
		cd.pack="java.lang"; cd.dp=new DocumentPosition("",0,0,0,0);
		cd.superClass="java.lang.Object";
		add(cd);
	};
	return null;
}
//returns the style code used to highlight symb
public int typeOf(String symb){
  // Returns 6 for a symbol that does not start with an identifier character, the stored code 4 for
  // a keyword, 2 for other names ending in '(' (e.g. "foo("), 3 for symbols starting with a digit,
  // 1 for known class names and 6 for anything else.
  int j=-1;
  Object obj;
  if (!Character.isJavaIdentifierPart(symb.charAt(0))) return 6;
  else if ((obj=keyWords.get(symb))!=null || (j=symb.charAt(symb.length()-1))=='('){
    if (obj!=null) return ((Integer)obj).intValue();//keyword
    else return 2;
  } else if (Character.isDigit(symb.charAt(0)) ) return 3;
  else if (classHash.find( symb )!=null) return 1;
  return 6;
}

boolean isClass(String theType) {
	if (classHash.find(theType)==null) return false;
	return true;
}
/**
 * Class entries of one file, sorted by string; an unknown file gives an empty array.
 */
JArray classDefinitionsIn(String document){
	FileEntry fe=fileReg.get( document);
	JArray ar=new JArray();
	if (fe==null) return ar;
	Enumeration en=fe.enumerate();
	while(en.hasMoreElements()){
	  IndexEntry dd=(IndexEntry)en.nextElement();
	  if (dd.isClass())
		ar.add(dd);
	}
	JArray.QuickSort(ar,JArray.StringSortFunc());
	return ar;
}
/**
 * All entries of one file in FileEntry order; an unknown file gives an empty array.
 */
JArray definitionsInFile(String document){
	FileEntry fe=fileReg.get( document);
	JArray ar=new JArray();
	if (fe==null) return ar;
	Enumeration en=fe.enumerate();
	while(en.hasMoreElements()) 
	  ar.add((IndexEntry)en.nextElement());
	return ar;
}
void resetIndex(){
}

/**
 * Recomputes classDefs and classHash from filteredIndex, so classes missing from it drop out, then
 * notifies listeners with "rebuildIndex"; app must be set before this runs.
 */
void rebuildIndex(){
	classDefs=new JArray(500);
	classHash=new JSet(500);
	JArray ja=(JArray)filteredIndex().getBase();
	for(int i=0;i<ja.size();i++){
		IndexEntry ie=(IndexEntry)ja.at(i);
		try{
		if (ie.isClass()) {
			classDefs.add(ie);
			classHash.add(ie.fieldName());
		}} catch(Exception e){
			JApplication.Pln("rebuildFromIndex  ie: "+ie); e.printStackTrace();
		};
	};
	app.binderApplication().notifyTargets( "rebuildIndex" );
}
/**
 * Starts run() on a low-priority daemon thread using the given parameters, which are stored in
 * fields for run() to read.
 */
void build(Vector v, JListPanel errorList, JWStatusListener status, boolean recurse, boolean rebuild){
	build(v, errorList, status, recurse, rebuild,true);
}
void build(Vector v, JListPanel errorList, JWStatusListener status, boolean recurse, boolean rebuild
	, boolean checkForDeleted){
	// A build already in progress makes this call a no-op.
	if (currentThread!=null) return;
	this.checkForDeleted=checkForDeleted;
	this.v=v;
	this.errorList=errorList;
	this.recurse=recurse;
	this.status=status;
	this.rebuild=rebuild;
	if (currentThread!=null) hardTerminate();
	currentThread=new Thread(this);
	currentThread.setPriority(Thread.MIN_PRIORITY);
	currentThread.setDaemon(true);
	currentThread.start();
}
void buildSynchronous(Vector v, JListPanel errorList
	, JWStatusListener status, boolean recurse, boolean rebuild
	, boolean checkForDeleted
){
	this.checkForDeleted=checkForDeleted;
	buildSynchronous(v, errorList, status, recurse, rebuild);
}

/**
 * Waits for or stops a running builder, then runs on the caller's thread. currentThread marks the
 * build as running, so build() calls return at once meanwhile.
 */
void buildSynchronous(Vector v, JListPanel errorList, JWStatusListener status, boolean recurse, boolean rebuild){
	if (currentThread!=null) waitForBuilderStop();
	currentThread=Thread.currentThread();
	this.v=v;
	this.errorList=errorList;
	this.recurse=recurse;
	this.status=status;
	this.rebuild=rebuild;
	run();
}
synchronized void update(String document){
  update(document,false);
}
/**
 * Rescans one document if its options allow scanning and it is stale, or at once when supressCheck
 * is set. Archive-member names are not rescanned here.
 */
synchronized void update(String document,boolean supressCheck){
  FFErrorHandler ff=null;
  String tst=document.toLowerCase();  
  // An archive-member name with no entries stops here before any option lookup.
  if (tst.endsWith(")") && fileReg.get(document).size()==0) return;
  if (!tst.endsWith(")")
	 && !tst.endsWith(".java") && !tst.endsWith(".class") 
	 && !tst.endsWith(".zip") && !tst.endsWith(".jar")) return;
  FileSetupEntry fse;
  if ((fse=((EditApp)app).getOptionsFor(document))!=null && fse.doScan
  && (!document.endsWith(")")) ){
	  File f2=new File(document);
	  System.out.println("* UPDATING FILE IN SOURCEBASE *:"+document+":");
	  if (shouldUpdate(f2) || supressCheck ){
		JArray ar;
		ar=classDefinitionsIn(document);
		// The file's class entries leave classDefs before cleanUp removes all of its entries from
		// both indexes.
		for(int i=0;i<ar.size();i++) classDefs.rem(ar.at(i));
		// cleanUp returns false for a file that no longer exists, so only existing files are
		// parsed again.
		if (cleanUp(document)){
			System.out.println("* PARSING *:"+document+":");
		  if (document.endsWith(".class")){
		    new ClassFileReader().scanFile(new File(document));
		    fileReg.get(document).updateTime();
		    return;
		  }
		  ff=parse(document);
		  // The time stamp is updated only for a clean parse, so a file with errors stays stale
		  // and is tried again later.
		  if (ff.errCnt==0 && ff.scanCnt==0) fileReg.get(document).updateTime();
		  JWJavaParser.freeMem();
		  InputObject.ReleaseCache();
		}
		return;
	  }
	  System.out.println("* UPDATING SCKPPED *:"+document+":");
  }
}

/**
 * Deletes the database and index files, starts over with an empty index and registry, rebuilds the
 * class tables and reopens the database. Each step has its own try, so one failure does not stop
 * the rest.
 */
void reset(){
	IndexEntry.ExitDBFile();
	try{ (new File( getDBFile())).delete(); }catch(Exception e){e.printStackTrace();};
	try{ (new File( getFixedDBFile())).delete();}catch(Exception e){e.printStackTrace();};
	try{ (new File( getIndexFile())).delete();}catch(Exception e){e.printStackTrace();};
	try{ (new File( getFixedIndexFile())).delete();
		new VFile("#sourcebase/decidx.idxstring").delete();
	}catch(Exception e){e.printStackTrace();};
	try {
		resetIndex();
		InstanceFor(this).filteredIndex=null;
		index=new JSortedSetArray(
			new JArray(10000),JArray.UpperCaseStringSortFunc());
		fileReg=new FileRegistry();
		try{StringStore.Reset();}catch(Exception e){e.printStackTrace();};
		try{IndexEntry.ClearExternalCache();}catch(Exception e){e.printStackTrace();};
		try{load(getIndexFile());}catch(Exception e){e.printStackTrace();};
		rebuildIndex();
	} catch (Exception e){	 e.printStackTrace(); };
	IndexEntry.InitDBFile();
	EditApp.App.binderApplication().notifyTargets("sourcebase reset");
}
/**
 * Loads every non-fixed declaration into memory before the database file is deleted, then writes
 * each one back to a fresh file and saves the index. The load must come first because the data is
 * read from the file being deleted.
 */
void compact(JWStatusListener status){
	status.setText("loading all entries");
	status.setToDo(index.size());
	// The cache stays off while entries are loaded and rewritten, and is turned back on
	// afterwards.
	IndexEntry.CacheTurnedOn=false;
	for(int i=0;i<index.size();i++) {
		IndexEntry ie=(IndexEntry)index.at(i);
		if (!ie.isFixed()) {ie.decl();};
		status.setDone(i);
	};
	status.setText("deleting old file");
	IndexEntry.ExitDBFile();
	try{ (new File( getDBFile())).delete(); }catch(Exception e){e.printStackTrace();};
	IndexEntry.InitDBFile(); 
	status.setText("rewriting entries");
	status.setToDo(index.size());
	for(int i=0;i<index.size();i++) {
		IndexEntry ie=(IndexEntry)index.at(i);
		if (!ie.isFixed()) {ie.writeZIP();ie.freeMem();};
		status.setDone(i);
	};
	IndexEntry.CacheTurnedOn=true;
	status.setText("saving index");
	isChanged=true;
	save(getIndexFile());
	status.setText("finished compact");
}
/**
 * Removes the file's entries from both indexes and drops it from the registry.
 */
synchronized void removeFromIndex(String packName){
	JSortedArray[] inf={index(),filteredIndex()};
	if (fileReg.get(packName)!=null) {
		fileReg.get(packName).cleanUp(inf);
		fileReg.remove(packName);
	};
}
/**
 * Removes the file's entries from both indexes. Returns true only for a registered, non-archive
 * file that still exists; a deleted file is also unregistered and gives false.
 */
boolean cleanUp(String packName){
	JSortedArray[] inf={index(),filteredIndex()};
	if (fileReg.get(packName)!=null && !packName.endsWith(")")) {
		fileReg.get(packName).cleanUp(inf);
		if (!(new File(packName)).exists()){
			fileReg.remove(packName);
			return false;
		}
		return true;
	}
	return false;
}

/**
 * Parses one source file into the index and returns the shared error handler, whose counts
 * describe only this parse.
 */
synchronized FFErrorHandler parse(String document){
			StringInputStream sr=StringInputStream.StreamFromFile(document);
			currentPath=(new File(document)).getAbsolutePath();
			String pack=currentPath.substring(0,currentPath.lastIndexOf(File.separator)); 
			// Fallback package: the parent directory name with its separator, e.g.
			// ".../app/X.java" gives "/app"; a package declaration replaces it during treeWalk.
			pack=pack.substring(pack.lastIndexOf(File.separator),pack.length());
			imports=new JSet(5); imports.add("java.lang");//per default
			findFunctionsIn(sr,pack,document);
			if (packageName==null) packageName=pack;
			fileReg.get(document).setPackage(packageName);
			fileReg.get(document).setImports(imports);
			return getErrorHandler();
}
/**
 * With auto scan enabled, the builder is stopped at once; otherwise polls every 200 ms until run()
 * clears pleaseStop or currentThread becomes null.
 */
void waitForBuilderStop(){
	if (EditApp.App.isAutoScanEnabled()) {hardTerminate();return;}
	pleaseStop=true;
	try{
		while(pleaseStop && (currentThread!=null)) Thread.currentThread().sleep(200);
	}catch(Exception e){ e.printStackTrace();};
	if (currentThread!=null) hardTerminate();
	currentThread=null;
}
/**
 * Stops the builder thread and resets the error list and progress; errorList and status must have
 * been set by an earlier build.
 */
void hardTerminate(){
	ConfirmDiag.Msg(null, "HardTerminate"); Thread.dumpStack();
	if (currentThread!=null)currentThread.stop();
	currentThread=null;
	errorList.clear();
	doneCnt=0;
	status.setDone(0);
}
/**
 * Counts the bytes by reading the whole entry, and falls back to the size stored in the ZipEntry
 * if opening the entry fails.
 */
int getZipEntrySize(ZipFile zf,ZipEntry ze){
	InputStream in=null;
	try {
		in=zf.getInputStream( ze);
		int i=0;
		try{
		while(in.read()>=0) i++;
		} catch(Exception e){e.printStackTrace();}
		in.close();
		return i;
	}catch(Exception e){
		e.printStackTrace();
		return (int)ze.getSize();
	}
}
/**
 * Walks each root in v and counts the stale files run() will handle: .java without scanClasses,
 * .class with it, and .jar or .zip always. The options come from the root directory, not from each
 * file.
 */
int countFilesToScan(){
	final int[] counter=new int[1];
	try{
		for( int i=0 ; i<v.size()  ; i++) {
	      final File f=(File)((BasicListItem)v.elementAt( i)).wrappedObject(); 
		  status.setText("counting Files");
		  status.setDone(0);
		new JWJavaParser(); JWJavaParser.getParser();
	      DirIterator.Iterate(f,new JIterationFunc(){
	         public boolean func( Object o){
			String fi;
			FileSetupEntry fse;
	          if ( (fse=EditApp.App.getOptionsFor(f.getAbsolutePath()))
			 	!= null && fse.doScan){
             File f2=(File)o; fi=f2.getAbsolutePath();
			 try {
			  if (shouldUpdate(f2)){
			    if (!fse.scanClasses && (fi.endsWith(".java"))){ ++ counter[0]; }
			    else if (fse.scanClasses && (fi.endsWith(".class"))) {++ counter[0];}
				else if ((fi.endsWith(".jar")) || (fi.endsWith(".zip"))) {++ counter[0];};
				}
			  }catch(Exception e){e.printStackTrace();};
	          }
	     return SourceBase.this.pleaseStop;
	      };},SourceBase.this.recurse,SourceBase.this);
	  };
	  System.out.println("counted "+counter[0]+" files toscan");
  	}catch(Exception e){e.printStackTrace();};
	return counter[0];
}
/**
 * Checks registered files first (when checkForDeleted is set), then walks each root in v, parsing
 * or scanning stale files, then rebuilds the class tables and clears caches. pleaseStop can end
 * each phase early.
 */
public void run(){
  pleaseStop=false; 
  // Files that no longer exist, or whose kind no longer matches the scanClasses option, lose their
  // entries.
  if (checkForDeleted){
	  status.setText("looking for removed Files");
	  status.setToDo(fileReg.files.size());
	  doneCnt=0;
	  for(Enumeration e=fileReg.enumerateFiles();
	   e.hasMoreElements() && ( !pleaseStop );++doneCnt){
			EditApp.WaitForIdle();
			String fi=(String)e.nextElement();
			FileSetupEntry fse;
			if ((fse=EditApp.App.getOptionsFor(fi)) != null 
				&& !fi.endsWith(")")
			){
				// A .class file kept while class scanning is off, or a .java file while it is on,
				// is removed from the index.
				if (fi.endsWith(".class") && !fse.scanClasses) cleanUp(fi);
				if (fi.endsWith(".java") && fse.scanClasses) cleanUp(fi);
			}
			File f=new File(fi);
			if (! f.exists()){ 
				cleanUp(fi);
			}
			status.setDone(doneCnt);
		};
	};
	errorList.clear();
	doneCnt=0;
	status.setDone(0);
	// When the count is zero the scan loop is skipped entirely.
	final int toScan=countFilesToScan();
	status.setToDo(toScan);
	for( int i=0 ; (toScan>0) && i<v.size() && (!pleaseStop) ; i++) {
	  final File f=(File)((BasicListItem)v.elementAt( i)).wrappedObject(); 
	   EditApp.WaitForIdle();
	   status.setText("initializing  Parser");
	   new JWJavaParser(); JWJavaParser.getParser();
      DirIterator.Iterate(f, new JIterationFunc(){
		FFErrorHandler ff;
		public boolean func( Object o){ EditApp.WaitForIdle();
			FileSetupEntry fse=EditApp.App.getOptionsFor(f.getAbsolutePath());
			JSortedArray[] inf={index,filteredIndex()};
			if ( fse != null && fse.doScan
			){
				File f2=(File)o; String fi=f2.getAbsolutePath();
				try {	
				 if  (shouldUpdate(f2)){
				  // Java files under java/text/resources and names containing
				  // "DecompositionIterator" are never parsed.
				  if (!fse.scanClasses && (fi.endsWith(".java"))
					 && (fi.indexOf(
					      "java"+File.separator+"text"+File.separator+"resources"
					     )<0)
					 &&   (fi.indexOf("DecompositionIterator")<0)
					) {
					status.setDone(doneCnt++);
					status.setText("cleaning Up "+o.toString());
					fileReg.get(fi).cleanUp(inf);
					status.setText("parsing "+o.toString());
					ff=parse(fi);
					// A file with errors is listed and keeps its old time stamp, so the next build
					// retries it.
					if (errorList != null && (ff.scanCnt!=0 ||  ff.errCnt!=0)) 
					 errorList.addItemRepainting(new ListItem(o.toString()+":"+ff.scanCnt
					   +" "+ff.errCnt));
					else{
							fileReg.get(fi).updateTime();
					};
					}else
             				   if (fse.scanClasses && (fi.endsWith(".class"))) {
					status.setDone(doneCnt++);
					status.setText("cleaning Up "+o.toString());
					fileReg.get(fi).cleanUp(inf);
					status.setText("scanning "+o.toString());
	            	  ClassFileReader cfr=new ClassFileReader(); 
	            	  cfr.scanFile((File)o); 
					fileReg.get(fi).updateTime();
					}else if ((fi.endsWith(".jar")) || (fi.endsWith(".zip")) ) {
					// First counts the class entries for progress reporting, then reads and scans
					// each one.
					status.setDone(doneCnt++);
						int k=0;
						ZipFile zf=new ZipFile(fi);
						for (Enumeration en = zf.entries(); en.hasMoreElements() 
							&& !pleaseStop ;)
						{
						  ZipEntry ze = (ZipEntry)en.nextElement();
						  if (ze.getName().endsWith(".class") || (ze.getName().endsWith(".CLASS"))) 
							++k;
						}
						InputStream in=null;
						int j=0;
						status.setText("cleaning Up "+fi);
						status.setDone(0);
						status.setToDo(k);
						for (Enumeration en = zf.entries(); en.hasMoreElements() 
							&& !pleaseStop ;)
						{
						  ZipEntry ze = (ZipEntry)en.nextElement();
						  if (ze.getName().endsWith(".class") || (ze.getName().endsWith(".CLASS")))
						  {
							// The entry name in dotted form is matched against the exclude
							// patterns, e.g. "java/util/Vector.class" becomes
							// "java.util.Vector.class".
							String packName=ze.getName().replace('/','.');
						   if (matches(toExclude, packName)) 
							{
								System.out.println("SKIPPED:"+packName);
								++j; 
								continue;
							};
		                   try{
						   int size			= getZipEntrySize(zf,ze);
						   in=zf.getInputStream( ze);
						   String fileName=ze.getName();
						   int i=fileName.lastIndexOf('/');
						   String pack="";
						   // The class is scanned under the name archive path plus "(directory)",
						   // which is the archive-member form shouldUpdate and update recognize by
						   // its trailing ')'.
						   if (i>=0) pack=fileName.substring(0,i);
	            	  	   status.setText("scanning JAR "+packName);
						   status.setDone(j++);
						   System.out.println("zipentry size:"+size);
						   // Reads exactly the number of bytes getZipEntrySize counted.
						   byte[] b=new byte[ size];
						   for(i=0;i<b.length;i++) b[i]=(byte)in.read();
						   EditApp.WaitForIdle();
	            	       new ClassFileReader().scanFile( new ByteArrayInputStream(b)
	            	        ,fi+"("+pack+")");
						   }catch(Exception e){e.printStackTrace();}finally{try{if (in!=null) in.close();}catch(Exception e2){e2.printStackTrace();}};
			              }
	                    };
						zf.close();
						// An interrupted archive keeps its old time stamp, so the next build scans
						// it again.
						if (!pleaseStop) fileReg.get(fi).updateTime();
						status.setToDo(toScan);
			   	}
			    };
			    }catch(Exception e){ errorList.addItemRepainting(new ListItem("Internal error: in "+o.toString()+":"+e));
									 e.printStackTrace();
		                             pleaseStop=false;};
	          };
		     return SourceBase.this.pleaseStop;
          };},recurse,SourceBase.this);
	};
	// Rebuilds the class tables and frees caches only after all files are done.
	status.setDone(fileReg.files.size());
	status.setText("rebuildingIndex");
	resetIndex();
	rebuildIndex();
	IndexEntry.ClearExternalCache();
	status.setText("finished");
	JWJavaParser.freeMem();
	InputObject.ReleaseCache();
	for(int i=0; i<index.size();i++)                 
		((IndexEntry)index.at(i)).freeMem();
	status.setDone(0);
	pleaseStop=false;
	// Clearing currentThread lets build() start a new run.
	currentThread=null;
}

public FFErrorHandler getErrorHandler(){
	return errH;
}
 
/**
 * Resets the error handler, parses the stream and walks each top-level node. A parse with no nodes
 * counts as one error and adds nothing.
 */
synchronized void findFunctionsIn(JackInputStream sr, String localizationPath
	, String rootPath)
{
   updateExcludes();
   packageName=localizationPath;
   jpars=JWJavaParser.getParser();
   errH.reset();
   jpars.setErrorHandler(errH);
   jpars.setInput(sr);
   InputObject.ResetCache();
   long l;
   l=Runtime.getRuntime().freeMemory();
   jpars.parse();
   if (jpars.getInputVector()==null || jpars.getInputVector().size()==0){
		errH.errCnt++;
		return;
   };
   l=Runtime.getRuntime().freeMemory();
   if (status!=null)
   status.setText("writing to SourceBase "+rootPath);
   lastClassLine=0;
   Vector vv=jpars.getInputVector();
   // Each top-level node starts its walk at nesting level 0.
   classStack.setSize(0);
   for(int i=0;i<vv.size();i++){
   	if (vv.elementAt(i)!=null){
		level=0;
		treeWalk((InputObject)vv.elementAt(i));
	};
   }
  return;
}
Stack classStack=new Stack();
/**
 * Nesting depth tracked by treeWalk; class headers are recorded only at depth 0.
 */
int level;
static StringBuffer argBuff=new StringBuffer(20);
/**
 * Handles import, package, class, field and method nodes and recurses into the children of other
 * nodes. An exception is printed and ends the walk of that node only.
 */
void treeWalk(InputObject ieObj){
	try{
	  //track the nesting of inner classes
     switch (ieObj.intValue()){
    case 65594: level++; return;
    case 65595: level--; return;
    };
     if (ieObj.content() instanceof InputObject[]) 
  {
  	InputObject[] iv3=(InputObject[]) ieObj.content();
	switch (ieObj.intValue()){
	case 65597: //import declaration
		iv3=(InputObject[]) (ieObj.content());
		// With "*", the whole name is the package; otherwise the last segment is cut off, e.g.
		// "java.util.Vector" gives "java.util". A single name without a dot adds nothing.
		if (((InputObject)iv3[iv3.length-2]).toString().equals("*")) {
			String pack;imports.add(pack=((InputObject)iv3[1]).toString());
		}else {
			String pack=((InputObject)iv3[1]).toString();
			if ((pack.lastIndexOf('.'))>=0) imports.add(pack.substring(0,pack.lastIndexOf('.')));
		}
	break;
	case 65598: //package declaration
		iv3=(InputObject[]) (ieObj.content());
		packageName=((InputObject)iv3[1]).toString();
	break;
	case 65602: { //class or interface header
     // Headers nested inside a class body are ignored, so the members that follow are recorded
     // under the class held in cd.
     if (level>0) return;
     if (ieObj.linePosition()>=lastClassLine){
     lastClassLine=((InputObject)iv3[iv3.length-1]).linePosition();
     cd=new ClassDescription();
     iv3= (InputObject[]) ieObj.content(); int lin=0;
	     // If the first child is neither of the two keyword ids, it holds the modifiers.
	     if ( (((InputObject)iv3[lin]).intValue()!=65559)
       	   && (((InputObject)iv3[lin]).intValue()!=65540)
       ) cd.readModifiersFrom((InputObject)iv3[lin++]);
     cd.isInterface=((InputObject)iv3[lin]).intValue()==65540;
     lin++;
     cd.className=
		cd.readClassNameFrom(((InputObject)iv3[lin++]));
    
     // After the name, a 65546 child is followed by the superclass name and one more child that is
     // skipped; for an interface the same clause is read as its interface list instead.
     if (lin<iv3.length){
         lin++;
         if (((InputObject)iv3[lin-1]).intValue()==65546 && !cd.isInterface) {
            cd.superClass=((InputObject)iv3[lin++]).toString();
            lin++;
         }
         if (lin<iv3.length){
          cd.readInterfacesFrom((InputObject)iv3[lin++]);
         }
     };
     cd.pack=packageName;
     // Positions hold a 1-based start line and column and a 1-based end line, with the end column
     // just past the last child.
     cd.dp=new DocumentPosition(currentPath,ieObj.linePosition()+1,ieObj.colPosition()
		, iv3[iv3.length-1].linePosition()+1
		, iv3[iv3.length-1].colPosition()+iv3[iv3.length-1].length()
		 );
     add(cd);
       }
	break;
	}
	case 65607: { //field declaration
			  FieldDescription fd= new FieldDescription();
              InputObject[] iv4= (InputObject[]) ieObj.content();
	          fd.pack=packageName;
              // Relies on a class header having been seen, since the field takes cd's class name.
              fd.className=cd.className;
              fd.dp=new DocumentPosition(currentPath,ieObj.linePosition()+1,ieObj.colPosition()
		, iv4[iv4.length-1].linePosition()+1
		, iv4[iv4.length-1].colPosition()+iv4[iv4.length-1].length()
		 );
	      int lin2=0;
	      if ( ((InputObject)iv4[lin2]).intValue()
                    ==65601) 
              fd.readModifiersFrom( (InputObject)iv4[lin2++]);
          // Members of an interface get bit 1 and lose the bits in 0x102.
          if (cd.isInterface()){
			//interface members are public
			fd.modifier|= 1;
			fd.modifier&= ~0x102;
          };
      
	      fd.typeClass
		  =fd.readClassNameFrom( (InputObject)iv4[lin2]);
          fd.typePack=fd.readPackNameFrom( (InputObject)iv4[lin2]);
		  lin2++;
		 // A declaration with several names is split by FieldDescription.ConstructFrom into one
		 // declaration per name.
		 if (((InputObject)iv4[lin2]).intValue()==65609) {
            Vector v=FieldDescription.ConstructFrom(iv4[lin2],fd);
            for(int kk=0;kk<v.size();kk++) add((Declaration)v.elementAt(kk));
            return;
         }
          fd.name=((InputObject)iv4[lin2]).toString();
          add(fd);
	return;
	}
	case 65623:
	case 65624: { //method declaration
              MethodDescription md= new MethodDescription();
              // The header parts are the content of the node's first child.
              iv3= (InputObject[]) ((InputObject[]) ieObj.content())[0].content();
              md.pack=packageName;
              md.className=cd.className;
              md.dp=new DocumentPosition(currentPath,ieObj.linePosition()+1,ieObj.colPosition()
		, iv3[iv3.length-1].linePosition()+1
		, iv3[iv3.length-1].colPosition()+iv3[iv3.length-1].length()
		 );
			  // java.oos nests the plain header in one with "throws ..." (or "[]") after it
			  while (iv3[0].intValue()==((InputObject[]) ieObj.content())[0].intValue())
				  iv3=(InputObject[]) iv3[0].content();
			  int lin=0;
	          if ( ((InputObject)iv3[lin]).intValue()
                    ==65601) 
	          md.readModifiersFrom((InputObject)iv3[lin++]);
          if (cd.isInterface()){
			  //interface members are public
			  md.modifier|= 1;
			  md.modifier&= ~0x102;
          };
          
          // Only the 65623 form carries a return type; for the other form typeClass and typePack
          // are empty.
          if (ieObj.intValue()==65623){
          md.typeClass=md.readClassNameFrom( (InputObject)iv3[lin]);
		  md.typePack=md.readPackNameFrom( (InputObject)iv3[lin]);
		  lin++;
          }
          else{
		    md.typeClass=""; md.typePack="";
          }
	      md.name=iv3[lin++].toString();
	      lin++; //for bracket
          // A 65583 child right after the bracket means an empty parameter list; otherwise the
          // children's text is joined with single spaces.
          if (iv3[lin].intValue()==65583)
	        md.argString="";
          else{
		  InputObject[] ia=(InputObject[])iv3[lin].content();
		  argBuff.setLength(0);
		  for (int iii=0;iii<ia.length;iii++) 
			  if (iii==ia.length-1) argBuff.append(ia[iii].toString());
			  else {argBuff.append(ia[iii].toString()); 
			      	argBuff.append(" ");
			       };
	      md.argString=argBuff.toString();
          }
          add(md);
	    return;
	}
	default:
	break;
   };
	    // Recurses only into non-EOF nodes that have children and a symbol known to the parser.
	    if (ieObj.intValue()!=InputObject.EOF.intValue()
		&& iv3.length>0 && iv3[0] instanceof InputObject
	    && jpars.symbolFor(ieObj.intValue()) != null){
	      for(int  ii=0;ii<iv3.length ; ii++)
	        treeWalk( iv3[ii] );
    }
   }
   }catch(Exception e){e.printStackTrace();};
}

/**
 * Rejects names ending in "_arch" and everything in directories ending in RCS, rcs, JSRS or jsrs;
 * accepts only .java and .class files and directories.
 */
public boolean accept( File dir,String name){
  String name1=name.toLowerCase();
  if (name1.endsWith("_arch") 
      || dir.getAbsolutePath().endsWith("RCS")
      || dir.getAbsolutePath().endsWith("rcs")
      || dir.getAbsolutePath().endsWith("JSRS")
      || dir.getAbsolutePath().endsWith("jsrs")
      ) 
  return false;
  if(name1.endsWith(".java")
  || name1.endsWith(".class")
  || (new File(dir,name)).isDirectory()
    ) return true;
  return false;
}
/**
 * Writes each class entry to "sourcebase.dump" and prints the full index to standard output.
 */
void dump(){
try{out=new DataOutputStream(new FileOutputStream(new File("sourcebase.dump")));}catch(Exception e){};
  classDefs.forAll( new JIterationFunc() { 
    public boolean func( Object obj){
      try{out.writeUTF( obj.toString()+"\n");}
      catch(Exception e){};
      return false; 
  };});
  for(int i=0;i<index.size();i++) System.out.println(index.at(i).toString());
  try{out.close();}catch(Exception e){};
}
}
