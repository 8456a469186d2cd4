/*
 * Parses compiled class files and feeds their declarations into the SourceBase index. scanFile
 * reads the bytes, parses them into a ClassFile and builds a class declaration, then one
 * declaration per field and per method. Nested classes and members that are neither public nor
 * protected are left out. The parsed ClassFile stays in a field, so fieldNames only works after a
 * scan. Any exception during scanning is printed and the scan stops.
 */
package editapp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import alvatix.DocumentPosition;

import util.ClassFile;
import util.FieldInfo;
import util.MethodInfo;

/**
 * class reader for the class database
 *
 */
public class ClassFileReader
{
	/**
	 * Holds the class file parsed by the most recent scanFile call; fieldNames reads it.
	 */
	ClassFile classFile;
	
	/**
	 * process a class
	 */
	public void scanFile( File f )
	{
		SourceBase.InstanceFor( this );
		try {
			// Reads the whole file into a buffer sized from its length and closes the stream in
			// finally. It then parses from memory, with the absolute path as the key for the
			// registry and for document positions.
			byte[] ba = new byte[(int)f.length()];
			FileInputStream fis = new FileInputStream( f );
			try {
				fis.read(ba);
			} finally {
				fis.close();
			}
			scanFile( new ByteArrayInputStream( ba ), f.getAbsolutePath() );
			
		}
		catch (Exception ex) {ex.printStackTrace();}
	}
	
	/**
	 * @see #scanFile(File)
	 */
	public void scanFile( InputStream is, String path )
	{
		try {
			
		SourceBase sb = SourceBase.InstanceFor( this );
		classFile = new ClassFile();
		classFile.read( is );
		
		Declaration cd = createClassDecl( classFile, path );
		// The file's package is recorded before the filters below, so it is set even for classes
		// that are then skipped.
		FileRegistry.This.get( path ).setPackage( cd.packageName() );
		// A '$' after the first character marks a nested or inner class name; those classes are
		// not indexed.
		if (cd.className.indexOf('$') > 0)
		{
			return;
		}
		// 257 is 0x101, the two bits translateModifier produces from the public and protected
		// access flags. Declarations with neither are not added, here and for each field and
		// method below.
		if (!cd.hasAnyModifiers( 257 ))
		{
			return;
		}
		sb.add( cd );
		if (classFile.fields != null)
			for (int i=0; i < classFile.fields.length;i++)
			{
				if (classFile.fields[i] != null)
				{
					Declaration fd = createFieldDecl( classFile.fields[i], cd.className, cd.pack, path );
					if (!fd.hasAnyModifiers( 257 ))
					{
						continue;
					}
					sb.add( fd );
				}
			}
		if (classFile.methods != null)
			for (int i=0; i < classFile.methods.length;i++)
			{
				if (classFile.methods[i] != null)
				{
					Declaration fd = createMethodDecl( classFile.methods[i], cd.className, cd.pack, path );
					if (!fd.hasAnyModifiers( 257 ))
					{
						continue;
					}
					sb.add( fd );
				}
			}
			
		} catch (Exception ex) {ex.printStackTrace();}
		
	}
	ClassDescription createClassDecl( ClassFile cf, String path )
	{
		if (cf == null)
			System.out.println(" == null ");
		else if (cf.thisClass == null)
			System.out.println("thisClass == null ");
		else if (cf.thisClass.arg1 == null)
			System.out.println("thisClass.arg1 == null ");
		else if (cf.thisClass.arg1.strValue == null)
			System.out.println("thisClass.arg1.strValue == null ");
		else
			System.out.println(cf.thisClass.arg1.strValue);
		ClassDescription cd = new ClassDescription();
		String[] sa = { null, null };
		// Internal names use '/', so a/b/C becomes a.b.C, and splitClass places the class name in
		// sa[0] and the package in sa[1].
		SourceBase.splitClass( cf.thisClass.arg1.strValue.replace('/','.'), sa );
		cd.pack = sa[1];
		cd.className = sa[0];
		cd.modifier = translateModifier( cf.accessFlags );
		cd.dp = new DocumentPosition( path, 0,0,0,0 );
		// When the superclass entry is missing, java.lang.Object is stored instead.
		if (cf.superClass != null && cf.superClass.arg1 != null)
		{
			cd.superClass = cf.printClassName( cf.superClass.arg1.strValue );
		}
		else
		{
			cd.superClass = "java.lang.Object";
			System.out.println("superClass == null ");
		}
		// 0x200 is the class file interface flag, which translateModifier drops, so it is read
		// here directly.
		cd.isInterface = (cf.accessFlags & 0x200) != 0;
		if (cf.interfaces != null)
		{
			System.out.println("interfaces");
			for (int i=0; i < cf.interfaces.length; i++)
			{
				String in = cf.printClassName( cf.interfaces[i].arg1.strValue );
				// remove package
				in = SourceBase.RemovePack( in );
				cd.interf.add( in );
			}
		}
		if ((cd.pack == null || cd.pack.length() == 0))
		{
			int idx = path.lastIndexOf( File.separator );
			path = path.substring( 0, idx );
			idx = path.lastIndexOf( File.separator );
			path = path.substring( idx, path.length() );
		}
		return cd;
	}
	FieldDescription createFieldDecl( FieldInfo fi, String className, String pack, String path  )
	{
		FieldDescription fd = new FieldDescription();
		String[] sa = { null, null };
		// The field descriptor is turned into a type name by typeString and split into class and
		// package like the class name above.
		SourceBase.splitClass( ClassFile.typeString( fi.signature.toString(), "" ), sa );
		fd.pack = pack;
		fd.className = className;
		fd.modifier = translateModifier( fi.accessFlags );
		fd.dp = new DocumentPosition( path, 0,0,0,0 );
		fd.name = fi.name.toString();
		fd.typeClass = sa[0];
		fd.typePack = sa[1];
		return fd;
	}
	MethodDescription createMethodDecl( MethodInfo mi, String className, String pack, String path )
	{
		MethodDescription md = new MethodDescription();
		StringBuffer sb = new StringBuffer(), sb2 = new StringBuffer();
		char c = 'a';
		String[] sa = { null, null };
		String s, a, r;
		if (mi == null)
			System.out.println("f == null ");
		if (mi.signature == null)
			System.out.println("f.signature == null ");
		s = mi.name.toString();
		s = mi.signature.strValue;
		// Splits a descriptor such as (ILjava/lang/String;)V into the argument part
		// ILjava/lang/String; and the return part V.
		a = s.substring( s.indexOf( '(' )+1, s.indexOf( ')' ) );
		r = s.substring( s.indexOf( ')' )+1 );
		SourceBase.splitClass( ClassFile.typeString( r, "" ), sa );
		md.pack = pack;
		md.className = className;
		md.name = mi.name.toString();
		md.typeClass = sa[0];
		md.typePack = sa[1];
		md.modifier = translateModifier( mi.accessFlags );
		md.dp = new DocumentPosition( path, 0,0,0,0 );
		// Constructors appear as <init> and are stored under the class name instead.
		if (md.name.startsWith( "<init>" ))
		{
			md.name = className;
		}
		// The descriptor carries no parameter names, so the names a, b, c are generated in order.
		// Each type is rendered with its name appended. When the result contains a dot, only the
		// text after the last dot is kept, which drops the package. Entries are joined with ", ".
		if (a.length() > 0 && a.charAt(0) != 'V')
		{
			while (a.length() > 0)
			{
				sb2.setLength( 0 );
				sb2.append( c ); c++;
				s = ClassFile.typeString( a, new StringBuffer(" ").append(sb2.toString()).toString() );
				int i = s.lastIndexOf( '.' );
				if (i >= 0)
					sb.append( s.substring(i+1) );
				else
					sb.append( s ).append( ' ' );
				// nextSig drops the type just handled; the loop ends once it returns an empty
				// string.
				a = ClassFile.nextSig( a );
				if (a.length() > 0)
					sb.append( ", " );
			}
		}
		md.argString = sb.toString();
		return md;
	}
	/**
	 * extract field names
	 */
	String[] fieldNames()
	{
		String[] ret;
		// Returns an empty array when the class has no fields.
		if (classFile.fields != null)
		{
			ret = new String[classFile.fields.length];
			for (int i=0; i < classFile.fields.length; i++)
				ret[i] = classFile.fields[i].name.toString();
		}
		else
			ret = new String[0];
		return ret;
	}
	/**
	 * translate class file access flags into declaration modifier bits
	 */
	int translateModifier( int m )
	{
		// Remaps class file access flags to the declaration's own bit layout; public static final
		// (0x19) gives 1 | 0x80 | 4 = 0x85. Flags not tested here, such as 0x200, are dropped.
		int ret = 0;
		if ((m & 1) != 0)
			ret  |= 1;
		if ((m & 2) != 0)
			ret  |= 2;
		if ((m & 8) != 0)
			ret  |= 0x80;
		if ((m & 0x10) != 0)
			ret  |= 4;
		if ((m & 0x100) != 0)
			ret  |= 8;
		if ((m & 0x400) != 0)
			ret  |= 0x40;
		if ((m & 0x20) != 0)
			ret  |= 0x20;
		if ((m & 0x80) != 0)
			ret  |= 0x10;
		if ((m & 4) != 0)
			ret  |= 0x100;
		return ret;
	}
}
