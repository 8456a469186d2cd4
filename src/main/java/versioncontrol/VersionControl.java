/*
 * Records successive versions of text files as line diffs in a JSRS folder beside each file.
 * makeVersion compares a file with its stored copy, a file whose name ends in .last, and then
 * saveDiffs appends the unmatched lines and a header record to a .diff file. After that the .last
 * copy is overwritten with the current text. iterate walks the .diff records through their forward
 * pointers, and historyFor collects them. restoreDocument rebuilds an older version by applying
 * the stored diffs backward, starting from the .last copy.
 */
package versioncontrol;

import DalbeRen.DirIterator;
import DalbeRen.JIterationFunc;
import DalbeRen.JUnsafeArray;

import BriteZo.VFile;
import BriteZo.VVolume;

import ZenviBex.Confirm;

import Jxe.TextDocument;

import java.awt.Frame;
import java.io.File;
import java.io.FilenameFilter;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * Also serves as the filename filter that decides which files a directory version visits.
 */
public class VersionControl implements FilenameFilter {

	/**
	 * Holds the extension suffixes matched by accept; it must be set before any directory is
	 * versioned, because accept reads it without a null check.
	 */
	Vector fileTypes;

  public void setFileTypes(Vector types)
  {fileTypes=types;}

  public Vector getFileTypes()
  {return fileTypes;}

	/**
	 * Makes both slash kinds the platform separator, so later name extraction and codeName see one
	 * separator only.
	 */
	public String normalizeDir(String f)
	{
		if (File.separatorChar!='/')
			f=f.replace('/',File.separatorChar);
		if (File.separatorChar!='\\')
			f=f.replace('\\',File.separatorChar);
		return f;
	}
	/**
	 * For a file named EditApp.java with ext ".last", the result is dir/JSRS/EditApp_java.last;
	 * returns null only when create is set and making the directory throws.
	 */
	public String getVCFileFor(String f, String ext,boolean create)
	{  f=normalizeDir(f);
	   String dir=VFile.ExtractDir(f);
	   String vcdir=dir+File.separator+"JSRS"+File.separator;
	   if (create)
	   try
	   {
		 (new File(vcdir)).mkdirs();
	   }catch (Exception e) {
		 Confirm.ModalMsg(new Frame(),"Fatal error",
		 new String[]{"Unable to create the VersionControl"
		 +" directory:",vcdir+"  .","Ensure write access is enabled."});
		 e.printStackTrace();
		 return null;
		}
	   String n=VFile.NameWithExtension(f);
	   return vcdir+codeName(n)+ext;
	}
    public void checkIn(File file,String comment) throws Exception
    {
		makeVersion(file,comment,System.currentTimeMillis());
	}
	public void checkOut(File file,String comment) throws Exception
	{

	}
    public void makeVersion(File file,String comment) throws Exception
	{
		makeVersion(file,comment,System.currentTimeMillis());
	}
	/**
	 * A directory is versioned file by file through the filter; for a plain file, the first call
	 * only stores the copy and writes a header record without diff lines.
	 */
	void makeVersion(File file,String comment,long time) throws Exception
	{
		if (file.isDirectory())
		{
		  makeVersionDir(file,comment,time);
		  return;
		}
		TextDocument doc=new TextDocument();
		doc.init(null);
		File former=new File(getVCFileFor(file.getAbsolutePath(),".last",true));
		TextDocument doc2=null;
		File other=null;
		if (!former.exists())
		{  VFile.Copy(file,former);
		   other=file;
		   System.out.println("FIRST FILE former:"+
		   former.getAbsolutePath()+" "+file.getAbsolutePath());
		   saveDiffs(comment,other,time,new File(getVCFileFor(file.getAbsolutePath(),".diff",true)),
		   null,
		   null,
		   null);
		   return ;
		}
		else
		{
		  doc2=new TextDocument();
		  doc2.init(null);
		  doc.coreLoad(former);
		  doc2.coreLoad(file);
		  other=file;
		  System.out.println("doc.diffTo former: "+former.getAbsolutePath()+
		  " \n       other:"+file.getAbsolutePath());
		  // Each row pairs an old line index with a new line index (row[0] old, row[1] new);
		  // saveDiffs treats these rows as the lines the two versions share.
		  int diff[][]=doc.diffTo(doc2);
		  JUnsafeArray dv=new JUnsafeArray(diff.length);
		  for (int i=0;i<diff.length;i++)
			dv.add(diff[i]);
		  System.out.println("diff length "+diff.length);
		  System.out.println("diffvector size "+dv.size());
		  // saveDiffs walks the rows with one forward cursor, so both columns must strictly
		  // increase; a row that breaks this is dropped, and i is stepped back to recheck the row
		  // that now sits at that place.
		  for (int i=1;i<dv.size();i++)
			{
			  if (((int[])dv.at(i))[0]<=((int[])dv.at(i-1))[0])
			  {
				System.out.println("vcontrol:: fehler in diff links"+((int[])dv.at(i))[0]+"=>"+((int[])dv.at(i))[1]);
				System.out.println();
				System.out.println();
				System.out.println();
				System.out.println();
				dv.remAt(i);
				i--;
				continue;
			  }
			  if (((int[])dv.at(i))[1]<=((int[])dv.at(i-1))[1])
			  {
				System.out.println("vcontrol:: fehler in diff rechts"+((int[])dv.at(i))[0]+"=>"+((int[])dv.at(i))[1]);
				System.out.println();
				System.out.println();
				System.out.println();
				System.out.println();
				dv.remAt(i);
				i--;
			  }
			}
		  // The stored copy is replaced only after the diff is computed, since doc was loaded from
		  // it.
		  VFile.Copy(file,former);
		  saveDiffs(comment,other,time,new File(getVCFileFor(file.getAbsolutePath(),".diff",false)),
		  dv,
		  doc,
		  doc2);
		}
	}
	/**
	 * Starts from the newest text and undoes entries from the end down to id; entries whose file
	 * name differs are skipped, so a directory-wide history can be passed in.
	 */
	public TextDocument restoreDocument(JUnsafeArray v,int id,String dir)
	{
	  String n=normalizeDir((((FileDiffEntry)v.at(id)).fileName));
	  n=VFile.NameWithExtension(n);
	  String fn=dir+File.separator+n;
	  File former=new File(this.getVCFileFor(fn,".last",false));
	  TextDocument doc=new TextDocument();
	  doc.init(null);
	  doc.coreLoad(former);
	  for (int i=v.size()-1;i>=id;i--)
	  {   String n2=((FileDiffEntry)v.at(i)).fileName;
		  n2=normalizeDir(n2);
		  n2=VFile.NameWithExtension(n2);
		  if (n2.equals(n))
		   ((FileDiffEntry)v.at(i)).applyBackwardTo(doc);
	  }
	  return doc;
	}
	public TextDocument restoreDocument(JUnsafeArray v,int id)
	{
	  String n=((FileDiffEntry)v.at(id)).fileName;
	  return restoreDocument(v,id,VFile.ExtractDir(normalizeDir(n)));
	}
	/**
	 * Each record holds a next pointer (-1 while last), the time, the comment, the path and a
	 * trailing back pointer to its own start. Diff data overwrites the previous record's back
	 * pointer, so it sits right after that record's header.
	 */
	public void saveDiffs(final String comment,final File file,long time,
	 File diffs,final JUnsafeArray diffVector,
	final TextDocument doc,final TextDocument doc2) throws Exception
	{
	  RandomAccessFile out=new RandomAccessFile(diffs,"rw");
	  try {
		long fp2=0;
		long len=out.length();
		// The trailing long holds the start of the previous record, whose next pointer is patched
		// below; writing resumes over that long.
		if (len>0)
		{ out.seek(len-8); // FilePointer steht jetzt am Anfang des
						   // PositionsFeldes
			fp2=out.readLong();
			out.seek(len-8);
		}
		else  // DiffFile ist leer
		out.seek(len);
		int p=0;
		int cnt=0;
		if (doc!=null)
		{
		  p=0;
		  for (int i=0;i<doc.size();i++)
		  {
			if (p<diffVector.size())
				if (((int[])diffVector.at(p))[0]==i)
			{  p++; continue;
			}
		    cnt++;
		  }
		  out.writeInt(cnt);
		  cnt=0;
		  p=0;
		  for (int i=0;i<doc2.size();i++)
		  {
			if (p<diffVector.size())
				if (((int[])diffVector.at(p))[1]==i)
			{  p++; continue;
			}
			cnt++;
		  }
		  out.writeInt(cnt);
		  p=0;
		  for (int i=0;i<doc.size();i++)
		  {
			if (p<diffVector.size())
				if (((int[])diffVector.at(p))[0]==i)
			{  p++; continue;
			}
			out.writeInt(i);
			out.writeUTF(doc.lineAt(i).toString());
		  }
		  p=0;
		  for (int i=0;i<doc2.size();i++)
		  {
			if (p<diffVector.size())
			  if (((int[])diffVector.at(p))[1]==i)
			{  p++;continue;}

			out.writeInt(i);
			out.writeUTF(doc2.lineAt(i).toString());
		  }


		  // The new header begins here, and the previous record's next field is set to point at
		  // it.
		  long fileEntry=out.getFilePointer();
		  out.seek(fp2);
		  out.writeLong(fileEntry);
		  out.seek(out.length());
		}
		// npos is saved as the trailing back pointer, so the next append can find this record's
		// next field.
		long npos=out.getFilePointer();
		out.writeLong(-1);  // Ende der diff Liste
		out.writeLong(time);
		out.writeUTF(comment);
		out.writeUTF(file.getAbsolutePath());
		out.writeLong(npos); // writes a back-ptr to the fp2
	  }
	  finally { out.close();}
	}
	void makeVersionDir(File file,final String comment,final long time) throws Exception
	{
	  JIterationFunc itfunc=new JIterationFunc()
	  {
		public boolean func(Object o)
		{
		  try {
				VersionControl.this.makeVersion((File)o,comment,time);
			} catch (Exception e) {e.printStackTrace();}
		  return false;
		}
	  };
	  DirIterator.Iterate(file,itfunc,true,this);
	}
	/**
	 * Records are read from offset 0 and follow their next pointers. The walk stops when the
	 * callback returns true or after the record whose pointer is negative.
	 */
	public void iterate(String fsrc,JIterationFunc func) throws Exception
	{
	  RandomAccessFile fp=new RandomAccessFile(getVCFileFor(fsrc,".diff",false),"r");
	  try {
	  long npos=0;
	  long last=fp.length();
	  FileDiffEntry fe;
	  do {
		fp.seek(npos);
		npos=fp.readLong();
		// The flag tells the entry that this is the last record, so it is followed by a back
		// pointer instead of diff data.
		fe=new FileDiffEntry(fp,npos<0);
		if (func.func(fe))
		  return;
	  }while (npos>=0);
	  }
	  finally {fp.close();}
	}
	public void iterateCoded(String fsrc,JIterationFunc func) throws Exception
	{
	  fsrc=VFile.StripDoubleSeps(fsrc,File.separatorChar).toString();
	  RandomAccessFile fp=new RandomAccessFile(fsrc,"r");
	  try {
	  long npos=0;
	  long last=fp.length();
	  FileDiffEntry fe;
	  do {
		fp.seek(npos);
		npos=fp.readLong();
		fe=new FileDiffEntry(fp,npos<0);
		if (func.func(fe))
		  return;
	  }while (npos>=0);
	  }
	  finally {fp.close();}
	}
	/**
	 * For a directory, entries from every .diff file in its JSRS folder are gathered in
	 * file-listing order; for a file, its own entries are returned.
	 */
	public JUnsafeArray historyFor(String fsrcf) throws Exception
	{
	  File fsrc=new File(fsrcf);
	  if (fsrc.isDirectory())
	  {
		File f2=new File(fsrcf+File.separator+"JSRS");
		String fl[]=f2.list();
		final JUnsafeArray res=new JUnsafeArray(200);
		for (int i=0;i<fl.length;i++)
		{
		  if (fl[i].endsWith(".diff"))
		  {
		    String qq=f2.getAbsolutePath()+File.separatorChar+fl[i];
			iterateCoded(qq,new JIterationFunc()
			{ public boolean func(Object o)
			  {
				res.add(o);
				return false;
			  }
			});
		  }
		}
		return res;
	  }
	  else
	  {
	    JUnsafeArray v=new JUnsafeArray(30);
		// Long.MIN_VALUE lets every entry pass the date filter.
		internalHistoryFor(fsrcf,Long.MIN_VALUE,v);
		return v;
	  }
	}
	/**
	 * Adds only the entries dated at or after time; the callback always returns false, so the
	 * whole chain is read.
	 */
	void internalHistoryFor(String fsrcf,final long time,final JUnsafeArray res) throws Exception
	{
	  JIterationFunc jf=new JIterationFunc()
	  { public boolean func(Object o)
		{
		  if (((FileDiffEntry)o).date>=time)
			res.add(o);
		  return false;
		}
	  };
  	  this.iterate(fsrcf,jf);
	}
	/**
	 * Turns a name into a single flat file name by mapping separators, dots and colons to
	 * underscores.
	 */
	String codeName(String original)
	{
	  return VFile.StripDoubleSeps(original,File.separator.charAt(0)).toString().
	  replace(File.separator.charAt(0),'_').replace('.','_').replace(':','_');
	}
	public static void main(String[] args)
	{
	  TextDocument d=new TextDocument();
	  d.init(null);
	  VVolume.New("history","g:\\tmp");
	  d.coreLoad(new File("g:\\j11\\projects\\Edit\\EditApp.java"));
	  VersionControl v=new VersionControl();
	  try {
	  v.makeVersion(d.getFile(),"1st");
	  JUnsafeArray hv=v.historyFor(d.getFile().getAbsolutePath());
	  for (int i=0;i<hv.size();i++)
		 ((FileDiffEntry)hv.at(i)).dump();
	  } catch (Exception e){e.printStackTrace();}
	}
	/**
	 * Directories always pass so the walk can descend into them. Files pass when their lowercased
	 * name ends with a listed suffix, so a suffix holding capitals never matches.
	 */
	public boolean accept(File dir,String name)
	{
	  String checkfile=name.toLowerCase();
	  if ((new File(dir,name)).isDirectory())
		return true;
	  for (int i=0;i<fileTypes.size();i++)
	  {
		if (checkfile.endsWith(fileTypes.elementAt(i).toString()))
		  return true;
	  }
	  return false;
	}

}
