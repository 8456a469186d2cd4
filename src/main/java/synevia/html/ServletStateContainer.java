/*
 * Routes browser requests to a set of named ServletState objects, one of which is current at a
 * time. Posted form fields and path info become HtmlEvent objects and go through dispatchEvent.
 * That method tries a back-button hook first, then the current state, then processEvent.
 * setCurrentState calls the exit and entry hooks when the state changes and keeps a short history
 * of the ids of states that were left. Subclasses supply the session and dispatcher, and the
 * servlet URL comes from that dispatcher. encodeUrl relies on setCurrentResponse having been
 * called first.
 */
package synevia.html;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Stack;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import synevia.collections.NCArray;
import synevia.collections.NCHashtable;

public abstract class ServletStateContainer implements IHtmlComponent,IWriteContext {
protected ServletState current;
protected Stack arguments = new Stack();
/**
 * No table is created here; a subclass assigns it before addState or any lookup, as
 * SubServletApplication's constructor does, or those calls throw NullPointerException.
 */
NCHashtable servletStates;

HttpServletResponse currentResponse;

NCArray history = new NCArray(10);

/**
 Get an argument from the argument stack.
 @return The argument 
 */
public Object popArg(){
  return arguments.pop();
}

/**
 Push an argument to the local argument stack.
 @param arg The argument 
 */
  public void pushArg(Object arg){
    arguments.push(arg);
  }

public void init(){}

public boolean getVisible(){
  return true;
}


public void setCurrentResponse(HttpServletResponse currentResponse) {
  this.currentResponse = currentResponse;
}
public HttpServletResponse getCurrentResponse() {
  return currentResponse;
}

public ServletState getState(String id){
  return (ServletState)servletStates.get(id);
}
public ServletState getCurrentState(){
  if(current == null){
    // With no current state, the state registered as "default" is taken, without calling its
    // stateEntered.
    current = (ServletState)servletStates.get("default");
  }
  return current;
}
public void setHistory(NCArray history) {
  this.history = history;
}

public NCArray getHistory() {
  return history;
}

public void setCurrentState(String id){
  ServletState old = current;
  // The exit call and the history update only run when a state was current and the target differs.
  // The old id is recorded unless the target equals the last history entry, so going back does not
  // re-add it: with current "b" and history ending in "a", switching to "a" exits "b" and adds
  // nothing.
  if (current != null && servletStates.get(id) != current) {
    getCurrentState().stateExited();
    if (!id.equals(history.last())){
              history.add(getCurrentState().getId());
            }
            // Index 0 is dropped once the history holds more than ten ids.
            if(history.size() > 10){
              history.remAt(0);
            }
  }

  // An unknown id leaves current null, so the next getCurrentState falls back to "default".
  current = (ServletState)servletStates.get(id);
  if (current != null && old != current) {
    getCurrentState().stateEntered();
  }

}

public void sessionHasBeenTerminated() {
}

public abstract void setSession(HttpSession session);
public abstract HttpSession getSession();

// valid session
public boolean isSessionValid(){
  try {
    // The servlet API throws IllegalStateException from an invalidated session, which is read here
    // as invalid.
    getSession().getLastAccessedTime();
    return true;
  }
  catch(IllegalStateException e) {
  }
  return false;
}

public abstract void setDispatcher(DispatchServlet dispatcher);

public abstract DispatchServlet getDispatcher();

public abstract void invalidateSession();



public void writeTo(String file, ServletOutputStream out, IWriteContext context)throws ServletException,IOException{
  getCurrentState().writeTo(file, out, context);
}

public boolean handleBrowserBackButton(HtmlEvent e, Object data, IWriteContext context)throws ServletException,IOException{
  return false;
}



public boolean dispatchEvent(HtmlEvent e, Object data, IWriteContext context)throws ServletException,IOException{
  boolean processed = false;
  
  // Events whose name does not match the current state id first go to handleBrowserBackButton,
  // which returns false in this class.
  if(!e.getCurrentName().equals(getCurrentState().getId())){
    processed = handleBrowserBackButton(e, data, context);    
  }
  
  // A handled back-button event skips the state; otherwise an event the state rejects falls
  // through to processEvent.
  if(processed || getCurrentState().dispatchEvent(e,data, context)){
    return true;
  }
  else{
    return processEvent(e, data, context);
  }
}

public boolean processEvent(HtmlEvent e, Object data, IWriteContext context)throws ServletException,IOException{
  System.out.println("unprocessed Event:" + e + " , " + data);
  return false;
}

public String getId(){
  return getSession().getId();
}


void resetCheckBoxes(Enumeration components){
  while(components.hasMoreElements()){
    Object e = components.nextElement();
    if(e instanceof HtmlCheckbox){
      ((HtmlCheckbox)e).setChecked(false);
    }
    else if(e instanceof IHtmlContainer){
      resetCheckBoxes(((IHtmlContainer)e).getComponents());
    }
  }
}



public synchronized void     dispatchPost(Properties postData, ServletOutputStream out) 
throws ServletException, IOException{

  // Browsers send no field for an unchecked checkbox, so all checkboxes in the current state,
  // nested containers included, are cleared first and those missing from the post stay unchecked.
  resetCheckBoxes(getCurrentState().getComponents());

  Object name;
  Enumeration keys = postData.keys();
  while(keys.hasMoreElements()){
    name = keys.nextElement();
    String n = (String)name;

    String servletUrl;
    try{
      // Any failure here, such as having no dispatcher, leaves an empty prefix, which strips
      // nothing.
      servletUrl = getServletUrl();
    }
    catch(Exception ex){
      servletUrl = "";
    }

    if(n.startsWith(servletUrl)){
      // With servlet URL "/app/", the key "/app/main$ok" becomes "main$ok".
      n = n.substring(servletUrl.length());
    }
    dispatchEvent(new HtmlEvent(n), postData.get(name), this);
  }
}

public synchronized void dispatchPathInfo(String pathInfo)throws ServletException,IOException{
  if(pathInfo == null){
    // A request without path info is dispatched as an event with an empty name.
    pathInfo = "";
  }
  dispatchEvent(new HtmlEvent(pathInfo),null, this);
}
public String getServletUrl(){
  return getDispatcher().getServletUrl();
}
public String encodeUrl(String url){
  return currentResponse.encodeUrl(url);
}

public void addState(ServletState s){
  servletStates.put(s.getId(), s);
}

public void setId(String id){
  throw new RuntimeException("Can't change Id of an application");
}

public void destroy() {
}
  public String getFullTemplateName(String fileName){
    return getDispatcher().getFullTemplateName(fileName);
  }
}
