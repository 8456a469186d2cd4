package synevia.html;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

/**
* A submit button of an html form.
*/
public class SubmitButton extends HtmlControl{
  /**
  * Constructor for the SubmitButton object
  */
  public SubmitButton(String id, String label){
    super(id);
    setLabel(label);
  }


  public void writeTo(String fileName, ServletOutputStream stream, IWriteContext context) throws ServletException,IOException{
    stream.println();
    stream.print("<input type=submit");
    // The src and align attributes are written only when set, and their values are unquoted.
    if(getImage() != null){
      stream.print(" src=" + getImage());
    }
    if(getAlign() != null){
      stream.print(" align=" + getAlign());
    }


    // The field name is fileName + "$" + id, for example file "form" and id "ok" give "form$ok".
    // The label is sent as the value.
    stream.println(" name=\"" + fileName + "$" + getId() + "\" value=\"" + getLabel() + "\">");
  }



  public boolean processEvent(HtmlEvent e, Object data, IWriteContext context) throws ServletException,IOException{
    // Always returns false, so the button itself never consumes an event.
    return false;
  }

  /**
   * @see synevia.html.IHtmlComponent#getStringValue()
   */
  public String getStringValue(){
    // The string value is the label, so setStringValue changes the button text.
    return getLabel();
  }

  /**
   * @see synevia.html.IHtmlComponent#setStringValue(java.lang.String)
   */
  public void setStringValue(String newLabel){
    setLabel(newLabel);
  }

  /***** Property: label *****/

  String label;

  /**
  * Sets the label attribute of the SubmitButton object
  *
  *@param label  The new label value
  */
  public void setLabel(String label){
    this.label = label;
  }

  /**
  * Gets the label attribute of the SubmitButton object
  *
  *@return    The label value
  */
  public String getLabel(){
    return label;
  }

  /***** Property: image *****/

  String image;

  /**
  * Sets the image attribute of the SubmitButton object
  *
  *@param newImage  The new image value
  */
  public void setImage(String newImage){
    image = newImage;
  }

  /**
  * Gets the image attribute of the SubmitButton object
  *
  *@return    The image value
  */
  public String getImage(){
    return image;
  }

  /***** Property: align *****/

  String align;

  /**
  * Sets the align attribute of the SubmitButton object
  *
  *@param newAlign  The new align value
  */
  public void setAlign(String newAlign){
    align = newAlign;
  }

  /**
  * Gets the align attribute of the SubmitButton object
  *
  *@return    The align value
  */
  public String getAlign(){
    return align;
  }

}
