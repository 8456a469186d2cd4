/*
 * Builds an HTML form from an IRecord. setRecord adds one control per column, chosen by that
 * column's preferred editing support code. The constructor then appends an Ok submit button and a
 * submitAction URL component. When a submitAction event arrives, processEvent copies the form's
 * string values back into the record column by column. Columns without a control and read-only
 * columns are left untouched, which is why the ids of columns that got a control are kept in a
 * set.
 */
package synevia.html.components;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

import synevia.data.IDataField;
import synevia.data.IFieldMetaInfo;
import synevia.data.IRecord;
import synevia.data.impl.FieldMetaInfo;
import synevia.html.HtmlCheckbox;
import synevia.html.HtmlChoice;
import synevia.html.HtmlEvent;
import synevia.html.HtmlLink;
import synevia.html.HtmlRadios;
import synevia.html.HtmlString;
import synevia.html.HtmlTemplateContainer;
import synevia.html.HtmlTextfield;
import synevia.html.IHtmlComponent;
import synevia.html.IWriteContext;
import synevia.html.PasswordTextField;
import synevia.html.PureUrl;
import synevia.html.SubmitButton;

public class GenericForm extends HtmlTemplateContainer{

public static IHtmlComponent CreateControl(final IFieldMetaInfo info, final IDataField field){
  // Each code selects one control class; any other code returns null, and setRecord then skips
  // that column. Codes 1004, 1009 and 1006 cast the meta info to FieldMetaInfo, so other
  // implementations throw ClassCastException there.
  switch(info.getPreferredEditingSupport()){
    // read-only text showing the field value
    case 1000 :
      return new HtmlString(info.getId(),""){
        public void writeTo(String file, ServletOutputStream out, IWriteContext context)throws ServletException,IOException{
          // The value is read when the page is written, not when the control is built, so the
          // empty initial string is never shown and later record changes appear.
          out.print(escapeHtml(field.getStringValue()));
        }
      };
    case 1002 :
      return new HtmlChoice(info, field);
    case 1004 :
      return new HtmlTextfield((FieldMetaInfo)info, field);
    // hidden text field
    case 1009 :
      HtmlTextfield tf = new HtmlTextfield((FieldMetaInfo)info, field);
      tf.setVisible(false);
      return tf;
    case 1005 :
      return new HtmlRadios(info, field);
    case 1006 :
      return new PasswordTextField((FieldMetaInfo)info, field);
    case 1007 :
      return new HtmlLink(info.getId(), field);
    case 1008 :
      return new HtmlCheckbox(info.getId(), info.getLabelString(), field);
  }
  return null;
}

private static String escapeHtml(String s){
  if(s == null){
    // Null input is returned unchanged.
    return s;
  }
  // Escapes the five HTML-special characters, for example a<b&"c" becomes
  // a&lt;b&amp;&quot;c&quot;.
  StringBuffer sb = new StringBuffer(s.length());
  for(int i = 0; i < s.length(); i++){
    char c = s.charAt(i);
    switch(c){
      case '<' : sb.append("&lt;"); break;
      case '>' : sb.append("&gt;"); break;
      case '&' : sb.append("&amp;"); break;
      case '"' : sb.append("&quot;"); break;
      case '\'' : sb.append("&#39;"); break;
      default : sb.append(c);
    }
  }
  return sb.toString();
}


IRecord data;

// ids of fields for which a control was added
private Set controlledIds = new HashSet();

public GenericForm(String id, String caption, IRecord data){
  super(id,caption);
  // Field controls are added before the button and the submitAction component, so they come first
  // in component order.
  setRecord(data);
  addComponent( new SubmitButton("submitBtn"," Ok "));
  addComponent( new PureUrl("submitAction"));
}


public IRecord getRecord(){
  return data;
}

public void setRecord(IRecord data){
  this.data = data;
  if(data != null){
    IHtmlComponent control;
    for(int i = 0; i < data.getColumnCount(); i++){
      control = createControl(data.getMetaInfo(i), data.getFieldAt(i));
      if(control != null){
        addComponent( control);
        // Only columns that actually got a control are recorded, so processEvent never reads a
        // value for a column the form does not hold.
        controlledIds.add(data.getMetaInfo(i).getId());
      }
    }
  }
}

public IHtmlComponent createControl(IFieldMetaInfo info, IDataField field){
  // Overridable hook whose default is the static factory, so subclasses can substitute controls
  // per column.
  return GenericForm.CreateControl(info, field);
}

public boolean processEvent(HtmlEvent e, Object data, IWriteContext context)throws ServletException,IOException{
  System.out.println("---- GenericForm processEvent:" + e + " " + data);
  if(e.getCurrentName().equals("submitAction") && this.data != null){
    IFieldMetaInfo meta;
    for(int i = 0; i < this.data.getColumnCount(); i++){
      String id = this.data.getMetaInfo(i).getId();
      meta = this.data.getMetaInfo(id);
      // read-only fields are not written back
      if(meta.getPreferredEditingSupport() != 1000 && controlledIds.contains(id)){
        // Values are written by column index, with getString supplying the form's value for the
        // matching id.
        this.data.setStringValue(i, getString(id));
      }
    }
    // Both branches return false, so the event is reported as not consumed even after the record
    // has been updated.
    return false;
  }
  return false;
}

}
