/*
 * The working part of the stand-in for JDK 1.1's sun.tools.debug (see RemoteDebugger): a
 * debugger session over the JDK's own JDI (module jdk.jdi). Launches the VM through the default
 * launching connector or attaches through the socket connector; keeps breakpoints of classes not
 * loaded yet pending until the class is prepared; turns JDI events into DebuggerCallback calls and
 * the launched VM's output into printToConsole. RemoteDebugger loads this class with a class
 * loader that sees jdk.jdi; nothing else names it.
 */
package sun.tools.debug.jdi;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.Bootstrap;
import com.sun.jdi.Field;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.ExceptionEvent;
import com.sun.jdi.event.LocatableEvent;
import com.sun.jdi.event.StepEvent;
import com.sun.jdi.event.ThreadDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.ExceptionRequest;
import com.sun.jdi.request.StepRequest;
import com.sun.jdi.request.ThreadDeathRequest;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import sun.tools.debug.DebuggerCallback;
import sun.tools.debug.RemoteArray;
import sun.tools.debug.RemoteClass;
import sun.tools.debug.RemoteDebugger;
import sun.tools.debug.RemoteField;
import sun.tools.debug.RemoteObject;
import sun.tools.debug.RemoteStackFrame;
import sun.tools.debug.RemoteStackVariable;
import sun.tools.debug.RemoteThread;
import sun.tools.debug.RemoteThreadGroup;
import sun.tools.debug.RemoteValue;

public class JdiDebugger extends RemoteDebugger {
  /** Stepping into these goes over them, as in jdb. */
  private static final String[] STEP_EXCLUDES = { "java.*", "javax.*", "sun.*", "jdk.*", "com.sun.*" };

  private final DebuggerCallback client;
  private final boolean verbose;
  /** The java options of a launch; null for an attached VM. */
  private final String javaArgs;
  private String sourcePath;
  private VirtualMachine vm;
  private Process process;
  private final List<Thread> pumps = new ArrayList<>();
  private boolean closed;
  private boolean quitSent;
  /** Lines of breakpoints by name of a class not loaded yet. */
  private final Map<String, Set<Integer>> pending = new HashMap<>();
  /** The requests of each breakpoint set, by "class:line". */
  private final Map<String, List<BreakpointRequest>> active = new HashMap<>();
  /** Classes with a ClassPrepareRequest. */
  private final Set<String> watched = new HashSet<>();

  public JdiDebugger( String javaArgs, DebuggerCallback client, boolean verbose ) {
    this.javaArgs = javaArgs == null ? "" : javaArgs;
    this.client = client;
    this.verbose = verbose;
  }

  public JdiDebugger( String host, String password, DebuggerCallback client, boolean verbose )
      throws Exception {
    this.javaArgs = null;
    this.client = client;
    this.verbose = verbose;
    // With JDK 1.1 the password is the one printed by the debug agent that java -debug starts, and
    // it is sent to that agent. Here it is never checked. It only supplies the port when host
    // names none: host "localhost" with password "8000" attaches to localhost:8000, while
    // "localhost:8000" ignores the password.
    String h = host.trim(), port = password == null ? "" : password.trim();
    int i = h.lastIndexOf( ':' );
    if( i >= 0 ) {
      port = h.substring( i + 1 ).trim();
      h = h.substring( 0, i ).trim();
    }
    if( port.length() == 0 ) throw new Exception( "no port given: host:port, or the port as password" );
    AttachingConnector con = null;
    for( AttachingConnector c : Bootstrap.virtualMachineManager().attachingConnectors() )
      if( c.name().equals( "com.sun.jdi.SocketAttach" ) ) con = c;
    if( con == null ) throw new Exception( "JDI has no socket attaching connector" );
    Map<String, Connector.Argument> args = con.defaultArguments();
    if( h.length() > 0 ) args.get( "hostname" ).setValue( h );
    args.get( "port" ).setValue( port );
    vm = con.attach( args );
    start();
  }

  public void setSourcePath( String path ) {
    // JDI reads no sources; kept as the session's setting.
    sourcePath = path;
  }

  public void run( int argc, String[] argv ) throws Exception {
    if( vm != null ) throw new Exception( "the VM runs already" );
    LaunchingConnector con = Bootstrap.virtualMachineManager().defaultConnector();
    Map<String, Connector.Argument> args = con.defaultArguments();
    StringBuilder main = new StringBuilder();
    for( int i = 0; i < argc; i++ ) {
      if( i > 0 ) main.append( ' ' );
      main.append( argv[ i ].indexOf( ' ' ) >= 0 ? "\"" + argv[ i ] + "\"" : argv[ i ] );
    }
    args.get( "main" ).setValue( main.toString() );
    args.get( "options" ).setValue( javaArgs );
    args.get( "suspend" ).setValue( "true" );
    vm = con.launch( args );
    process = vm.process();
    pumps.add( pump( process.getInputStream() ) );
    pumps.add( pump( process.getErrorStream() ) );
    start();
  }

  public void cont() {
    if( vm != null && !closed ) vm.resume();
  }

  public void close() {
    synchronized( this ) {
      if( closed || vm == null ) {
        closed = true;
        return;
      }
      closed = true;
    }
    try {
      if( process != null ) vm.exit( 1 );
      else vm.dispose();
    } catch( VMDisconnectedException gone ) {
      // ended already
    }
    if( process != null ) process.destroy();
  }

  public RemoteClass findClass( String name ) throws Exception {
    if( vm != null ) {
      ReferenceType t = loaded( name );
      if( t != null ) return new JClass( name, t, null );
    }
    ClassFile cf = ClassFile.find( name, classPath() );
    if( cf != null ) return new JClass( name, null, cf );
    // An attached VM may load it from a class path this side can't see: the breakpoint waits.
    if( vm != null && process == null ) return new JClass( name, null, null );
    return null;
  }

  public RemoteThreadGroup[] listThreadGroups( RemoteThreadGroup group ) throws Exception {
    if( vm == null ) throw new Exception( "no VM runs" );
    List<ThreadGroupReference> l = group == null ? vm.topLevelThreadGroups()
                                                 : ((JThreadGroup)group).g.threadGroups();
    RemoteThreadGroup[] r = new RemoteThreadGroup[ l.size() ];
    for( int i = 0; i < r.length; i++ ) r[ i ] = new JThreadGroup( l.get( i ) );
    return r;
  }

  /** The class path of the launched VM: its -classpath option, else $CLASSPATH, else ".". */
  private String classPath() {
    List<String> opts = tokens( javaArgs == null ? "" : javaArgs );
    for( int i = 0; i + 1 < opts.size(); i++ )
      if( opts.get( i ).equals( "-classpath" ) || opts.get( i ).equals( "-cp" )
          || opts.get( i ).equals( "--class-path" ) ) return opts.get( i + 1 );
    String env = System.getenv( "CLASSPATH" );
    return env != null && env.length() > 0 ? env : ".";
  }

  /** Splits at blanks; double quotes keep blanks in a token and are dropped. */
  private static List<String> tokens( String s ) {
    List<String> r = new ArrayList<>();
    StringBuilder b = null;
    boolean quoted = false;
    for( char c : s.toCharArray() ) {
      if( c == '"' ) {
        quoted = !quoted;
        if( b == null ) b = new StringBuilder();
      } else if( c <= ' ' && !quoted ) {
        if( b != null ) r.add( b.toString() );
        b = null;
      } else {
        if( b == null ) b = new StringBuilder();
        b.append( c );
      }
    }
    if( b != null ) r.add( b.toString() );
    return r;
  }

  private ReferenceType loaded( String name ) {
    for( ReferenceType t : vm.classesByName( name ) )
      if( t.isPrepared() ) return t;
    return null;
  }

  private Thread pump( final InputStream in ) {
    Thread t = new Thread( "debuggee output" ) {
      public void run() {
        try( BufferedReader r = new BufferedReader( new InputStreamReader( in ) ) ) {
          for( String line = r.readLine(); line != null; line = r.readLine() )
            try {
              client.printToConsole( line );
            } catch( Exception e ) {
              e.printStackTrace();
            }
        } catch( Exception e ) {
          // stream closed: the VM ended
        }
      }
    };
    t.setDaemon( true );
    t.start();
    return t;
  }

  /** Requests the events the client is told of, and starts the event thread. */
  private void start() {
    EventRequestManager erm = vm.eventRequestManager();
    ExceptionRequest er = erm.createExceptionRequest( null, false, true );
    er.setSuspendPolicy( EventRequest.SUSPEND_ALL );
    er.enable();
    ThreadDeathRequest tr = erm.createThreadDeathRequest();
    tr.setSuspendPolicy( EventRequest.SUSPEND_NONE );
    tr.enable();
    synchronized( this ) {
      for( String c : new ArrayList<>( pending.keySet() ) ) watch( c );
    }
    Thread t = new Thread( "JDI events" ) {
      public void run() {
        events();
      }
    };
    t.setDaemon( true );
    t.start();
  }

  private void events() {
    try {
      while( true ) {
        EventSet set = vm.eventQueue().remove();
        boolean resume = true, stopped = false;
        for( Event e : set ) {
          if( verbose ) System.out.println( "JDI: " + e );
          if( e instanceof ClassPrepareEvent ) {
            prepared( ((ClassPrepareEvent)e).referenceType() );
          } else if( e instanceof BreakpointEvent || e instanceof StepEvent ) {
            ThreadReference t = ((LocatableEvent)e).thread();
            resume = false;
            deleteSteps( t );
            // a step ending on a breakpoint brings both in one set: one stop
            if( !stopped ) tell( 0, t, null );
            stopped = true;
          } else if( e instanceof ExceptionEvent ) {
            resume = false;
            tell( 1, ((ExceptionEvent)e).thread(),
                  ((ExceptionEvent)e).exception().referenceType().name() );
          } else if( e instanceof ThreadDeathEvent ) {
            tell( 2, ((ThreadDeathEvent)e).thread(), null );
          } else if( e instanceof VMDisconnectEvent ) {
            quit();
            return;
          }
        }
        if( resume ) set.resume();
      }
    } catch( InterruptedException | VMDisconnectedException e ) {
      quit();
    }
  }

  /** Hands one event to the client, unless the session is closed. */
  private void tell( int kind, ThreadReference t, String text ) {
    if( closed ) return;
    try {
      if( kind == 0 ) client.breakpointEvent( new JThread( t ) );
      else if( kind == 1 ) client.exceptionEvent( new JThread( t ), text );
      else client.threadDeathEvent( new JThread( t ) );
    } catch( VMDisconnectedException gone ) {
      // the VM ended while its last events were handed on; the disconnect event quits
    } catch( Exception e ) {
      e.printStackTrace();
    }
  }

  /** Tells the client once that the VM has gone, after the rest of its output. */
  private void quit() {
    for( Thread p : pumps )
      try {
        p.join( 2000 );
      } catch( InterruptedException e ) {
        break;
      }
    synchronized( this ) {
      if( closed || quitSent ) return;
      quitSent = true;
    }
    try {
      client.quitEvent();
    } catch( Exception e ) {
      e.printStackTrace();
    }
  }

  private void deleteSteps( ThreadReference t ) {
    EventRequestManager erm = vm.eventRequestManager();
    List<StepRequest> l = new ArrayList<>();
    for( StepRequest r : erm.stepRequests() )
      if( r.thread().equals( t ) ) l.add( r );
    erm.deleteEventRequests( l );
  }

  private void step( ThreadReference t, int size, int depth ) {
    deleteSteps( t );
    StepRequest r = vm.eventRequestManager().createStepRequest( t, size, depth );
    for( String x : STEP_EXCLUDES ) r.addClassExclusionFilter( x );
    r.addCountFilter( 1 );
    r.setSuspendPolicy( EventRequest.SUSPEND_ALL );
    r.enable();
    vm.resume();
  }

  /** A class the breakpoints wait for: set them as soon as it is prepared. */
  private void watch( String name ) {
    if( !watched.add( name ) ) return;
    ClassPrepareRequest r = vm.eventRequestManager().createClassPrepareRequest();
    r.addClassFilter( name );
    r.setSuspendPolicy( EventRequest.SUSPEND_ALL );
    r.enable();
    ReferenceType t = loaded( name );
    if( t != null ) prepared( t );
  }

  private synchronized void prepared( ReferenceType t ) {
    Set<Integer> lines = pending.remove( t.name() );
    if( lines == null ) return;
    for( int line : lines ) {
      String s = place( t, line );
      if( s != null ) System.out.println( "debugger: breakpoint not set: " + s );
    }
  }

  /** Sets the requests of a breakpoint in a prepared class; null, else why not. */
  private String place( ReferenceType t, int line ) {
    List<Location> locs;
    try {
      locs = t.locationsOfLine( line );
    } catch( AbsentInformationException e ) {
      return "no line numbers in " + t.name() + " (compile with -g)";
    }
    if( locs.isEmpty() ) return "no code at line " + line + " in " + t.name();
    List<BreakpointRequest> l = new ArrayList<>();
    for( Location loc : locs ) {
      BreakpointRequest r = vm.eventRequestManager().createBreakpointRequest( loc );
      r.setSuspendPolicy( EventRequest.SUSPEND_ALL );
      r.enable();
      l.add( r );
    }
    active.put( t.name() + ":" + line, l );
    return null;
  }

  private synchronized String setBreakpoint( JClass c, int line ) {
    if( active.containsKey( c.name + ":" + line ) ) return null;
    ReferenceType t = c.type != null ? c.type : vm != null ? loaded( c.name ) : null;
    if( t != null ) return place( t, line );
    if( c.file != null && !c.file.lines.contains( line ) ) return "no code at line " + line + " in " + c.name;
    Set<Integer> lines = pending.get( c.name );
    if( lines == null ) pending.put( c.name, lines = new TreeSet<>() );
    lines.add( line );
    if( vm != null ) watch( c.name );
    return null;
  }

  private synchronized String clearBreakpoint( JClass c, int line ) {
    List<BreakpointRequest> l = active.remove( c.name + ":" + line );
    if( l != null ) {
      try {
        vm.eventRequestManager().deleteEventRequests( l );
      } catch( VMDisconnectedException gone ) {
        // nothing left to clear
      }
      return null;
    }
    Set<Integer> lines = pending.get( c.name );
    if( lines != null && lines.remove( line ) ) return null;
    return "no breakpoint at line " + line + " in " + c.name;
  }

  RemoteValue wrap( Value v ) {
    if( v == null ) return null;
    if( v instanceof ArrayReference ) return new JArray( (ArrayReference)v );
    if( v instanceof ObjectReference ) return new JObject( (ObjectReference)v );
    return new JPrimitive( v );
  }

  class JClass extends RemoteClass {
    final String name;
    /** null while the VM has not loaded the class */
    final ReferenceType type;
    /** its class file, when read from the class path */
    final ClassFile file;

    JClass( String name, ReferenceType type, ClassFile file ) {
      this.name = name;
      this.type = type;
      this.file = file;
    }

    public String getName() {
      return name;
    }

    public RemoteField getMethod( String m ) {
      if( type != null ) {
        List<Method> l = type.methodsByName( m );
        return l.isEmpty() ? null : new RemoteField( m, l.get( 0 ).signature() );
      }
      if( file != null ) return file.methods.containsKey( m ) ? new RemoteField( m, file.methods.get( m ) ) : null;
      return null;
    }

    public String setBreakpointLine( int line ) {
      return setBreakpoint( this, line );
    }

    public String clearBreakpointLine( int line ) {
      return clearBreakpoint( this, line );
    }

    public String toString() {
      return name;
    }
  }

  class JThreadGroup extends RemoteThreadGroup {
    final ThreadGroupReference g;

    JThreadGroup( ThreadGroupReference g ) {
      this.g = g;
    }

    public String getName() {
      return g.name();
    }

    public RemoteThread[] listThreads( boolean recurse ) {
      List<RemoteThread> l = new ArrayList<>();
      add( g, recurse, l );
      return l.toArray( new RemoteThread[ 0 ] );
    }

    private void add( ThreadGroupReference tg, boolean recurse, List<RemoteThread> l ) {
      for( ThreadReference t : tg.threads() ) l.add( new JThread( t ) );
      if( recurse ) for( ThreadGroupReference sub : tg.threadGroups() ) add( sub, true, l );
    }

    public boolean equals( Object o ) {
      return o instanceof JThreadGroup && ((JThreadGroup)o).g.equals( g );
    }

    public int hashCode() {
      return g.hashCode();
    }
  }

  class JThread extends RemoteThread {
    final ThreadReference t;
    /** read at once: a thread that ends may be gone with its VM before the client asks */
    final String name;

    JThread( ThreadReference t ) {
      this.t = t;
      name = t.name();
    }

    public String getName() {
      return name;
    }

    public String getStatus() {
      if( t.isAtBreakpoint() ) return "at breakpoint";
      String s;
      switch( t.status() ) {
        case ThreadReference.THREAD_STATUS_RUNNING: s = "running"; break;
        case ThreadReference.THREAD_STATUS_SLEEPING: s = "sleeping"; break;
        case ThreadReference.THREAD_STATUS_MONITOR: s = "waiting on monitor"; break;
        case ThreadReference.THREAD_STATUS_WAIT: s = "waiting"; break;
        case ThreadReference.THREAD_STATUS_ZOMBIE: s = "zombie"; break;
        case ThreadReference.THREAD_STATUS_NOT_STARTED: s = "not started"; break;
        default: s = "unknown";
      }
      return t.isSuspended() ? s + ", suspended" : s;
    }

    public RemoteStackFrame[] dumpStack() throws Exception {
      List<StackFrame> l;
      try {
        l = t.frames();
      } catch( VMDisconnectedException gone ) {
        return new RemoteStackFrame[ 0 ]; // a thread of an ended VM has no frames
      }
      RemoteStackFrame[] r = new RemoteStackFrame[ l.size() ];
      for( int i = 0; i < r.length; i++ ) r[ i ] = new JStackFrame( l.get( i ) );
      return r;
    }

    public RemoteStackFrame getCurrentFrame() throws Exception {
      return new JStackFrame( t.frame( 0 ) );
    }

    public void step( boolean skipLine ) {
      JdiDebugger.this.step( t, skipLine ? StepRequest.STEP_LINE : StepRequest.STEP_MIN, StepRequest.STEP_INTO );
    }

    public void next() {
      JdiDebugger.this.step( t, StepRequest.STEP_LINE, StepRequest.STEP_OVER );
    }

    public boolean equals( Object o ) {
      return o instanceof JThread && ((JThread)o).t.equals( t );
    }

    public int hashCode() {
      return t.hashCode();
    }
  }

  class JStackFrame extends RemoteStackFrame {
    final StackFrame f;
    /** read at once: the frame itself holds only while the thread stays stopped */
    final Location loc;
    final String text;

    JStackFrame( StackFrame f ) {
      this.f = f;
      loc = f.location();
      String src;
      try {
        src = loc.sourceName();
      } catch( AbsentInformationException e ) {
        src = "no source";
      }
      text = loc.declaringType().name() + "." + loc.method().name() + "(" + src
          + (loc.lineNumber() >= 0 ? ":" + loc.lineNumber() : "") + ")";
    }

    public RemoteStackVariable[] getLocalVariables() throws Exception {
      List<LocalVariable> l = f.visibleVariables();
      RemoteStackVariable[] r = new RemoteStackVariable[ l.size() ];
      for( int i = 0; i < r.length; i++ )
        r[ i ] = new RemoteStackVariable( l.get( i ).name(), l.get( i ).typeName(), wrap( f.getValue( l.get( i ) ) ) );
      return r;
    }

    public RemoteStackVariable getLocalVariable( String name ) throws Exception {
      if( name.equals( "this" ) ) {
        ObjectReference o = f.thisObject();
        return o == null ? null : new RemoteStackVariable( "this", o.referenceType().name(), wrap( o ) );
      }
      LocalVariable v = f.visibleVariableByName( name );
      return v == null ? null : new RemoteStackVariable( v.name(), v.typeName(), wrap( f.getValue( v ) ) );
    }

    public int getLineNumber() {
      return loc.lineNumber();
    }

    public String getMethodName() {
      return loc.method().name();
    }

    public RemoteClass getRemoteClass() {
      return new JClass( loc.declaringType().name(), loc.declaringType(), null );
    }

    public String toString() {
      return text;
    }
  }

  class JPrimitive extends RemoteValue {
    final Value v;

    JPrimitive( Value v ) {
      this.v = v;
    }

    public boolean isObject() {
      return false;
    }

    public boolean isString() {
      return false;
    }

    public String description() {
      return v.toString();
    }

    public String typeName() {
      return v.type().name();
    }

    public String toString() {
      return description();
    }
  }

  class JObject extends RemoteObject {
    final ObjectReference o;
    private List<Field> fields;

    JObject( ObjectReference o ) {
      this.o = o;
    }

    public boolean isObject() {
      return true;
    }

    public boolean isString() {
      return o instanceof StringReference;
    }

    public String description() {
      if( o instanceof StringReference ) return ((StringReference)o).value();
      return "(" + o.referenceType().name() + ")0x" + Long.toHexString( o.uniqueID() );
    }

    public String typeName() {
      return o.referenceType().name();
    }

    private List<Field> fields() {
      if( fields == null ) {
        fields = new ArrayList<>();
        for( Field f : o.referenceType().allFields() )
          if( !f.isStatic() ) fields.add( f );
      }
      return fields;
    }

    public RemoteField[] getFields() {
      List<Field> l = fields();
      RemoteField[] r = new RemoteField[ l.size() ];
      for( int i = 0; i < r.length; i++ ) r[ i ] = new RemoteField( l.get( i ).name(), l.get( i ).typeName() );
      return r;
    }

    public RemoteValue getFieldValue( int n ) {
      return wrap( o.getValue( fields().get( n ) ) );
    }

    public RemoteValue getFieldValue( String name ) {
      Field f = o.referenceType().fieldByName( name );
      return f == null ? null : wrap( o.getValue( f ) );
    }

    public String toString() {
      return description();
    }
  }

  class JArray extends RemoteArray {
    final ArrayReference a;

    JArray( ArrayReference a ) {
      this.a = a;
    }

    public boolean isObject() {
      return true;
    }

    public boolean isString() {
      return false;
    }

    public String description() {
      String t = a.referenceType().name();
      return t.substring( 0, t.indexOf( '[' ) ) + "[" + a.length() + "]";
    }

    public String typeName() {
      return a.referenceType().name();
    }

    /** Arrays have no fields. */
    public RemoteField[] getFields() {
      return new RemoteField[ 0 ];
    }

    public RemoteValue getFieldValue( int n ) {
      throw new IndexOutOfBoundsException( "an array has no fields" );
    }

    public RemoteValue getFieldValue( String name ) {
      return null;
    }

    public RemoteValue[] getElements() {
      List<Value> l = a.getValues();
      RemoteValue[] r = new RemoteValue[ l.size() ];
      for( int i = 0; i < r.length; i++ ) r[ i ] = wrap( l.get( i ) );
      return r;
    }

    public RemoteValue getElement( int index ) {
      return wrap( a.getValue( index ) );
    }

    public String toString() {
      return description();
    }
  }
}
