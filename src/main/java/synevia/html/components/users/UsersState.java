/*
 * Lists the logged-in sessions of the dispatcher and lets an admin end them, edit their users or
 * lock new logins. Before each render, readUsers rebuilds two parallel arrays under the
 * dispatcher's monitor: clients holds the row records the table shows, and clientApps holds the
 * matching session containers. The num field shows how many sessions are listed. processEvent
 * toggles the login lock, logs out, opens "edituser" for a row's user, or invalidates another
 * session through its link cell. Row indices in events always refer to the arrays as last filled
 * by readUsers.
 */
package synevia.html.components.users;

import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

import synevia.collections.NCArray;
import synevia.data.IRecord;
import synevia.data.RecordSupport;
import synevia.data.impl.BasicRecord;
import synevia.data.impl.FieldMetaInfo;
import synevia.html.DispatchServlet;
import synevia.html.HtmlEvent;
import synevia.html.HtmlLink;
import synevia.html.HtmlString;
import synevia.html.IWriteContext;
import synevia.html.ServletState;
import synevia.html.ServletStateContainer;
import synevia.html.components.GenericTable;

public class UsersState extends ServletState {

    GenericTable table;
    IRecord metaRec;
    /**
     * Row i of the table is clients.at(i), and its session container is clientApps.at(i); both
     * arrays must be filled and cleared together.
     */
    NCArray clients=new NCArray(100);
    NCArray clientApps=new NCArray(100);

    HtmlString num;
    IUserData userData;
    HtmlLink lock;

    public UsersState(ServletStateContainer app,IUserData udata) {
        super("currentusers",app,"currentusers.html");
        userData=udata;
        RecordSupport rr=null;

        FieldMetaInfo mi;
        NCArray fmetas=new NCArray(5);

        // Four columns: user name, creation time, last access time, and a link column whose cells
        // read "logout".
        fmetas.add(mi=new FieldMetaInfo("name",0,1007));
        fmetas.add(mi=new FieldMetaInfo("time",0,1000));
        mi.setLabelString("created");
        fmetas.add(mi=new FieldMetaInfo("last",0,1000));
        mi.setLabelString("last accessed");
        fmetas.add(mi=new FieldMetaInfo("link",0,1007));
        mi.setLabelString("");
        metaRec=new BasicRecord(fmetas);
        // The table is bound to the clients array itself, so refilling that array in readUsers
        // changes what it shows.
        addComponent(table =new GenericTable("table",clients,metaRec));

        addComponent(new HtmlLink("logout","Logout"));
        addComponent(new HtmlLink("users","Edit users"));
        addComponent(lock=new HtmlLink("lockapp",""));

        addComponent(num=new HtmlString("num",""));
        // Rows are rebuilt on every render and deletion is off; sessions are ended through the
        // link column instead.
        table.setDataVolatile(true);
        table.setDeletingEnabled(false);
    }

     public void writeTo(String tplName, ServletOutputStream os,IWriteContext wc)
          throws ServletException,IOException {
           // The rows and the count are refreshed before the superclass writes the template.
           readUsers();
           // The lock belongs to this page only when getLockLogin returns this same container,
           // compared by reference; the label offers the opposite action.
           if (((LoginApplication)getApp()).getLockLogin()==getApp())
               lock.setStringValue("Unlock login");
           else
               lock.setStringValue("Lock login (no new users will be able to login)");
           super.writeTo(tplName,os,wc);
     }


    public void readUsers() {
        DispatchServlet app=getApp().getDispatcher();
        clients.setSize(0);
        clientApps.setSize(0);
        // The client count and each index are read while the dispatcher's monitor is held.
        synchronized (app) {
        for (int i=0;i<app.clientSize();i++) {
            RecordSupport rr=new BasicRecord(metaRec.getMetaInfo());
            LoginApplication container=(LoginApplication)(app.clientAt(i));
            // Invalid sessions and sessions not logged in are skipped, so row numbers need not
            // match dispatcher client indices. Always look rows up through clientApps.
            if (container.isSessionValid() && container.getCurrentUser() != null) {
                rr.setStringValue("name",container.getCurrentUser().getStringValue("name"));
                // Session times are milliseconds, shown through Date.toString.
                rr.setStringValue("time",new Date(container.getSession().getCreationTime()).toString());
                rr.setStringValue("last",new Date(container.getSession().getLastAccessedTime()).toString());
                rr.setStringValue("link","logout");
                clients.add(rr);
                clientApps.add(container);
            }
        }
        }
        // This counts only the listed sessions, not every dispatcher client.
        num.setStringValue(String.valueOf(clients.size()));
    }

   public boolean processEvent(HtmlEvent evt,Object args,IWriteContext wc)
          throws ServletException,IOException {
      System.out.println("UsersState processEvent:"+evt+" arg:"+args+" curremt:"+evt.getCurrentName());
      if ("lockapp".equals(evt.getCurrentName())) {
          // The check and the set happen together under the LoginApplication class monitor, so two
          // admins toggling at once cannot both see the same state.
          synchronized (LoginApplication.class) {
          if (((LoginApplication)getApp()).getLockLogin()==getApp())
              ((LoginApplication)getApp()).setLockLogin(null);
          else
              ((LoginApplication)getApp()).setLockLogin(getApp());
          }
          return(true);
    }

      if ("logout".equals(evt.getCurrentName())) {
          getApp().invalidateSession();
          getApp().setCurrentState("login");
          return(true);
      }
      if (evt.getCurrentName(1).startsWith("name_")) {
           int ii=evt.getCurrentName(1).lastIndexOf("_");
           if (ii>=0) {
               ii=parseInt(evt.getCurrentName(1).substring(ii+1));
              // The index is bounds-checked against clientApps; for example, "name_2" with three
              // listed sessions edits the third session's user.
              if (ii>=0 && ii< clientApps.size()) {
                  String usr=((LoginApplication)clientApps.at(ii)).getCurrentUser().getStringValue("name");
                  getApp().pushArg(this.getId());
                  getApp().pushArg(usr);
                  getApp().setCurrentState("edituser");
                  return(true);
              }
           }
      }

      if (evt.getCurrentName(1).startsWith("link_")) {
           int ii=evt.getCurrentName(1).lastIndexOf("_");
           if (ii>=0) {
              ii=parseInt(evt.getCurrentName(1).substring(ii+1));
              if (ii>=0 && ii< clientApps.size()) {
                  ServletStateContainer container=(ServletStateContainer)clientApps.at(ii);
                  // This ends the chosen row's session, not the admin's own, and sets that
                  // container's state to login.
                  container.invalidateSession();
                  container.setCurrentState("login");
                  return(true);
              }
           }
      }

      if ("users".equals(evt.getCurrentName())) {
          // The switch to "useradmin" does not return true, so false is returned.
          getApp().setCurrentState("useradmin");
      }
     return(false);
  }

}
