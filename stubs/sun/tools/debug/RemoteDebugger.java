/*
 * Stand-in for sun.tools.debug.RemoteDebugger of JDK 1.1, which later JDKs dropped: a debugger
 * session on another VM, launched (first constructor, the VM starts at run()) or attached (second
 * constructor). Each call is handed on to sun.tools.debug.jdi.JdiDebugger, which does the work
 * with the JDK's own JDI (module jdk.jdi). That class is defined by a class loader of its own on
 * top of the system class loader: this class may sit on the boot class path (see ./run), where
 * the classes of jdk.jdi, a module of the application class loader, can't be seen.
 */
package sun.tools.debug;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

public class RemoteDebugger {
  private static final String AGENT = "sun.tools.debug.jdi.JdiDebugger";
  private static ClassLoader agentLoader;
  private RemoteDebugger agent;

  /**
   * A session on a new VM with the java options javaArgs (e.g. "-classpath dir"; without one the
   * VM takes the CLASSPATH of the environment). The VM is started by run().
   */
  public RemoteDebugger( String javaArgs, DebuggerCallback client, boolean verbose ) throws Exception {
    agent = newAgent( new Class[]{ String.class, DebuggerCallback.class, boolean.class },
                      new Object[]{ javaArgs, client, Boolean.valueOf( verbose ) } );
  }

  /**
   * A session on a running VM that listens for JDWP on a socket: host "name:port"; without a port
   * in host, password holds it.
   */
  public RemoteDebugger( String host, String password, DebuggerCallback client, boolean verbose )
      throws Exception {
    agent = newAgent( new Class[]{ String.class, String.class, DebuggerCallback.class, boolean.class },
                      new Object[]{ host, password, client, Boolean.valueOf( verbose ) } );
  }

  /** For the agent, which overrides every method below. */
  protected RemoteDebugger() {
  }

  /** Ends the session: a launched VM is ended, an attached one let go. */
  public void close() {
    agent.close();
  }

  /** The class of that name, loaded or on the class path; null if there is none. */
  public RemoteClass findClass( String name ) throws Exception {
    return agent.findClass( name );
  }

  /** The subgroups of a thread group; those at the top for null. */
  public RemoteThreadGroup[] listThreadGroups( RemoteThreadGroup group ) throws Exception {
    return agent.listThreadGroups( group );
  }

  /** Starts the VM: argv[0] is the main class, the rest the program's arguments. */
  public void run( int argc, String[] argv ) throws Exception {
    agent.run( argc, argv );
  }

  /** Resumes all threads. */
  public void cont() throws Exception {
    agent.cont();
  }

  public void setSourcePath( String path ) throws Exception {
    agent.setSourcePath( path );
  }

  private static RemoteDebugger newAgent( Class[] types, Object[] args ) throws Exception {
    try {
      return (RemoteDebugger)Class.forName( AGENT, true, agentLoader() ).getConstructor( types )
          .newInstance( args );
    } catch( InvocationTargetException e ) {
      if( e.getCause() instanceof Exception ) throw (Exception)e.getCause();
      throw e;
    }
  }

  /** Defines the classes of sun.tools.debug.jdi itself, from the class files of this build. */
  private static synchronized ClassLoader agentLoader() {
    if( agentLoader == null ) agentLoader = new ClassLoader( ClassLoader.getSystemClassLoader() ) {
      protected Class loadClass( String name, boolean resolve ) throws ClassNotFoundException {
        if( !name.startsWith( "sun.tools.debug.jdi." ) ) return super.loadClass( name, resolve );
        synchronized( getClassLoadingLock( name ) ) {
          Class c = findLoadedClass( name );
          if( c == null ) {
            try( InputStream in = ClassLoader.getSystemResourceAsStream( name.replace( '.', '/' ) + ".class" ) ) {
              if( in == null ) throw new ClassNotFoundException( name );
              byte[] b = in.readAllBytes();
              c = defineClass( name, b, 0, b.length );
            } catch( IOException e ) {
              throw new ClassNotFoundException( name, e );
            }
          }
          if( resolve ) resolveClass( c );
          return c;
        }
      }
    };
    return agentLoader;
  }
}
