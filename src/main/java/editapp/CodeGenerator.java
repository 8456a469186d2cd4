/*
 * Generates Java source text. Accessor pairs and method stubs are typed into an open TextDocument
 * at the cursor. A package statement is prepended to every .java file in a directory. JavaDoc
 * skeletons go above each class and method of a saved file. For a JIB layout file, component
 * declarations plus init and getJIBName methods are written. The document generators add each line
 * by breaking the line, moving to column 0 and inserting, and they finish by selecting everything
 * inserted and repainting.
 */
package editapp;

import DalbeRen.ISortFunc;
import DalbeRen.JArray;
import DalbeRen.JOrderedCollection;
import DalbeRen.JSet;

import ZenviBex.ArrayTool;
import ZenviBex.CompCreator;
import ZenviBex.Confirm;
import ZenviBex.IB_ContainerCreator;
import ZenviBex.IClassCreator;

import Jxe.AttributedTextLine;
import Jxe.TextDocument;

import java.awt.Frame;
import java.io.File;
import java.io.Writer;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * this class provides function to create standard
 * code for new methods/fields
 *
 *
 */
public class CodeGenerator
{
	//* creation *//
	/**
	 * generate methods to set and get the specified declarations
	 * Declaration objects
	 */
	public static void GenerateAccessors( JOrderedCollection decls, TextDocument td )
	{
		IndexEntry ie;
		FieldDescription fd;
		StringBuffer sb0;
		// The start position is kept so the whole generated block can be selected at the end.
		int cursorX = td.cX(), cursorY = td.cY();
		
		for (int i=0; i < decls.size();i++)
		{
			ie = (IndexEntry) decls.at(i);
			if (ie.decl() instanceof FieldDescription)
			{
				sb0 = new StringBuffer(40);
				fd = (FieldDescription) ie.decl();
				// For an int field named count, this builds the header public void setCount( int
				// count ), and the getter below becomes public int getCount(). Only the first
				// letter of the name is uppercased.
				sb0.append("\tpublic void").append(" set")
					.append(fd.name.toUpperCase().charAt(0)).append(fd.name.substring(1))
					.append("( ").append(fd.typeClass + " " + fd.name).append(" )");
				// Breaking the line and returning to column 0 before each insert makes every
				// generated line start on a fresh line below the cursor.
				td.lineBreak();
				td.moveCursorAbs(0, td.cY());
				td.insertAndMove( sb0.toString() );
				td.lineBreak();
				td.moveCursorAbs(0, td.cY());
				td.insertAndMove( "\t{" );
				td.lineBreak();
				td.moveCursorAbs(0, td.cY());
				td.insertAndMove( "\t\tthis." + fd.name + " = " + fd.name + ";" );
				td.lineBreak();
				td.moveCursorAbs(0, td.cY());
				td.insertAndMove( "\t}" );
				td.lineBreak();
				td.moveCursorAbs(0, td.cY());
				
				td.insertAndMove( "\tpublic " + fd.typeClass  + " get" +
								fd.name.toUpperCase().charAt(0) + fd.name.substring(1) + "()" );
				td.lineBreak();
				td.moveCursorAbs(0, td.cY());
				td.insertAndMove( "\t{" );
				td.lineBreak();
				td.moveCursorAbs(0, td.cY());
				td.insertAndMove( "\t\treturn " + fd.name + ";" );
				td.lineBreak();
				td.moveCursorAbs(0, td.cY());
				td.insertAndMove( "\t}" );
				td.lineBreak();
				td.moveCursorAbs(0, td.cY());
			}
		}
		td.setSelection( cursorX, cursorY, td.cX(), td.cY() );
		td.repaint();
	}
	/**
	 * generate methods for the specified method declarations,
	 * delegating to the given field if it is not null
	 */
	public static void GenerateFunctions( JOrderedCollection decls, TextDocument td, String fieldName )
	{
		IndexEntry ie;
		MethodDescription md;
		StringBuffer sb0;
		int cursorX = td.cX(), cursorY = td.cY();
		
		for (int i=0; i < decls.size();i++)
		{
			ie = (IndexEntry) decls.at(i);
			if (ie.decl() instanceof MethodDescription)
			{
				sb0 = new StringBuffer(40);
				md = (MethodDescription) ie.decl();
				// The header reuses the declaration's modifiers, return type, name and argString.
				// For class-file entries, argString holds the parameter types with generated
				// names.
				sb0.append("\t").append(Declaration.modifierFor( ie.decl().modifier ));
				sb0.append(md.typeClass).append(" ").append(md.name).append("( ")
					.append(md.argString + " )");
				td.lineBreak();
				td.moveCursorAbs(0, td.cY());
				td.insertAndMove( sb0.toString() );
				td.lineBreak();
				td.moveCursorAbs(0, td.cY());
				td.insertAndMove( "\t{" );
				td.lineBreak();
				td.moveCursorAbs(0, td.cY());
				// With a field name, the body calls that field's method of the same name with
				// argString as written. The call is returned unless the return type is empty or
				// void. Without a field name, the body stays empty.
				if (fieldName != null)
				{
					sb0.setLength(0);
					sb0.append(fieldName).append(".").append(md.name)
						.append("( ").append(md.argString)
						.append(" );");
					if (md.typeClass != null && md.typeClass.length() > 0 && !md.typeClass.equals("void"))
						td.insertAndMove( "\t\treturn " + sb0.toString() );
					else
						td.insertAndMove( "\t\t" + sb0.toString() );
					td.lineBreak();
					td.moveCursorAbs(0, td.cY());
				}
				td.insertAndMove( "\t}" );
				td.lineBreak();
				td.moveCursorAbs(0, td.cY());
			}
		}
		td.setSelection( cursorX, cursorY, td.cX(), td.cY() );
		td.repaint();
	}
	/**
	 * generate a package statement in the supplied directory
	 */
	public static void GenereratePackage( String dir, String pack )
	{
		try
		{
			// The directory must end with the package path, using the platform separator. For
			// package a.b, the directory must end in a/b. Otherwise a message is shown and no file
			// is touched.
			if (!dir.endsWith( pack.replace( '.', File.separatorChar ) ))
			{
				Confirm.ModalMsg((Frame)EditApp.App.jol.getFrame(), "Wrong Input", new String[]{
					"The directory names have to match the package name"});
				return ;
			}
			String[] sa = new File( dir ).list();
			int j = 0;
			// Only names directly in the directory that end in .java, in any letter case, get the
			// package line as their new first line and are saved. A null listing skips the loop.
			while( sa != null && j < sa.length )
			{
				if (!sa[j].toLowerCase().endsWith( ".java" ))
				{
					j++;
					continue;	
				}
				TextDocument td = new TextDocument( new File(dir + File.separator + sa[j]));
				td.insertLine( 0, new AttributedTextLine("package " + pack + ";") );
				td.save();
				j++;
			}
		}
		catch (Exception ex) 
		{
			// Any exception is reported in a dialog with the exception class name and message.
			Confirm.ModalMsg((Frame)EditApp.App.jol.getFrame(), "An Error occurred", 
				new String[]{ex.getClass().getName(), ex.getMessage()} );
			ex.printStackTrace();
		}
	}
	/**
	 * generate java doc comments for all classes and methods
	 */
	public static void GenerateJavaDoc( TextDocument td )
	{
		SourceBase sb = SourceBase.InstanceFor( null );
		String ret = Confirm.DoModal(
			EditApp.App.jolantheFrame, null, "Please save",
		      new String[] { "The file has to be saved to proceed.",
               "Note that comments are created for each method,",
               "even when there is already a comment existing."},
				new String[] {"Proceed", "Cancel"} );
		if (ret != null && ret == "Proceed")
		{
			// The saved file is indexed again so the recorded declaration lines match its current
			// text.
			sb.update( td.getFile().getAbsolutePath() );
			final JArray ja = sb.definitionsInFile( td.getFile().getAbsolutePath() );
			// The comparator ranks a lower line number as greater. Under an ascending sort, later
			// declarations come first, so inserting comment lines above one does not shift the
			// lines of those still to come.
			JArray.QuickSort( ja, new ISortFunc() {
				public boolean isGreaterOrEqual( Object o1, Object o2 )
				{
					if (((IndexEntry)o1).docPos().line > ((IndexEntry)o2).docPos().line)
						return false;
					return true;
				}
			} );
			IndexEntry ie;
			MethodDescription md;
			FieldDescription fd;
			StringTokenizer st;
			// Display updates are suspended while all comments are inserted.
			td.lockUpdate( true );
			for (int i=0; i < ja.size();i++)
			{
				ie = (IndexEntry) ja.at(i);
				if (ie.isField()) continue;
				ie = (IndexEntry) ja.at(i);
				td.moveCursorNoScroll(0, Math.max(0, ie.docPos().line-1) );
				td.addLineAt( td.cY(), new AttributedTextLine("") );
				td.lineBreak();
				td.moveCursorNoScroll(0, td.cY());
				td.insertAndMove( "\t/**" );
				td.lineBreak();
				td.moveCursorNoScroll(0, td.cY());
				td.insertAndMove( "\t *" );
				td.lineBreak();
				td.moveCursorNoScroll(0, td.cY());
				td.insertAndMove( "\t *" );
				if ( ie.isClass())
				{
					
					td.lineBreak();
					td.moveCursorNoScroll(0,  td.cY());
					td.insertAndMove( "\t * @version ");
					td.lineBreak();
					td.moveCursorNoScroll(0,  td.cY());
					td.insertAndMove( "\t * @autor " );
				}
				else if (ie.isMethod())
				{
					md = (MethodDescription) ie.decl();
					// The tokenizer splits argString on whitespace, and each parameter name is the
					// word just before a "," or the final word. For int a , int b the tokens are
					// int, a, ",", int, b, which give @param a at the comma and @param b at the
					// end.
					st = new StringTokenizer( md.argString );
					String token = null, token2 = null;
					while( st.hasMoreElements() )
					{
						token = st.nextToken();
						if (!token.equals( "," ) && st.hasMoreElements())
						{
							token2 = token;
							continue;
						}
						td.lineBreak();
						td.moveCursorNoScroll( 0,  td.cY());
						if (!st.hasMoreElements())
							token2 = token;
						td.insertAndMove( "\t * @param " + token2  );
						token2 = token;
					}
					if (!md.typeClass.startsWith( "void" ))
					{
						td.lineBreak();
						td.moveCursorNoScroll( 0,  td.cY());
						td.insertAndMove( "\t * @return " );
					}
				}
				else if (ie.isField())
					fd = (FieldDescription) ie.decl();
				td.lineBreak();
				td.moveCursorNoScroll(0,  td.cY());
				td.insertAndMove( "\t */" );
			}
			td.lockUpdate( false );
		}
	}
	
	/**
	 * write init() method declaration for JIB objects
	 */
	public static void GenerateJIBInit(IClassCreator icc, File jibFile, Writer wf)
	{
		TPanel tp = new TPanel();
		// Component caching is turned off while the layout is built, and the previous setting is
		// restored afterwards.
		boolean b = CompCreator.shouldCache;
		CompCreator.shouldCache = false;
		// Element 1 of the decoded layout array is passed to buildIn, which creates the components
		// inside tp. privateComp then maps each component name to its component.
		Object[] oa = (Object[]) ArrayTool.DecodeArray( ArrayTool.LoadArrayFromAbsolutePath( jibFile.getAbsolutePath() ) );
		(new IB_ContainerCreator()).buildIn( icc, tp, (Object[]) oa[1] );
		CompCreator.shouldCache = b;
		String[] sa2 = new String[ tp.privateComp().size() ];
		String[] sa = new String[ tp.privateComp().size() ];
		JSet set = new JSet( tp.privateComp().size() );
		
		Object o;
		Enumeration en = tp.privateComp().keys();
		int i = 0;
		// sa and sa2 are parallel arrays holding the component name and its class name at the same
		// index. set keeps each class name once.
		while(en.hasMoreElements())
		{
			sa[i] = en.nextElement().toString();
			sa2[i] = tp.privateComp().get( sa[i] ).getClass().getName();
			set.add( sa2[i] );
			i++;
		}
		try
		{
			en = set.enumerate();
			while(en.hasMoreElements())
			{
				o = en.nextElement();
				String s = (String) o;
				String ss;
				// Declarations are grouped by class. The simple class name goes on one line,
				// followed by every component of that class, separated by commas, with a semicolon
				// after the last.
				if (s.indexOf('.') >= 0)
				{
					ss = s.substring( s.lastIndexOf('.')+1, ((String)o).length() );
				}
				else
					ss = s;
				wf.write( "\t" + ss + "\n");
				// last is the index of this class's final component, which gets the semicolon
				// instead of a comma.
				int last = -1;
				for (int k=0; k < sa2.length; k++)
					if (sa2[k].equals( s )) last = k;
				for (int k=0; k < sa2.length; k++)
				{
					if (sa2[k].equals( s ))
					{
						wf.write("        " + sa[k]) ;
						if (k != last)
							wf.write(",\n");
						else
							wf.write(";\n");
					}
				}
			}
			wf.write( "\n" );
			wf.write( "\tpublic void init()\n" );
			wf.write( "\t{\n" );
			en = set.enumerate();
			while(en.hasMoreElements())
			{
				o = en.nextElement();
				String s2 = (String) o;
				String ss;
				if (s2.indexOf('.') >= 0)
					ss = s2.substring( s2.lastIndexOf('.')+1, ((String)o).length() );
				else ss = s2;
				// init fetches each component by name through getComponent and casts it to its
				// simple class name.
				for (int k=0; k < sa2.length; k++)
					if (sa2[k].equals( s2 ))
						wf.write( "\t\t" + sa[k] + " = (" + ss + ") getComponent(\"" + sa[k] + "\");\n");
			}
			wf.write( "\t}\n" );
			wf.write( "\n" );
			wf.write( "\tpublic String getJIBName()\n" );
			wf.write( "\t{\n" );
			// getJIBName returns the layout file's name without its directory.
			wf.write( "\t\treturn \"" + jibFile.getName() + "\";\n" );
			wf.write( "\t}\n\n" );
		}
		catch (Exception ex) 
		{ex.printStackTrace();}
	}
}
