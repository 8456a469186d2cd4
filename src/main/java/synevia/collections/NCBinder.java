/*
 * Keeps a set of (client, selector) pairs as keys of a hashtable and notifies each client by name.
 * notifyTargets hands every client the value and a sender, which defaults to the owner. A client
 * is called by reflection when it has a public method with that name taking two Object parameters,
 * or through INCGenericTarget when it accepts the call. Otherwise it is called through
 * INCTarget.action. The table is created on first use, and removeAll drops it.
 */
package synevia.collections;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;

/****************************************************************************************/
/*                                                                                      */
/*  NCBinder                                                                            */
/*                                                                                      */
/****************************************************************************************/

public class NCBinder implements Serializable
{

    /**
     * Keys are TargetAndSelector pairs and values are always Boolean.TRUE. Whether a repeated pair
     * is stored once depends on TargetAndSelector's equals and hashCode. The field stays null
     * until a target is added or removed.
     */
    protected NCHashtable ht;
    protected Object owner;

    /**
     * The parameter types for the looked-up action method: two java.lang.Object parameters.
     */
    static Class[] ActionTypes=null;
    static NCHashtable methodCache;
    static {
          try {
              ActionTypes=new Class[] {Class.forName ("java.lang.Object"),Class.forName ("java.lang.Object")};
          } catch (Exception e) {
              System.out.println (e);
          }
         methodCache=new NCHashtable (100);
    }

    /**************************************************************/
    /**************************** Creating ************************/
    /**************************************************************/

    public NCBinder (Object anOwner) {
        this.owner=anOwner;
    }


    public void addTarget (Object aClient, String aSelector) {
        // Created lazily with a small capacity, because most binders hold few targets.
        if (ht==null) ht=new NCHashtable (2);
        ht.put (new TargetAndSelector (aClient, aSelector),Boolean.TRUE);
    }

    public void removeTarget (Object aClient, String aSelector) {
        if (ht==null) ht=new NCHashtable (2);
        ht.rem (new TargetAndSelector (aClient, aSelector));
    }

    public void removeTarget (Object aClient) {
        if (ht==null) ht=new NCHashtable (2);

        Enumeration en=ht.enumerateKeys ();
        while (en.hasMoreElements ()) {
            TargetAndSelector target=(TargetAndSelector)en.nextElement ();
            // Clients are compared with equals, so every pair whose client equals aClient is
            // removed, whatever its selector.
            if (target.client.equals (aClient)) ht.rem (target);
        }
    }

    public void setOwner (Object anOwner) {
        this.owner=anOwner;
    }

    public void removeAll () {
        // Dropping the table makes size() return 0 and notifyTargets return null until a target is
        // added again.
        ht=null;
    }

    /**************************************************************/
    /*************************** Messaging ************************/
    /**************************************************************/

    public Object notifyTargets (int val) {
        // Primitives are boxed so they fit the two-Object signature.
        return notifyTargets (new Integer (val), owner);
    }

    public Object notifyTargets (double val) {
        return notifyTargets (new Double (val), owner);
    }

    public Object notifyTargets (Object val) {
        return notifyTargets (val, owner);
    }


    public static boolean RespondsToAction (Object client, String selector)
    {
        try {
            // getMethod finds public methods only, inherited ones included; any lookup failure
            // gives false.
            client.getClass().getMethod (selector, ActionTypes);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    public static Object PerformAction (Object client, String selector, Object arg1, Object arg2)
    {
        // A generic target that accepts the selector and arguments handles the call itself, with
        // no reflection.
        if (client instanceof INCGenericTarget && ((INCGenericTarget)client).accepts (selector, arg1, arg2)) {
            return ((INCGenericTarget)client).action (selector, arg1, arg2);
        }
        String lookup=client.getClass().getName()+":"+selector;
        Method method=null;
        if (method==null) {
            try {
                // On lookup failure the stack is dumped and null is returned instead of throwing.
                method=client.getClass().getMethod (selector, ActionTypes);
                methodCache.put (lookup,method);
            } catch (Exception e) {
                Thread.dumpStack();
                return null;
            }
        }
        try {
            Object[] callArgs={arg1, arg2};
            // Exceptions thrown by the called method arrive wrapped in InvocationTargetException.
            // The wrapped exception's stack is printed and null is returned, so a failing target
            // does not stop the caller.
            Object res=method.invoke (client, callArgs);
            return res;
        } catch (Exception e) {

            if (e instanceof InvocationTargetException) {
                ((InvocationTargetException)e).getTargetException().printStackTrace();
            } else {
                System.out.println (e);
            }

            Thread.dumpStack();
            return null;
        }
    }

    /**
     * Targets are visited in the hashtable's key order, and the result of each call is discarded.
     * A client that has no matching public method is cast to INCTarget, so a client with neither
     * causes a ClassCastException.
     */
    public Object notifyTargets (Object val, Object sender) {
        if (ht==null) return null;
        Enumeration en=ht.enumerateKeys ();
        while (en.hasMoreElements ()) {
            TargetAndSelector target=(TargetAndSelector)en.nextElement ();
            if (RespondsToAction (target.client, target.selector))
                PerformAction (target.client, target.selector, val, sender);
            else
                ((INCTarget)target.client).action (target.selector, val, sender);
        }
        return null;
    }

    /**************************************************************/
    /*************************** Accessing ************************/
    /**************************************************************/

    public int size () {
        // A binder whose table was never created or was dropped reports 0.
        return ht==null ? 0 : ht.size();
    }

    public String toString () {
        if (ht==null) return "Binder [] ";
        Enumeration en=ht.enumerateKeys ();
        String desc="Binder [";
        while (en.hasMoreElements ()) {
            // Each pair is appended through its toString, with no separator between entries.
            desc+=en.nextElement ();
        }
        return desc+"] ";
    }
}
