/*
 * Searches files for a fixed string and collects one result row per match. doGrep builds a file
 * list, which is either a directory's entries that pass the filter or the single file given. It
 * then calls initFor to index the pattern and runs findString on a reader that EditApp supplies
 * for each file, recursing into subdirectories on request. initFor and findString share the table,
 * length and findString fields, so initFor has to run before any search. accept is the default
 * filter.
 */
package editapp;

import DalbeRen.JUnsafeTable;

import BriteZo.VFile;

import ZenviBex.JApplication;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Reader;
import java.util.Vector;

import alvatix.FileType;

public class JGrep implements FilenameFilter
  {
   JUnsafeTable table;
   int length;
   String findString;
   
   /**
    * Passes a fresh JGrep as the filter, so accept decides which directory entries are searched.
    */
   public Vector doGrep( File aFile, String findString, boolean lSubDirs, boolean lCaseSen, Vector results, EditApp ea, boolean binary )
     {
      return doGrep( aFile, findString, lSubDirs, lCaseSen, results, ea, binary, new JGrep() );
     }
   
   public Vector doGrep( File aFile, String findString, boolean lSubDirs, boolean lCaseSen, Vector results, EditApp ea, boolean binary, FilenameFilter fn )
     {
      File[] fileList = null;
      Reader fis = null;

      if (aFile.isDirectory())
       {
        String[] files = aFile.list( fn );
        fileList = new File[files.length];
        for (int i=0; i<files.length; i++)
         {
          fileList[i] = new File(aFile,files[i]);
         }
       }
      else { fileList = new File[1]; fileList[0] = aFile; }

      // For a case-insensitive search both sides end up in upper case: the pattern is converted
      // here and findString converts each character it reads.
      initFor( lCaseSen ? findString : findString.toUpperCase() );

      for (int i=0; i<fileList.length; i++)
       {
        if (!fileList[i].isDirectory())
         {
          try
           {
            fis = ea.getReaderFor(fileList[i], binary);
            findString( fis, lCaseSen, results, fileList[i].getAbsolutePath() );
           } catch (Exception e)     
                 {
                  // A file that fails to open or read is reported and skipped, and the loop
                  // continues with the next entry.
                  JApplication.Pln(e);
                 } finally { try { fis.close(); } catch (Exception e) {e.printStackTrace(); }}
         }
        else
         {
          // The recursive call passes the unconverted findString parameter, not the field, so the
          // case conversion is applied afresh at each level.
          if (lSubDirs) doGrep( fileList[i], findString, lSubDirs, lCaseSen, results, ea, binary, fn);
         }
       }
      return results;
     }
        
   /**
    * Maps each character code to the ascending list of its positions in the pattern, e.g. "abca"
    * gives a→[0,3], b→[1], c→[2].
    */
   public void initFor( String aString )
     {
      table = new JUnsafeTable( 2*aString.length() );
      for (int i=0; i< aString.length(); i++)
       {
        Integer c = new Integer( aString.charAt(i) );
        if (table.get(c)==null) table.put( c , new Vector(3));
        ((Vector) table.get(c)).addElement( new Integer(i) );
       }
      length = aString.length(); findString = aString;
     }
   /**
    * Skip search: the text character at pos is tested at every pattern position holding that
    * character, which covers every window containing pos. Then pos jumps by length, or by length
    * minus the matching position. Results carry 1-based lines.
    */
   public void findString( Reader fis, boolean sensitive, Vector results, String fName )
     {
      int pos=length-1,i=0,j,k,l,m;
      // Ring buffers of 4*length slots. A step reads only indices pos-length+1 to pos+2*length-1,
      // a span of 3*length-1, so needed slots are not overwritten; with length 5 that is 14 of 20.
      int chars[] = new int[length*4];
      int lines[] = new int[length*4];
      int columns[] = new int[length*4];
      int actline = 0, actcol = 0;
      boolean valid;
      int size = length*4;
      while (true)
       {
        // fill the ring buffer up to two pattern lengths beyond the current position
        while (i<pos+length*2)
         {
          try { 
               // End of stream returns -1, which the char cast turns into 0xFFFF in this branch;
               // the end test therefore checks both values.
               if (!sensitive) chars[i%size] = Character.toUpperCase((char) fis.read());
               else chars[i%size] = fis.read(); 
               actcol++;
               if ((char) chars[i%size]=='\n') { actline++; actcol=0; }
               lines[i%size] = actline;
               columns[i%size] = actcol;
               i++;
              }
          catch (Exception e) {  chars[i%size] = -1; i++; }
         }
        Integer key = new Integer(chars[ pos%size ]);
        if (table.get(key)!=null)
         {
          Vector temp = (Vector) table.get(key); int lp=0;
          for (k=0; k<temp.size(); k++)
           {
            j= ((Integer) temp.elementAt(k)).intValue();
            valid = true;
            for (l=1; l<=j; l++)
             {
              if (chars[(pos-l)%size] != (int) findString.charAt(j-l)) { valid=false; break; }
             }
            if (valid)
             {
              for (m=1; m<length-j; m++)
               {
                if (chars[(pos+m)%size] != (int) findString.charAt(j+m)) { valid=false; break; }
               } 
             }
            if (valid)
             {
              lp=j;
              Integer iline = new Integer(1+lines[(pos-j)%size]);
              Integer icol = new Integer(columns[(pos-j)%size]);
              Object a[] = new Object[6];
              a[0]=VFile.NameWithExtension(fName);
              a[1]=new StringBuffer().append(iline).append(":").append(icol).toString();
              a[2]=fName;
              a[3]="not set";
              a[4]=icol;
              a[5]=iline;
              results.addElement(a);
             }
           }
          // After a hit at j the next pos is just past the match, e.g. length 4 with a hit at j=1
          // on pos 10 covers 9..12, so the next pos is 13.
          pos += length-lp;
         }
        else pos += length;
        if (chars[pos%size] == -1 || chars[pos%size] == 0xFFFF) break;
       }
     }
   /**
    * Accepts .java names in any case, extensions whose FileType is a source type, and directories,
    * so that doGrep can recurse.
    */
   public boolean accept( File directory, String name )
    {
     boolean res=false;
     String n = name.toLowerCase();
     FileType ft = FileType.Named(VFile.Extension(n));
     res= n.endsWith(".java")||(ft!=null && ft.isSource())||
     new File(directory,name).isDirectory();
     return res;
    }
  }
