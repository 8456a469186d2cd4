/*
 * Nested application with its own state table and id that forwards session, dispatcher and
 * invalidation calls to the parent ServletApplication it was built with.
 */
package synevia.html;

import javax.servlet.http.HttpSession;

import synevia.collections.NCHashtable;

public class SubServletApplication extends ServletStateContainer{

String id = "noID";
public void setApp(ServletApplication app) {
  this.app = app;
}
public ServletApplication getApp() {
  return app;
}
ServletApplication app;

public SubServletApplication(String app, ServletApplication parent){
  id = app;
  this.app = parent;
  // The table must exist before init() and addState run, and every sub-application starts with a
  // "default" state tied to default.html.
  servletStates = new NCHashtable(19);
  init();
  addState(new ServletState("default", this, "default.html"));
}

public void setSession(HttpSession session){
  getApp().setSession(session);
}
public HttpSession getSession(){
  return getApp().getSession();
}

public void setDispatcher(DispatchServlet dispatcher){
  getApp().setDispatcher(dispatcher);
}
public String getId(){
  return id;
}

public DispatchServlet getDispatcher(){
  return getApp().getDispatcher();
}

public void invalidateSession() {
  getApp().invalidateSession();
}

}
