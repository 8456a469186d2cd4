/*
 * Keeps named binary entries in memory and saves or loads them all as one file. Callers write an
 * entry through a DataOutputStream from createStream and read one through a DataInputStream from
 * getStream. Names are either an owner's simple class name or a given string, with this writer's
 * dotted prefix in front. Entries written this session are MyBA buffers, while entries read by
 * load are byte arrays, and save accepts both. copy makes a prefixed view over the same table, and
 * mergeBeforeSave fills in entries this writer lacks from another writer.
 */
package synevia.tools;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class PropWriter {                                                                          // PropWriter
  /**
   * Maps each full entry name to either a MyBA written this session or a byte array read by load.
   */
  Hashtable entries=new Hashtable();
  /**
   * Names created more than once. save only prints a warning for these.
   */
  Hashtable doubles=new Hashtable();
  /**
   * Empty for a writer built directly; copy sets it.
   */
  String prefix="";

  //-----------------------------------------------------------------------
  public DataOutputStream createStream(Object OwnerCls){                      // create | Owner
    String props=OwnerCls.getClass().getName();
    int idx=props.lastIndexOf(".");
    // Keeps only the simple class name, for example plugins.BookmarkPlugin becomes BookmarkPlugin.
    // Two classes with the same simple name therefore share one entry.
    if(idx>=0) props=props.substring(idx+1);
    return createStream(props);
  }
  public DataOutputStream createStream(String name){                          // create
    MyBA bOut=new MyBA();
    // With prefix "a" and name "b" the key is "a.b"; an empty prefix uses the name alone.
    String pName=prefix.length()==0?name:new StringBuffer(String.valueOf(prefix)).append(".").append(name).toString();
    // A repeated name replaces the earlier buffer and its data. The name is recorded in doubles so
    // that save can report it.
    if(entries.get(pName)!=null) doubles.put(pName,bOut);
    entries.put(pName,bOut);
    return new DataOutputStream(bOut);
  }
  //-----------------------------------------------------------------------
  public DataInputStream getStream(Object OwnerCls){                          // get
    String props=OwnerCls.getClass().getName();
    int idx=props.lastIndexOf(".");
    if(idx>=0) props=props.substring(idx+1);
    return(getStream(props));
  }
  //-----------------------------------------------------------------------
  public boolean containsEntry(String OwnerName){    // does it contain the entry ???
    String pName=prefix.length()==0?OwnerName:new StringBuffer(String.valueOf(prefix)).append(".").append(OwnerName).toString();
    if(entries.get(pName)==null) return false; else return true;
  }
  //-----------------------------------------------------------------------
  public DataInputStream getStream(String name){                              // get
    String pName=prefix.length()==0?name:new StringBuffer(String.valueOf(prefix)).append(".").append(name).toString();
    byte []b=(byte[])entries.get(pName);
    // An unknown name reads as an empty stream, so the caller's first read throws EOFException.
    if(b==null) b=new byte[0];
    ByteArrayInputStream bIn=new ByteArrayInputStream(b);
    return new DataInputStream(bIn);
  }
  //-----------------------------------------------------------------------
  public void mergeBeforeSave(PropWriter fMan){                               // mergeBeforeSave
    // Keys are taken as full names, so neither writer's prefix is applied.
    for(Enumeration em=fMan.entries.keys();em.hasMoreElements();){
      String key=em.nextElement().toString();
      byte [] buf=(byte [])fMan.entries.get(key);
      // Empty source entries are skipped and never overwrite anything here.
      if(buf==null || buf.length<=0) continue;
      MyBA bOut=(MyBA)entries.get(key);
      // Copies only keys that this writer lacks or whose buffer is empty, so existing data here is
      // kept.
      if(bOut==null || bOut.getBuf().length==0){
        System.out.println(new StringBuffer("PROPWRITER MERGE:").append(key).toString());
        entries.put(key,new MyBA(buf));
      }
    }
  }
  //-----------------------------------------------------------------------
  public PropWriter copy(String name){                              // PropWriter.copy
    PropWriter f=new PropWriter();
    // The copy shares the entries table, so whatever is written through it is saved with this
    // writer. doubles starts empty in the copy.
    f.entries=entries;
    // Names nest: a copy named "x" of a writer with prefix "a" uses "a.x", and a copy of that uses
    // "a.x.y".
    f.prefix=prefix.length()>0?new StringBuffer(String.valueOf(prefix)).append(".").append(name).toString():name;
    return f;
  }
  //-----------------------------------------------------------------------
  public void save(String fName) throws Exception{                            // save
    System.out.println(new StringBuffer("PROPWRITER SAVE:").append(fName).toString());
    FileOutputStream fOs=new FileOutputStream(fName);
    DataOutputStream dOs=new DataOutputStream(fOs);
    try{
    // Records come out in Hashtable enumeration order, which is unspecified; load does not depend
    // on the order.
    for(Enumeration em=entries.keys();em.hasMoreElements();){
      String key=(String)em.nextElement();
      Object o=entries.get(key);
      // Loaded arrays are written whole, while session buffers contribute only getCount bytes of
      // getBuf.
      byte [] buf=o instanceof byte[]?(byte[])o:((MyBA)o).getBuf();
      int cnt=o instanceof byte[]?buf.length:((MyBA)o).getCount();
      // Empty entries are left out of the file.
      if(cnt<=0) continue;
      if(doubles.get(key)!=null) System.out.println(new StringBuffer("---------------- DOUBLED STREAM:").append(key).toString());
      // Each record is an int length, the raw bytes, then the key as modified UTF-8, which is the
      // order load reads back.
      dOs.writeInt(cnt);
      dOs.write(buf,0,cnt);
      dOs.writeUTF(key);
      System.out.println(new StringBuffer("PROP SAVED:").append(key).append(" count:").append(cnt).toString());
    }
    }finally{ fOs.close(); }
  }
  //-----------------------------------------------------------------------
  public void load(String fName) throws Exception{                            // load
    System.out.println(new StringBuffer("PROPWRITE LOAD:").append(fName).toString());
    FileInputStream fIs=new FileInputStream(fName);
    DataInputStream dIs=new DataInputStream(fIs);
    // Reads records until the file ends. EOFException at a record boundary is the normal exit; a
    // file cut mid-record also ends this way, and the partial record is dropped.
    try{ for(;;){
      int cnt=dIs.readInt();
      byte [] buf=new byte[cnt];
      dIs.readFully(buf,0,cnt);
      String key=dIs.readUTF();
      // A loaded array replaces any entry already held under the same key.
      entries.put(key,buf);
      System.out.println(new StringBuffer("PROP LOADED:").append(key).append(" count:").append(cnt).toString());
    }} catch(EOFException e){
    } finally{
      fIs.close();
    }
  }
}
