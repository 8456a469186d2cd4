/*
 * Parses one Java source file and records its package, classes, methods and fields as declarations
 * in SourceBase. parse creates a finder, reads the file and calls findFunctionsIn, which runs the
 * shared parser with a reset error handler and walks the tree from its first input object.
 * treeWalk recurses through the nested node arrays and keeps the current package name and
 * enclosing ClassDescription in fields, so that method and field entries get the right owner. Each
 * entry gets a DocumentPosition spanning its source text, and parse returns the error handler to
 * report how parsing went.
 */
package editapp;

import ZenviBex.JApplication;

import Jack.InputObject;
import Jack.JackInputStream;
import Jack.ParserApplicationStub;
import Jack.StringInputStream;

import java.io.File;
import java.util.Vector;

import alvatix.DocumentPosition;

public class FunctionFinder{
    /**
     * Command-line use: parses the file named by the first argument, then dumps the collected
     * declarations.
     */
    public static void main(String[] args){
        FunctionFinder.parse(args[0]);
        SourceBase.InstanceFor(null).dump();
    }
    /**
     * The path is stored in absolute form so every recorded position points at the same file; the
     * returned handler's count also rises when the parse yields no input.
     */
    public  static FFErrorHandler parse(String path){
        FunctionFinder ff=new FunctionFinder();
        StringInputStream s= StringInputStream.StreamFromFile(path);
        ff.currentPath=new File(path).getAbsolutePath();
        ff.findFunctionsIn(s);
        return ff.getErrorHandler();
    }
    JWJavaParser psr=new JWJavaParser();
    ParserApplicationStub jpars;
    String currentPath;
    /**
     * Reset at the start of each findFunctionsIn, so its counts cover only the latest parse.
     */
    FFErrorHandler errH=new FFErrorHandler();
    /**
     * The class whose body is being walked; method and field entries take its name as their owner.
     */
    ClassDescription cd;
    public FFErrorHandler getErrorHandler(){ return errH; }
    public void findFunctionsIn(JackInputStream is){
        jpars =JWJavaParser.getParser();
        errH.reset();
        jpars.setErrorHandler(errH);
        jpars.setInput(is);
        if(jpars.parse()==null)
            JApplication.Pln("error occured while parsing");
        // An empty or missing input vector counts as an error and nothing is walked, while a null
        // parse result only prints a message and the walk still goes ahead.
        if(jpars.getInputVector()==null||jpars.getInputVector().size()==0){
            errH.errCnt++;
            return;
        }
        treeWalk((InputObject)jpars.getInputVector().elementAt(0));
    }

    /**
     * Stays "." until a package declaration is seen.
     */
    String packageName=".";
    /**
     * Leaf nodes are skipped. Class declarations set cd and then fall through to the recursion so
     * their members are found, while method and field declarations return at once, so their bodies
     * are never walked.
     */
    void treeWalk(InputObject io){
        if(!(io.content() instanceof InputObject[]))
            return;
        InputObject[] s=(InputObject[])io.content();
        // Restored after the subtree is walked, so once a nested class is finished, later members
        // are again owned by the outer class.
        ClassDescription outerCd=cd;
        int seSize;
        SOURCE_ELEMENT: {
            switch(io.intValue()){
                case 65598: // package declaration
                    s=(InputObject[])io.content();
                    packageName=s[1].toString();
                    break;
                case 65602: // class declaration
                    cd=new ClassDescription();
                    s=(InputObject[])io.content();
                    seSize=s.length;
                    int iii=0;
                    // iii steps through the class nodes: an optional modifiers node, one skipped
                    // node, and the name. If the node skipped after the name carries 65546, the
                    // next node is the superclass and one more node is skipped; any node left
                    // after that is read as interfaces.
                    if(s[iii].intValue()!=65559)
                        cd.readModifiersFrom(s[iii++]);
                    iii=iii+1;
                    cd.className=cd.readClassNameFrom(s[iii++]);
                    if(iii<seSize){
                        iii=iii+1;
                        if(s[iii-1].intValue()==65546){
                            cd.superClass=s[iii++].toString();
                            iii=iii+1;
                        }
                        if(iii<seSize)
                            cd.readInterfacesFrom(s[iii++]);
                    }
                    cd.pack=packageName;
                    // The span runs from the declaration's start, with the line made one-based, to
                    // the end of its last child, where the end column is that child's column plus
                    // its length.
                    cd.dp=new DocumentPosition(currentPath
                                               ,io.linePosition()+1
                                               ,io.colPosition()
                                               ,s[s.length-1].linePosition()+1
                                               ,s[s.length-1].colPosition()+s[s.length-1].length()
                    );
                    SourceBase.InstanceFor(this).add(cd);
                    break;
                case 65623: // method declaration
                    MethodDescription md=new MethodDescription();
                    md.pack=packageName;
                    md.className=cd.className;
                    // s is the header's node list, so the recorded span ends at the header and not
                    // at the method body.
                    s=(InputObject[])((InputObject[])io.content())[0].content();
                    md.dp=new DocumentPosition(currentPath
                                               ,io.linePosition()+1
                                               ,io.colPosition()
                                               ,s[s.length-1].linePosition()+1
                                               ,s[s.length-1].colPosition()+s[s.length-1].length()
                    );
                    // java.oos nests the plain header in one with "throws ..." (or "[]") after it
                    while(s[0].intValue()==((InputObject[])io.content())[0].intValue())
                        s=(InputObject[])s[0].content();
                    iii=0;
                    if(s[iii].intValue()==65601){
                        md.readModifiersFrom(s[iii++]);
                    }
                    // Type class and package come from the same node, followed by the name and one
                    // skipped node. Unless the next node carries 65583, its children are joined
                    // with single spaces, so "int" and "a" become "int a"; otherwise argString
                    // stays empty.
                    md.typeClass=md.readClassNameFrom(s[iii]);
                    md.typePack=md.readPackNameFrom(s[iii++]);
                    md.name=s[iii++].toString();
                    iii++;
                    if(s[iii].intValue()!=65583){
                        s=(InputObject[])s[iii].content();
                        md.argString="";
                        for(int argIt=0;argIt<s.length;argIt++){
                            if(argIt==s.length-1)
                                md.argString=md.argString+s[argIt].toString();
                            else
                                md.argString=md.argString+s[argIt].toString()+" ";
                        }
                    }else
                        md.argString="";
                    SourceBase.InstanceFor(this).add(md);
                    return;
                case 65607: // field declaration
                    FieldDescription fd=new FieldDescription();
                    fd.pack=packageName;
                    fd.className=cd.className;
                    fd.dp=new DocumentPosition(currentPath
                                               ,io.linePosition()+1
                                               ,io.colPosition()
                                               ,s[s.length-1].linePosition()+1
                                               ,s[s.length-1].colPosition()+s[s.length-1].length()
                    );
                    s=(InputObject[])io.content();
                    seSize=s.length;
                    iii=0;
                    if(s[iii].intValue()==65601){
                        fd.readModifiersFrom(s[iii++]);
                    }
                    fd.typeClass=fd.readClassNameFrom(s[iii]);
                    fd.typePack=fd.readPackNameFrom(s[iii]);
                    iii++;
                    // For a 65609 node, every entry in the Vector that ConstructFrom builds from
                    // that node and fd is added; otherwise the node is taken as the single field
                    // name.
                    if(s[iii].intValue()==65609){
                        Vector extended=FieldDescription.ConstructFrom(s[iii],fd);
                        for(int iteror2=0;iteror2<extended.size();iteror2++){
                            SourceBase.InstanceFor(this).add((Declaration)extended.elementAt(iteror2));
                        }
                    }else{
                        fd.name=s[iii].toString();
                        SourceBase.InstanceFor(this).add(fd);
                    }
                    return;
            }
        }
        // Children are walked only for nodes that are not EOF and that the parser has a symbol
        // for.
        if(io.intValue()!=InputObject.EOF.intValue() && jpars.symbolFor(io.intValue())!=null)
            for(int iteror=0;iteror<s.length;iteror++)
                treeWalk(s[iteror]);
        cd=outerCd;
    }
}
