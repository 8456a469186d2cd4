package de.synevia.html;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Represents one Event back from the HTML page.
 * This class holds the information about the name
 * which was in the URL from the HTML page. It is divided
 * in hierarchie information, and some pointer to remember
 * which part was processed by whom.
 */
public class HtmlEvent {

	String code;
	Object arg;
	/* code, separated by $ */
	public String[] splitted;
	
	/* used to display current context for traversion */
	int currentIndex;
	
	static String ExtractPathInfo(HttpServletRequest req) {
		// String.valueOf turns missing path info into the text "null" rather than null.
		String info=String.valueOf(req.getPathInfo());
		// Everything from ";$session" onwards is cut off, so only the component path remains.
		int insertPoint=info.indexOf(";$session");
		if (insertPoint>=0) //---- if $session was inserted by system, remove it again
			info=info.substring(0,insertPoint);
		if (info.startsWith("/")) {
			info=info.substring(1);
		}
		return info;
	}
	
	public static void DispatchEvents(
		HtmlComponent form,
		HtmlContext context,
		boolean isPostMethod
	) throws ServletException, IOException {

		String id = ExtractPathInfo(context.getRequest());
		if (isPostMethod) {
			// Every posted field becomes its own event, named by its "<name>$<id>" field name.
			Hashtable parms = HtmlEvent.ReadForm(context.getResponse(),context.getRequest());
			Enumeration keys= parms.keys();
	
			//---- the order of the keys is not determined
			while (keys.hasMoreElements()) {
				String key = ((String)keys.nextElement());
				HtmlEvent event = new HtmlEvent(key);	
				event.setArg(parms.get(key));
				
				// The result is ignored, so a field no component accepts is dropped.
				form.dispatchEvent(event, context);
			}
		}
		//---- if nobody handled the event, let the form itself process it.
		if (!form.dispatchEvent(new HtmlEvent(id),context)) {
			form.processEvent(new HtmlEvent(id),context);
		}
	}
	
	
	/**
	 * Reads the 'POST' data from a form.
	 */
	public static Properties ReadForm(HttpServletResponse response,
									  HttpServletRequest request)
	{
		Enumeration enumer = request.getParameterNames();
		String key;
		String[] values;
		Properties arr = new Properties();
		int i;
		
		while (enumer.hasMoreElements()) {

			key = (String)enumer.nextElement();
			values = request.getParameterValues(key);
			StringBuffer concatenatedValues = new StringBuffer(20);
            //---- multiple values are concatenated 
			for (i = 0; (i<values.length) && (values[i] != null); i++)
			    concatenatedValues.append(values[i]);
			arr.put((Object)key, (Object)concatenatedValues.toString());
		}  
		return arr;
	}
	
	protected HtmlEvent(String code) {
		this(code,null);
	}

	protected HtmlEvent(String code, Object arg) {
		this.code=code;
		this.arg=arg;
		// Example: "$a$b" splits into ["a","b"], and currentIndex 0 points at "a".
		splitted=split('$',code);
	}
	
	HtmlEvent() { }
	
	public HtmlEvent makeCopy() {
		HtmlEvent retval = new HtmlEvent();
		retval.code=code;
		// The split array is shared between copies, not duplicated.
		retval.splitted=splitted;
		retval.currentIndex=currentIndex;
		retval.arg=arg;
		return retval;
	}
	
	String[] split(char c, String text) {
		int numParts=0;
		for (int i=0;i<text.length();i++) {
			// A separator at the first or last position does not split. Empty parts remain, e.g.
			// "$a$$b" gives ["a","","b"].
			if (text.charAt(i)==c && (i!=0) && (i!=text.length()-1)) numParts++;
		}
		
		String result[] = new String[numParts+1];
		StringBuffer buff=new StringBuffer(15);
		
		int partNo=0;
		for (int i=0;i<text.length();i++) {
			if (text.charAt(i)==c && (i!=0) && (i!=text.length()-1)) {
				result[partNo++]=buff.toString();
				buff.setLength(0);
			} else if (i>0 && !(i==text.length()-1&& text.charAt(i)==c) ) {
				buff.append(text.charAt(i));
			}
		}
		result[partNo++]=buff.toString();
		return result;
	}
	
	/**
	 * Returns current id event. Pay attention to
	 * reset the pointer when returning to your component.
	 */
	public String getCurrentId() {
		return getCurrentId(0);
	}

	public String getCurrentId(int offset) {
		// An index out of range gives "" rather than throwing.
		if (currentIndex+offset<splitted.length
			&& (currentIndex+offset>=0))
			return splitted[currentIndex+offset];
		else
			return "";
	}

	/**
	 * This returns a moved copy. The receiver keeps its index, so the caller must use the result.
	 */
	public HtmlEvent reset(int newIndex) {
		HtmlEvent retval=makeCopy();
		retval.currentIndex=newIndex;
		return retval;
	}
	
	/**
	 * Increments one position deeper into the hierarchie.
	 */	
	public HtmlEvent inc() {
		HtmlEvent retval=makeCopy();
		// Each level of dispatch calls this once, so the index equals the depth reached.
		retval.currentIndex++;
		return retval;
	}
	
	public String toString() {
		String retval= "[" + code + " " + currentIndex + "," ;
		retval+=" currentID:"+getCurrentId();
		retval+="] argument:"+arg;
		return retval;
	}

	/**
	 * Parameters are contained in something like a HTMLArgument object.
	 */
	public void setArg(Object arg) {
		this.arg=arg;
	}
	
	/**
	 * Parameters are contained in something like a HTMLArgument.
	 */
	public Object getArg() {
		return arg;
	}
}
