package de.synevia.file;

import BriteZo.VFile;

import Jxe.TextDocument;

import java.io.File;

/**
 * Recursively copy folders to target directory.
 * 
 * Override the shouldCopy method to not copy all files (e.g. only copy sql files).
 * Override the mapFileName method to map a filename in your output folder.
 * Put pattern and replacement values in the fields keys and values, that will do a
 * replace on all files accepted by shouldReplace.
 */
public class RecursiveFileCopier {
	
	protected String[] keys;
	protected String[] values;
	
	//---------------------------------------------------------
	/**
	 * Constructor.
	 * 
	 * @param	key		the keys to search for
	 * @param	value	the replacement values
	 */
	public RecursiveFileCopier(String[] key, String[] value) {
		this.keys=key;	
		this.values=value;	
	}
	
	//---------------------------------------------------------
	public void copyRecursive(String sourceDir,String targetDir) {
		// A directory source is mirrored into targetDir; any other source is treated as a single
		// file, and targetDir is then the full destination file path.
		File sourceFile=new File(sourceDir);
		if (sourceFile.isDirectory()==true) {
			//---- create target dir ----
			new File(targetDir).mkdirs();
			
			//---- look for subfiles
			String[] allFiles=sourceFile.list();
			// list() returns null when the directory cannot be read, so such a directory produces
			// an empty target directory and nothing else.
			if (allFiles!=null) {
				for (int i=0;i<allFiles.length;i++) {
					// Only the target side goes through mapFileName, once per path segment, for
					// directories and files alike. The source path keeps the original names.
					copyRecursive(
						sourceDir + File.separator + allFiles[i],
						targetDir + File.separator + mapFileName(allFiles[i])
					);
				}
			}
		} else {
			//---- copy file
			if (this.shouldCopy(sourceFile.getName())) {
				try {
					File dstFile=new File(targetDir);
					VFile.Copy(sourceFile,dstFile);
					// search and replace the keys if requested for this file
					if (this.shouldReplace(dstFile.getName().toLowerCase())) {
						this.replace(dstFile,keys,values);
					}
				} catch (Exception e) {
					// A failure is printed and the walk carries on with the remaining siblings.
					e.printStackTrace();
				}
			}
		}
	}
	
	//---------------------------------------------------------
	/**
	 * This method is queried to determine if the file should be copied. By default do
	 * copy all files. Let this return false to prevent the file to be copied.
	 * 
	 * @param	fileName	the file in the source directory to query
	 * @return	true, if the file should be copied
	 */
	public boolean shouldCopy(String fileName) {
		return true;
	}
	
	//---------------------------------------------------------
	/**
	 * Replace the defined keys with the defined vaules in the file
	 * 
	 * @param	fileName	the file to process
	 * @param 	key			find this and replace with value
	 * @param 	value 		replace key
	 */
	public void replace(File fileName, String[] key,String[] value) {
		TextDocument tdoc=new TextDocument();
		tdoc.init(null);
		tdoc.load( fileName); 
		// Keys and values are paired by index, so value needs at least as many entries as key.
		// Pairs are applied one at a time in array order.
		for (int i=0;i<key.length;i++) {
			tdoc.replaceAll(key[i],value[i]);
		}
		try {
			tdoc.save(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//---------------------------------------------------------
	/**
	 * If true is returned replace of keys will take place in this file.
	 * By default true is returned for all files.
	 * 
	 * @param	fileName	filename in the destination directory (lower case)
	 * @return	false, if no search and replace should be done on that file. 
	 */
	public boolean shouldReplace(String fileName) {
		return true;
	}
	
	//---------------------------------------------------------
	/**
	 * Overwrite this if you need other names for your files.
	 * e.g. change the original project name with a new one.
	 * 
	 * @param	in	the source filename
	 * @return	the destination filename
	 */
	public String mapFileName(String in) {
		return in;
	}
}
