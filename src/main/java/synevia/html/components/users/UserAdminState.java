/*
 * Shows the stored users in an editable GenericTable backed by IUserData and routes page events to
 * other states. Submitted table records are written back through updateUsers. A deleted row is
 * rebuilt from its cell controls and passed to deleteUser. After each change the table is
 * refreshed from the store. Clicking a name cell pushes this state's id and that user's name as
 * arguments, then switches to "edituser"; the links switch to the sessions page, the new-user page
 * or login.
 */
package synevia.html.components.users;

import java.io.IOException;

import javax.servlet.ServletException;

import synevia.collections.INCEnumerateable;
import synevia.data.IRecord;
import synevia.html.HtmlControl;
import synevia.html.HtmlEvent;
import synevia.html.HtmlLink;
import synevia.html.HtmlString;
import synevia.html.IWriteContext;
import synevia.html.ServletState;
import synevia.html.ServletStateContainer;
import synevia.html.components.GenericTable;

public class UserAdminState extends ServletState {

  GenericTable table;

  HtmlString msg;
  IRecord metaRec;
  IUserData userData;

  public UserAdminState(ServletStateContainer app,IUserData udata) {
    super("useradmin",app,"useradmin.html");
    // The copied layout is the table's column template and also the prototype copied for each
    // deleted row.
    metaRec=udata.tableUserData().copy();
    this.userData=udata;

    // The anonymous subclass sends the table's submit and delete callbacks back into this state.
    addComponent(table =new GenericTable("table",getUsers(),metaRec) {
            public void dataSubmitted() {
                UserAdminState.this.dataSubmitted();
            }
            public void deleteRow(int row) {
                IRecord rec = metaRec.copy();
                for (int i = 0; i < metaRec.getColumnCount(); i++) {
                    // Cell controls are named column id, "_", row, so column "name" on row 3 is
                    // "name_3"; a column with no control keeps the copy's value.
                    HtmlControl cc = (HtmlControl)table.getComponent( metaRec.getMetaInfo(i).getId()+"_"+ row);
                    if (cc!=null)
                        rec.setStringValue(metaRec.getMetaInfo(i).getId(),cc.getStringValue());
                }
                deleteUser(rec);
            }
        });
    addComponent(new HtmlLink("logout","Logout"));
    addComponent(new HtmlLink("currentusers","Current Sessions of this Application"));
    addComponent(new HtmlLink("newuser","Add a new User"));
  }
  public void dataSubmitted() {
     table.getRecords().enumerate();
        // All current table records go to updateUsers in one call; refreshData then rebuilds the
        // controls from stored data.
        userData.updateUsers(table.getRecords().enumerate());
        table.refreshData();
  }
  /**
   * Rebuilds the cached row controls, so users edited on another page show their stored values.
   */
  public void stateEntered() {
      table.refreshData();
  }
  public void deleteUser(IRecord rec) {
     userData.deleteUser(rec);
     table.refreshData();
  }

  public INCEnumerateable getUsers() {
      return userData.getUsers();
   }
  public boolean processEvent(HtmlEvent evt,Object args,IWriteContext wc)
          throws ServletException,IOException {
      if (evt.getCurrentName(1).startsWith("name_")) {
          // A name cell such as "name_3" yields row 3 from the text after the last underscore.
          int ii=evt.getCurrentName(1).lastIndexOf("_");
          if (ii>=0) {
              ii=parseInt(evt.getCurrentName(1).substring(ii+1));
              if (ii>=0) {
                  HtmlControl cc=(HtmlControl)table.getComponent(evt.getCurrentName(1));
                  // The caller's id is pushed first, then the clicked cell's value, before
                  // switching to the editor.
                  getApp().pushArg(this.getId());
                  getApp().pushArg(cc.getStringValue());
                  getApp().setCurrentState("edituser");
                  return(true);
              }
          }
      }

      // This branch does not return, so the checks below still run and the method returns false.
      if ("currentusers".equals(evt.getCurrentName()))
          getApp().setCurrentState("currentusers");
      if ("newuser".equals(evt.getCurrentName())) {
          getApp().pushArg(this.getId());
          getApp().setCurrentState("newuseradmin");
          return(true);
      }

      if ("logout".equals(evt.getCurrentName())) {
          // The session is invalidated before the state switches to login, and false is returned.
          getApp().invalidateSession();
          getApp().setCurrentState("login");
      }
      return(false);
  }
}
