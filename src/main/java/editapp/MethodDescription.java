/*
 * Describes a method as a FieldDescription plus an argument string. Equality with another
 * MethodDescription compares name, class, dp.path and arguments. Any other object is compared
 * against a built signature string. Serialization writes the argument string after the superclass
 * fields, so loading must read them in the same order.
 */
package editapp;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class MethodDescription extends FieldDescription{
  String argString;
  public MethodDescription() {
  }
  public boolean equals(Object arg)
  {
      if (arg instanceof MethodDescription) {
        MethodDescription fi=(MethodDescription)arg;
        // Throws NullPointerException if either argString is null. A stored value is never null
        // after storeProperty, but a fresh instance may be.
        return (
            fi.name.equals(name)
            && fi.className.equals(className)
            && dp.path.equals(fi.dp.path)
            && fi.argString.equals(argString) );
      }
      else {
        // Builds "typePack.typeClass name(args)" and compares it by String.equals. For typePack
        // "a.b", typeClass "C", name "m" and args "int", that gives "a.b.C m(int)". Objects that
        // are not Strings never match here.
        return (new StringBuffer(String.valueOf(typePack)).append(".").append(typeClass)
            .append(" ").append(name)
            .append("(").append(argString).append(")")
            .toString()).equals(arg);
      }
  }


    public void storeProperty(DataOutputStream out) throws Exception {
        super.storeProperty(out);
        // writeUTF needs a non-null value, so a missing argument string is stored as the literal
        // "(null)". The field itself is changed too, and it reloads as that text, not as null.
        if (argString==null) argString="(null)";
        out.writeUTF( argString );
    }
    public void loadProperty(DataInputStream in) throws Exception {
        super.loadProperty(in);
        argString=in.readUTF();
    }

    public String toExactString() {
        String s=typeClass;
        // Removes leading dots from the type: "..Foo" becomes "Foo".
        while(s.startsWith("."))
            s=s.substring(1);
        return new StringBuffer(String.valueOf(Declaration.modifierFor( modifier))).append(s)
            .append(" ").append(name)
            .append("(").append(argString).append(")")
            .toString();
    }

    public String toString() {
    // The display text is built once and cached. Later changes to the fields do not show up in it.
    // The package prefix is left out when typePack is empty or equals "..".
    if (displayString==null)
        displayString=new StringBuffer(String.valueOf( Declaration.modifierFor( modifier) ))
            .append( (typePack.length()>0&&!"..".equals(typePack))?new StringBuffer(String.valueOf( typePack)).append(".").toString():"")
            .append(typeClass)
            .append(" ").append(name)
            .append("(").append(argString).append(")").append(" in ").append(pack)
            .append(".").append(className)
            .toString();
    return displayString;
  }
}
