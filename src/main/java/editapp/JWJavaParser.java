/*
 * Keeps one lazily loaded ParserApplicationStub, read from java.oos by getScanner, getParser or
 * run. parseFunction wraps a snippet, parses it on a clone of that stub and drops entries with no
 * symbol. It then hands the rest to buildTypeMap, which uses parseFieldDefs, constructFieldsFrom
 * and readClassNameFrom to write declared names and their type names into the caller's table.
 * reOrderOperators separately groups flat operator chains in an expression tree by opOrder.
 */
package editapp;

import DalbeRen.JUnsafeTable;

import Jack.Acceptor;
import Jack.InputObject;
import Jack.PSymbolTree;
import Jack.ParserApplicationStub;
import Jack.Scanner;
import Jack.StringInputStream;

import java.io.File;
import java.io.StringBufferInputStream;
import java.util.Vector;

import synevia.tools.Platforms;

/**
 * base parser program for java sources and expressions to verify correct blocks and expressions
 */

public class JWJavaParser implements Runnable
  {
   /**
    * Token and tree-node codes, consecutive from 65536, one above the largest char value; the code
    * compares them with InputObject.intValue().
    */
   public static final int SYNCHRONIZED = 65536;
   public static final int ID = 65537;
   public static final int IMPLEMENTS = 65538;
   public static final int INSTANCEOF = 65539;
   public static final int INTERFACE = 65540;
   public static final int PROTECTED = 65541;
   public static final int TRANSIENT = 65542;
   public static final int ABSTRACT = 65543;
   public static final int CONTINUE = 65544;
   public static final int DEFAULT = 65545;
   public static final int EXTENDS = 65546;
   public static final int FINALLY = 65547;
   public static final int PACKAGE = 65548;
   public static final int PRIVATE = 65549;
   public static final int IMPORT = 65550;
   public static final int NATIVE = 65551;
   public static final int PUBLIC = 65552;
   public static final int RETURN = 65553;
   public static final int STATIC = 65554;
   public static final int SWITCH = 65555;
   public static final int THROWS = 65556;
   public static final int BREAK = 65557;
   public static final int CATCH = 65558;
   public static final int CLASS = 65559;
   public static final int FINAL = 65560;
   public static final int THROW = 65561;
   public static final int WHILE = 65562;
   public static final int NUM = 65563;
   public static final int CASE = 65564;
   public static final int ELSE = 65565;
   public static final int HEXNUM = 65566;
   public static final int FOR = 65567;
   public static final int NEW = 65568;
   public static final int TRY = 65569;
   public static final int CHARCONST = 65570;
   public static final int OPER = 65571;
   public static final int DO = 65572;
   public static final int IF = 65573;
   public static final int STRINGCONST = 65574;
   public static final int CEND = 65575;
   public static final int PREPAST = 65576;
   public static final int CSTART = 65577;
   public static final int CLSTART = 65578;
   public static final int CLEND = 65579;
   public static final int WS = 65580;
   public static final int PREOP = 65581;
   public static final int RKA = 65582;
   public static final int RKZ = 65583;
   public static final int STAR = 65584;
   public static final int SPECOP = 65585;
   public static final int KOMMA = 65586;
   public static final int POINT = 65587;
   public static final int DP = 65588;
   public static final int SP = 65589;
   public static final int EQUAL = 65590;
   public static final int QMARK = 65591;
   public static final int EKA = 65592;
   public static final int EKZ = 65593;
   public static final int GKA = 65594;
   public static final int GKZ = 65595;
   public static final int PROGRAM = 65596;
   public static final int IMPDEF = 65597;
   public static final int PACKDEF = 65598;
   public static final int POINTLIST = 65599;
   public static final int ARRAYTYPE = 65600;
   public static final int MODIFIER = 65601;
   public static final int CLASSHEAD = 65602;
   public static final int CLASSNAMELIST = 65603;
   public static final int CLASSDEF = 65604;
   public static final int CLASSINNER = 65605;
   public static final int FIELDDEFS = 65606;
   public static final int FIELDDEF = 65607;
   public static final int ARRDECL = 65608;
   public static final int CONSTRUCTLIST = 65609;
   public static final int FIELDCONSTR = 65610;
   public static final int ARRAYCONSTSPEC = 65611;
   public static final int ARRAYCONST = 65612;
   public static final int ARRAYCONSTLIST = 65613;
   public static final int FUNCALL = 65614;
   public static final int ARGLIST = 65615;
   public static final int NEWCALL = 65616;
   public static final int ARRACC = 65617;
   public static final int KLEXPR = 65618;
   public static final int CASTLIKEKL = 65619;
   public static final int EXPR = 65620;   
   public static final int CASTLIKE = 65621;
   public static final int FUNDEFS = 65622;
   public static final int FUNDEF = 65623;
   public static final int CONSTRUCTOR = 65624;
   public static final int CONSTRHEAD = 65625;
   public static final int FUNHEAD = 65626;
   public static final int ARGDEF = 65627;
   public static final int STATEMENTS = 65628;
   public static final int STATEMENT = 65629;
   public static final int LABEL = 65630;
   public static final int IFS = 65631;
   public static final int ELSES = 65632;
   public static final int SWITCHS = 65633;
   public static final int CASELIST = 65634;
   public static final int CATCHLIST = 65635;
   public static final int FORLOOP = 65636;
   public static final int WHILOOP = 65637;
   public static final int DOLOOP = 65638;

  
   /**
    * Shared parser; parseFunction parses on clones of it, not on PStub itself.
    */
   static ParserApplicationStub PStub = null;
   static int PRECSIZELINUX=300;

   /**
    * On first use this loads PStub, sets the parse depth (300 on Linux, 500 on a Sun VM) and sets
    * Acceptor's line-break characters. Whichever of getScanner and getParser runs first does the
    * load, and the other's setup branch is then skipped.
    */
   public static Scanner getScanner()
    {
     if (PStub==null)
      {
       if (Platforms.IsLinux()) PSymbolTree.MAXPARSEDEPTH = PRECSIZELINUX;
        else if (Platforms.IsSunVM()) PSymbolTree.MAXPARSEDEPTH = 500;

       PStub = ParserApplicationStub.LoadFrom(new File("java.oos"));
       Acceptor.LineCut=(int) '\n'; Acceptor.OtherLine='\r';
      }
     return (Scanner) PStub.getScanner();
    }
   /**
    * Each FUNHEAD or CLASSHEAD adds its ARGDEF argument names with their types. Every entry from
    * the first such header on, that one included, is also walked by parseFieldDefs. Returns the
    * table passed in.
    */
   public static JUnsafeTable buildTypeMap( Vector vec, JUnsafeTable table )
    {
     int i,j,k;
     boolean classFound=false;
     InputObject io,content[],args[];

    for (i=0; i<vec.size(); i++)
     {
      io = (InputObject) vec.elementAt(i);
      if (io.intValue()==FUNHEAD || io.intValue()==CLASSHEAD)
       {
       classFound=true;
       content = io.content();
       for (j=0; j<content.length; j++)
        {
         if (content[j].intValue()==ARGDEF)
          {
           args = content[j].content();
           // The update k+=2,k++ moves three slots per argument, e.g. [int, a, KOMMA, long, b]
           // puts a→int at k=0 and b→long at k=3; a KOMMA or FINAL found at k is stepped over
           // first.
           for (k=0; k<args.length; k+=2,k++)
            {
             if (args[k].intValue()==KOMMA) k++;
             if (args[k].intValue()==FINAL) k++;
             // The value is the type text as written, without the package stripping used for
             // fields.
             table.put(args[k+1].toString(), args[k].toString());
            }
          }
        }
       }
      if (classFound)
       {
        parseFieldDefs( io, table );
       }
     }
    return table;
   }
   /**
    * Each element that starts a KOMMA-separated group is a field name, e.g. content [a, X, KOMMA,
    * b] maps both a and b to fieldType.
    */
   static void constructFieldsFrom( InputObject onlyDef, String fieldType, JUnsafeTable table )
    {
     InputObject content[] = onlyDef.content();
     String fieldName;
     for (int i=0; i<content.length; i++)
      {
       fieldName = content[i].toString(); table.put(fieldName, fieldType);
       // Moves to the next KOMMA; the outer i++ then steps past it.
       for (; i<content.length && content[i].intValue()!=KOMMA; i++);
      }
     }
   /**
    * Keeps the text after the last dot: java.util.Vector gives Vector, and Vector stays Vector.
    */
   static String readClassNameFrom( InputObject io )
    {
     String rv;
     String str = io.toString();
     if (str.lastIndexOf('.')<0) rv = str;
      else rv = str.substring(str.lastIndexOf('.')+1);
     return rv;
    }
   /**
    * Depth-first walk of the whole subtree. A FIELDDEF is read as an optional MODIFIER, a type,
    * then one name or a CONSTRUCTLIST of several; its children are searched too.
    */
   static void parseFieldDefs( InputObject io, JUnsafeTable table )
    {
     InputObject content[] = io.content();
     InputObject fieldDef;
     String fieldType;
     int pos;
     if (io.intValue()==FIELDDEF)
     {
      pos=0; if (content[pos].intValue()==MODIFIER) pos++;
      fieldType = readClassNameFrom(content[pos]);
      pos++;
      if (content[pos].intValue()==CONSTRUCTLIST)
       {
        fieldDef = content[pos];
        constructFieldsFrom(fieldDef, fieldType, table);
       }
      else
       {
        table.put(content[pos].toString(),fieldType);
       }
     }
    if (content!=null)
     for (int i=0; i<content.length; i++)
      {
       parseFieldDefs( content[i], table );
      }
    }
   /**
    * Parse exceptions are printed and the input vector is still read, so broken input yields
    * whatever entries were scanned. The type map goes into table and the filtered vector is
    * returned.
    */
   public static Vector parseFunction( String text, JUnsafeTable table, boolean inclass )
    {
     StringInputStream sis;
     ParserApplicationStub psas = getParser().cloneParser();
     Vector vec;
     // With inclass the text follows a class header and trailing blanks; otherwise it comes first,
     // followed by an unclosed class holding an array field.
     text = inclass 
            ? " class X { "+text+"                               " 
            : text+" class ZZZZ { int[] ZZZZZ = {1,2,3} ";
     psas.setErrorHandler( new EmptyErrorHandler() );
     sis = StringInputStream.StreamFromStream( new StringBufferInputStream( text ) );
     psas.setInput( sis );
     try { psas.parse(); } catch (Exception e) { e.printStackTrace(); }
     vec = psas.getInputVector();
     // Drops entries whose code has no symbol in the parser; i-- rechecks the element shifted into
     // slot i.
     for (int i=0; i<vec.size(); i++)
       {
          Object domless = psas.symbolFor( ((InputObject) vec.elementAt(i)).intValue() );
          if (domless==null) { vec.removeElementAt(i); i--; }
       }
     buildTypeMap( vec, table );
     return vec;
   }
   /**
    * Earlier entries bind tighter, because reOrderOperators groups them first. Operators listed in
    * one entry share a rank and fold left to right.
    */
   static String[] opOrder =
    new String[] { " * / % ", " + - ", " <<< >>> ", " < > >= <= ", " == != ",
                    " ^ ", " | ", " && ", " || ", " = " };
   /**
    * Children are grouped first, so inner expressions are done before their parent. An EXPR or
    * KLEXPR with over three children is taken as operand, operator, operand and so on; for each
    * opOrder rank, left to right, an operator and its two operands fold into a new EXPR until
    * three children remain, e.g. [a, +, b, *, c] becomes [a, +, EXPR(b * c)].
    */
   static void reOrderOperators( InputObject entry )
    {
     InputObject content[] = entry.content();
     if (content!=null)
       for (int i=0; i<content.length; i++)
        {
         reOrderOperators( content[i]);
        }
     
     switch (entry.intValue())
       {
        case EXPR:
        case KLEXPR: content = entry.content();
                  if (content.length>3)
                   for (int k=0; k<opOrder.length; k++)
                    {
                     String ct=opOrder[k];
                     for (int i=1; 
                          i<content.length && content.length>3; i+=2)
                      {
                       String id=content[i].toString().trim();
                       // The blanks around id stop = from matching == and < from matching <=.
                       if (ct.indexOf(" "+id+" ")>=0)
                        {
                         System.out.println(
                         new StringBuffer().append("reorder").append(content[i].toString()).append(" ").toString());
                         InputObject[] itemsk = new InputObject[3];
                         InputObject[] content2 = new InputObject[content.length-2];
                         itemsk[0]=content[i-1]; itemsk[1]=content[i];
                         itemsk[2]=content[i+1];
                         // content2 holds the items before i-1 and from i+2 on. Slot i-1 is filled
                         // just below, and the array is already attached to entry, so that later
                         // store still shows.
                         System.arraycopy( content, 0, content2, 0, i-1);
                         System.arraycopy( content, i+2, content2, i, content.length-i-2 );
                         content = content2; 
                         entry.content( content2 );
                         content2[i-1] = new InputObject(EXPR,itemsk);
                         // Steps back so the next loop pass examines slot i again, which now holds
                         // the following operator.
                         i-=2;
                        }
                      }
                    }
      }                   
    }
   /**
    * Same lazy load as getScanner, minus the Sun VM depth, and it also turns on
    * HardcodedJavaComments.
    */
   public static ParserApplicationStub getParser()
    {
     if (PStub==null)
      {
       if (Platforms.IsLinux()) PSymbolTree.MAXPARSEDEPTH = PRECSIZELINUX;

       PStub = ParserApplicationStub.LoadFrom(new File("java.oos"));      
       ParserApplicationStub.HardcodedJavaComments=true;
       Acceptor.LineCut=(int) '\n'; Acceptor.OtherLine='\r';
      }
     return PStub;
    }
   public static void freeMem()
    {
     if (PStub!=null) PStub.freeMem(); 
    }
   /**
    * Loads PStub unconditionally when run as a Runnable, without the settings that getScanner and
    * getParser apply.
    */
   public void run()
    {
      PStub = ParserApplicationStub.LoadFrom(new File("java.oos"));
    }
 }
