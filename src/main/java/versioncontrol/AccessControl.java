/*
 * Tracks per-file edit locks for several users, and every method that touches the lock files is
 * synchronized on the instance. setUserPath must run before setLock, because it fixes the root
 * that file names are checked against and stripped from when lock names are built. getOwner is the
 * one reader of a lock, and setLock and clearLock ask it first, so a lock can be changed only by
 * its current owner or by anyone when it is free.
 */
package versioncontrol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * File based locking: each lock is a ".lock" file in the lock directory
 * holding the owner, and every lock change is appended to a ".hist" file
 * in its "history" subdirectory.
 */
public class AccessControl {
    String lockDirectory;
    String userPath;
    /**
     * The root as the caller gave it; userPath holds its flattened, upper-cased form.
     */
    String originalUserPath;

    public AccessControl(String _lockDirectory) {
	setLockDirectory(_lockDirectory);
    }

    public synchronized void setLockDirectory(String _lockDirectory) {
	lockDirectory=_lockDirectory;
	// The directory name is stored even when the directory does not exist, but the history
	// subdirectory is created only when it does.
	File f = new File(_lockDirectory);
	// if directory does not exist
	if (!f.exists() || !f.isDirectory()) 
	    return;
		
	// create history directory
	f = new File(_lockDirectory+File.separator+"history");
	f.mkdir();
    }
    public synchronized String getLockDirectory() {
	return lockDirectory;
    }

    public void setUserPath(String _userPath) {
	originalUserPath=_userPath;
	// For the root "C:\proj" this gives "C__PROJ".
	userPath=privateGetLockNameFromFileName(_userPath).toUpperCase();
    }
    public String getUserPath() {
	return userPath;
    }

    String getLockNameFromFileName(String _fileName) {
	String postfix = privateGetLockNameFromFileName(_fileName);
	// The prefix test ignores case, but the cut keeps the original case: with root "C__PROJ",
	// "C:\proj\a.txt" becomes "C__proj_a.txt" and then the lock name "_a.txt". Names outside the
	// root keep their full flattened form.
	if (postfix.toUpperCase().startsWith(getUserPath())) {
	    postfix=postfix.substring(getUserPath().length());
	}
	return postfix;
    }
    String privateGetLockNameFromFileName(String _fileName) {
	// path separators and drive colons become underscores
	return _fileName.replace('/','_').replace('\\','_').replace(':','_');
    }

    public synchronized String getOwner(String _fileName) {
	String lockName = getLockNameFromFileName(_fileName);
	String lockFileName=lockDirectory+File.separator+lockName+".lock";
	File lockFile=new File(lockFileName);
	// no lock file means no owner
	if (!lockFile.exists()) {
	    return null;
	}
	try {
	    FileInputStream istr = new FileInputStream(lockFileName);
	    try {
		DataInputStream dis = new DataInputStream(istr);
		// The owner is the first UTF string in the lock file, and a read failure is reported as no
		// owner.
		String thisUser=dis.readUTF();
		return thisUser;
	    } finally {
		istr.close();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    return null;
	}
    }
    /**
     * Returns the caller's name on success and the existing owner otherwise, so callers compare
     * the result with their own name.
     */
    public synchronized String setLock(String _fileName,String _userString) {
	// Files outside the root get no lock file, yet the caller's name is returned as if the lock
	// had succeeded.
	if (!_fileName.toUpperCase().startsWith(originalUserPath.toUpperCase())) {
	    System.out.println(_fileName.toUpperCase()+" not starting with accesscontrol root:"+getUserPath().toUpperCase());
	    return _userString;
	}
	String lockName = getLockNameFromFileName(_fileName);
	String lockFileName=lockDirectory+File.separator+lockName+".lock";
	String lockFileNameHistory=lockDirectory+File.separator+"history"+File.separator+lockName+".hist";
	String owner=getOwner(_fileName);
	// A lock the same user already holds is rewritten and logged again.
	if(owner!=null&&!owner.equals(_userString)) {
	    return owner;
	}
	try {
	    FileOutputStream histificator = new FileOutputStream(lockFileNameHistory,true);
	    FileOutputStream subificator = new FileOutputStream(lockFileName);
	    // append to history and write the lock file
	    try {
		PrintStream history = new PrintStream(histificator);
		DataOutputStream lock = new DataOutputStream(subificator);
		history.println("locked   :"+_userString+",  "+DateFormat.getDateTimeInstance().format(new Date()));
		lock.writeUTF(_userString);
	    } finally {
		histificator.close();
		subificator.close();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    // After a write failure the result is whoever the lock file now names, which can be null.
	    return getOwner(_fileName);
	}
	return _userString;
    }
    public synchronized Vector listLocks(){
	// get all entries in the lock directory
	File f = new File(lockDirectory);
	String[] lckNames = f.list();
	Vector lockList;
	if ( lckNames != null && lckNames.length>0 ) {
	    lockList=new Vector(lckNames.length);
	} else {
	    lockList=new Vector(1);
	    return lockList;
	}
	// Each readable .lock file adds its owner's name, so a user holding several locks appears
	// several times; unreadable files are skipped.
	for (int i=0; i < lckNames.length; i++)
	    {
		// add existing locks to list
		if (lckNames[i].endsWith(".lock")) {
		    try {
			FileInputStream istr = new FileInputStream(lockDirectory+File.separator+lckNames[i]);
			try {
			    DataInputStream dis = new DataInputStream(istr);
			    lockList.addElement(dis.readUTF());				
			} finally {
			    istr.close();
			}
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}			
	    }
	return lockList;
    }
    /**
     * Returns null when the lock was removed or never existed. Otherwise returns the current owner
     * and leaves the lock in place.
     */
    public synchronized String clearLock(String _fileName,String _userString){
	String lockName = getLockNameFromFileName(_fileName);
	String lockFileName=lockDirectory+File.separator+lockName+".lock";
	String lockFileNameHistory=lockDirectory+File.separator+"history"+File.separator+lockName+".hist";
	String owner=getOwner(_fileName);
	if(owner!=null&&!owner.equals(_userString)) {
	    return owner;
	}
	// This is also reached when no lock exists, and an unlocked entry is still appended to the
	// history.
	try {
	    FileOutputStream histificator = new FileOutputStream(lockFileNameHistory,true);
	    try {
		// write history and delete file
		PrintStream history = new PrintStream(histificator);
		history.println("unlocked :"+_userString+",  "+DateFormat.getDateTimeInstance().format(new Date()));
		(new File(lockFileName)).delete();
	    } finally {
		histificator.close();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    return getOwner(_fileName);
	}
	return null;
    }
}
