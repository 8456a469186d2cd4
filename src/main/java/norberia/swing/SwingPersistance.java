package norberia.swing;

import DalbeRen.JSet;
import DalbeRen.JUnsafeTable;

import ZenviBex.ConfirmDiag;

import Jxe.DocumentStream;

import de.synevia.runtime.ITypeMapper;

import java.awt.Component;
import java.awt.Rectangle;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import norberia.FormInfo;
import norberia.IGUIPersistence;
import norberia.LayoutableComponent;
import norberia.LayoutableContainer;

public class SwingPersistance implements IGUIPersistence
	{
	
	FormInfo info;
	LayoutableContainer root;
	String source;
	
	ITypeMapper mapper;
	public static void buildActionMapToESetDescr( Class theClass, Hashtable actionToESet )
		{
		try
			{
			BeanInfo x = Introspector.getBeanInfo( theClass );
			System.out.println ( "GETTING EVENTMETHODS:" + theClass.getName() + "--------------------------" ); 
			// get Eventsetdescriptors ..
			EventSetDescriptor descs [] = x.getEventSetDescriptors();
			
			for ( int i = 0; i < descs.length; i++ )
				{
				MethodDescriptor m[] = descs[i].getListenerMethodDescriptors();
				System.out.println ( "DESCRIPTOR:" + descs[i].getListenerType().getName() );
				for ( int j = 0; j < m.length; j++ )
					{
					actionToESet.put ( theClass.getName() + m[j].getName() , descs[i].getListenerType() );
					System.out.println ( "PUT ACTION:" + theClass.getName() + m[j].getName() );
					}
				}
			}
		catch ( Exception e )
			{
			e.printStackTrace();
			}
		}
	
	JSet eventSets; 
	
	
	public SwingPersistance( ITypeMapper mapper )
		{
		super();
		this.mapper = mapper;
		}
	public void writeForm( OutputStream stream , LayoutableContainer root, FormInfo info )
		{
		this.info = info;
		this.root = root;
		// build cache of eventlisteners used in current canvas
		
		this.eventSets = new JSet(13);
		// write XML story
		PrintStream p = new PrintStream( stream );
		writeXML( p, root );
		// write a compilable skeleton in another file.
		try
			{
			System.out.println ("creating EventRedirector in "+info.getTargetDir()+info.getFormName()+".java");
			// read preexistant file and use package declaration from
			String packageInfo = "";
			String filename = info.getTargetDir()+File.separator+info.getFormName()+"EventRedirector.java";
			try{
				packageInfo = DocumentStream.ScanPackage( new File(filename ));
				}catch(Exception e){e.printStackTrace();}
			FileOutputStream ff = new FileOutputStream(filename);
			generateRedirector( packageInfo , info.getFormName(), new PrintStream( ff ) );
			ff.close();
			}
			catch( Exception e)
				{	
					
				e.printStackTrace(); 
				ConfirmDiag.Msg(null,"Error generating Redirector class");
				}
		
		}
	public void setSource( String source )
		{
		this.source = source;
		}
	public String getSource()
		{
		return source;
		}
	public void readForm( InputStream stream , Object root, JUnsafeTable classNames)
		{
		}
	public void writeXML( PrintStream stream ,  LayoutableContainer root )
		{
		stream.println( "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"yes\"?>" );
		writeXML( stream, root, 0, null );
		}
	
	protected void printTabs(PrintStream s, int nTabs)
		{
		for (int i = 0; i < nTabs; ++i)
			s.print("\t");
		}
		
	void writeAttribute
		( PrintStream stream
		, String name
		, Object value
		, int nTabs
		)
	  {
		if(name == null)
		    return;
		    
		printTabs(stream, nTabs + 1);
		stream.print( name ); 
		stream.print( "=" ); 
		stream.print( "\"" );
		stream.print( Escape( mapper.createString( value ) ) );
		stream.println( "\""); 
		}	

	/**
	 * XML attribute text: markup characters, control characters and all non-ASCII characters
	 * become character references, so the file reads back the same in any encoding.
	 */
	static String Escape( String s )
		{
		StringBuffer b = new StringBuffer( s.length() + 8 );
		for ( int i = 0; i < s.length(); i++ )
			{
			char ch = s.charAt(i);
			if ( ch == '&' ) b.append( "&amp;" );
			else if ( ch == '<' ) b.append( "&lt;" );
			else if ( ch == '>' ) b.append( "&gt;" );
			else if ( ch == '"' ) b.append( "&quot;" );
			else if ( ch < 32 || ch > 126 ) b.append( "&#" + (int)ch + ";" );
			else b.append( ch );
			}
		return b.toString();
		}
	
	void writeTagStart
		( PrintStream stream
		, String tagName
		, int nTabs
		){
		printTabs(stream, nTabs);
		stream.print( "<" + tagName );
		}
	public static Rectangle zeroRect = new Rectangle(0,0,0,0);
	
	void defaultWriteAtts
		( PrintStream stream
		, LayoutableComponent comp
		, int nTabs
		, String exception
		){
		CompAttributes sta = (CompAttributes)comp.getAssocObject();
		Rectangle maxrect;
		Rectangle bounds = ((Component)comp).getBounds();
		Rectangle prefbounds = ((Component)comp).getBounds();
		if ( sta.layoutString == null )
			{
			if ( sta.maxBounds.equals( zeroRect ))
				{
				System.out.println ( "***** maxrect == ZERO ******" + zeroRect );
				maxrect = bounds;
				}
			else
				maxrect = sta.maxBounds;
			writeAttribute( stream, "layout",  mapper.createString(bounds), nTabs );
			writeAttribute( stream, "maxLayout",  mapper.createString(maxrect), nTabs );
			}
		else
		if (sta != null )
			writeAttribute( stream, "layout",  sta.layoutString , nTabs );
		if ( sta != null )
			{
			String id = sta.name;
			if ( id != null && id.length() > 0 )
				writeAttribute( stream, "id", id, nTabs );
			
			JUnsafeTable u = sta.modifiedAttributes;
			
			System.out.println ( "modi:" + u );
			for ( Enumeration e = u.keys(); e.hasMoreElements(); )
				{
				String act = e.nextElement().toString();
				if ( !"events".equals( act ))
					writeAttribute( stream , act , u.get(act), nTabs );
				}
			
			Enumeration ae = sta.getEvents().enumerate();
			StringBuffer st = new StringBuffer(50);
			while ( ae.hasMoreElements())
				{
				st.append( ae.nextElement() + "," );
				}
			if ( st.length() > 0 )
				{
				writeAttribute( stream, "events", st.toString().substring(0,st.length()-1), nTabs );
				}
			else
				return;
			// if this component supports eventlistener-properties
			// which have a match in the table add the event to our eventlistener-setcollection
			Hashtable ac = new Hashtable(37);
			SwingPersistance.buildActionMapToESetDescr( comp.getPropertyTargetBop().getClass(), ac );
			
			
			
			JSet s = sta.getEvents();
			String targetName = comp.getPropertyTargetBop().getClass().getName();
			for ( Enumeration en = s.enumerate(); en.hasMoreElements(); )
				{
				String actEvent = en.nextElement().toString();
				Class eventset = (Class)ac.get ( targetName + actEvent );
				if ( eventset != null )
					{
					System.out.println ( "EVENTSET:" + actEvent + " " + eventset.getName() + " " );
					eventSets.add ( eventset );
					}
				else
					System.out.println ( "EVENTSET CAN'T find:" + actEvent );
				}
			}
		}
		public void expandEventSet()
			{
			Class c;
			//set of classes to be further expanded
			Vector maybeMore = new Vector(13);
			do 
				{
				// put the former interfaces safe..
				eventSets.addAll ( maybeMore.elements());
				maybeMore.setSize(0);
				for ( Enumeration e = eventSets.enumerate(); e.hasMoreElements(); )
					{
					c = (Class) e.nextElement();
					Class s[] = c.getInterfaces();
					for ( int k = 0; s != null && k < s.length; k++ )
						{
						// DON't expand already known interfaces
						if ( !eventSets.contains( s[k] ))
							maybeMore.addElement( s[k] );
						}
					}
				} while ( maybeMore.size() > 0 );
			}
	public void generateRedirector ( String packageinfo , String name, PrintStream ps )
		{
		this.expandEventSet();
		// generate Class and Methoddefs and all imports
		Enumeration en = eventSets.enumerate();
		Class c;
		//Method names
		JSet s = new JSet(101);
		JSet m = new JSet(101);
		JSet packages = new JSet(13);
		StringBuffer implementl = new StringBuffer(100);
		
		while ( en.hasMoreElements())
			{
			c = (Class) en.nextElement();
			String classname = c.getName();
			int lastDot = classname.indexOf('.');
			if ( lastDot >=0 )
				{
				packages.add( 
					classname.substring( 
					0
					, classname.lastIndexOf('.') ));
		
				}
			implementl.append( c.getName()+ ", " );
			Method [] ms = c.getMethods();
			for ( int i = 0; i < ms.length; i++ )
				{
				try{
				Class param[] = ms[i].getParameterTypes();
				String pn = param[0].getName();
				lastDot = pn.indexOf('.');
				if ( lastDot >=0 )
					{
					packages.add( 
						pn.substring( 
						0
						, pn.lastIndexOf('.') ));
		
					}
				String ms_i = ms[i].toString();
				if ( !s.contains( ms_i ))
					{
					s.add( ms_i );
					m.add(ms[i]);
					}
				}catch(Exception e)
				{
				e.printStackTrace();
				}
				
				}
			}
		if ( implementl.length()>0)implementl.setLength( implementl.length()-2 );
		
		ps.println( "/** GENERATED DO NOT EDIT EXCEPT INSERTING THE PACKAGE BELOW" );
		ps.println( "*/" );
		// extract packageinfo of present class
		if ( ( packageinfo != null ) && ( packageinfo.length()>0))
			ps.println( "package " + packageinfo + ";" );
		packages.add ( "de.synevia.runtime" );
		for  ( Enumeration e = packages.enumerate(); e.hasMoreElements(); )
			{
			ps.println( "import " + e.nextElement() + ".*;" );	
			}
		ps.println( "" );
		ps.println( "" );
		
		if ( implementl.length() > 0 )
			ps.println( "public class " + name + "EventRedirector extends BasicRedirector implements " + implementl.toString() );
		else
			ps.println( "public class " + name + "EventRedirector extends BasicRedirector" );
		ps.println( "{" );
		ps.println( "" );	
		JSet emitted = new JSet(61);
		for ( Enumeration e = m.enumerate(); e.hasMoreElements(); )
			{
			try
				{
				Method met = (Method) e.nextElement();
			
				
				//emit each unique method (identify by name + 1st argument)
				String ms = met.getName()
					+ met.getParameterTypes()[0].getName();
				
				if ( !emitted.contains(ms))
					{
					ps.println ( "\tpublic " + met.getReturnType().getName() + " " + met.getName() + "(" + met.getParameterTypes()[0].getName() + " e" + " )" + " {" );
					ps.println ( "\t\tif ( methName.equals( \"" + met.getName() + "\" ) )" );
					ps.println ( "\t\t\tinvoke( e );" );
					ps.println ( "\t}" );
					emitted.add( ms );
					}
				}
				catch( Exception ex )
					{
					ex.printStackTrace();
					}
			
			}	
		ps.println( "}" );
		}
			
	public void writeXML( PrintStream stream ,  Object self, int nTabs, String exception )
		{
		BopComponent c = (BopComponent)self;
		
		if ( c instanceof LayoutableContainer )
			{
			String endTagName = "";
			CompAttributes sta = (CompAttributes)((BopComponent)self).getAssocObject();
			if ( c == root )
				{
				endTagName = "TARGET";
				writeTagStart( stream, "TARGET", nTabs );
				if ( source != null )
					writeAttribute( stream, "source",  source, nTabs );
				}
			else 
				{
				writeTagStart( stream, sta.instantiationName, nTabs );
				stream.println();
				endTagName = sta.instantiationName;
				defaultWriteAtts( stream, (LayoutableComponent)self, nTabs, exception );
				}
			printTabs( stream, nTabs );
				stream.println( ">" );
			// add ScalingLayout Tag
			writeTagStart( stream, "ScalingLayout", nTabs+1 );
			Rectangle maxrect;
			Rectangle bounds = c.getBounds(),
				prefbounds = c.getBounds();
			if ( sta != null && !sta.maxBounds.equals( zeroRect ))
				{
				maxrect = sta.maxBounds;
				}
			else
				{
				maxrect = bounds;
				System.out.println ( "***** maxrect == ZERO SCALINGLAYOUT******" + zeroRect );
				
				}
			if ( sta != null && sta.maxBounds == sta.minBounds ) System.out.println ( "***** FATAL FATAL FATAL FATAL FATAL FATAL  maxrect == minrect ******" + zeroRect );
			stream.println();
			writeAttribute	( stream, "layout",  
				bounds.width+ ","+
				bounds.height+ ","+
				maxrect.width+ ","+
				maxrect.height, nTabs+1 );
			printTabs( stream, nTabs+1 );
			stream.println( "/>" );
			
			// write my children
			LayoutableContainer lc = (LayoutableContainer)self;
			int mNum = lc.serialCountBop();
			for ( int i = 0; i < mNum; i++ )
				{
				writeXML( stream, lc.serialAt(i), nTabs +1, exception);
				}
			printTabs( stream, nTabs );
			stream.println( "<" + "/" + endTagName + ">" );
			return;
			}
		if ( c instanceof LayoutableComponent )
			{
			LayoutableComponent lc = (LayoutableComponent)c;
				{
				CompAttributes sta = (CompAttributes)((BopComponent)self).getAssocObject();
				
				if ( sta.instantiationName.startsWith("JXEBean"))
				{
				writeTagStart( stream, "JXEBean", nTabs );
				stream.println();
			
				if ( sta.modifiedAttributes.get("beanname") != null )
					{
					sta.modifiedAttributes.remove("beanname");
					}
				writeAttribute( stream, "beanname", sta.beanName , nTabs );
				
				}
				else
				
				{
				writeTagStart( stream, sta.instantiationName, nTabs );
				stream.println();
				}
				
				defaultWriteAtts( stream, lc, nTabs, null );
				printTabs( stream, nTabs );
				stream.println( "/>" );
				return;
				}
			}
		}
	
	}
