/*
 * Builds and describes field declarations. ConstructFrom turns a parsed token sequence into one
 * FieldDescription per declared name. Each copies class, package, modifier and type from a
 * template and gets its own document position. The name, type class and type package are persisted
 * after the inherited Declaration properties, so storeProperty and loadProperty must keep the same
 * order. Equality matches another description by name, class, type class and file path, or a plain
 * string made of type package, dot, type class, space and name.
 */
package editapp;

import Jack.InputObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import alvatix.DocumentPosition;

public class FieldDescription extends Declaration {
  String name;

  String typePack;
  String typeClass;

  /** collect from the inputobject without making any additional check */
  public static Vector ConstructFrom(
    InputObject cont,
    FieldDescription from) {
    // Each outer pass records the token at i as a field name, then the inner loop advances i to
    // the next token whose intValue is 65586, and the outer i++ steps past it. For tokens a, sep,
    // b, sep this yields two descriptions, named a and b.
    InputObject[] allfields = cont.content();
    Vector names = new Vector();

    for (int i = 0; i < allfields.length; i++) {
      FieldDescription cand = new FieldDescription();
      // The line is shifted by one against the token's linePosition, while column and length are
      // taken as they are; the path comes from the template.
      cand.dp =
        new DocumentPosition(
          from.dp.path,
          allfields[i].linePosition() + 1,
          allfields[i].colPosition(),
          allfields[i].length());
      cand.className = from.className;
      cand.pack = from.pack;
      cand.name = allfields[i].toString();
      cand.modifier = from.modifier;
      cand.typeClass = from.typeClass;
      cand.typePack = from.typePack;
      names.addElement(cand);
      // skip to the next separator token
      for (; i < allfields.length && allfields[i].intValue() != 65586;
        i++) {
        continue;
      }
    }
    return names;
  }

  public boolean equals(Object o) {
    if (o instanceof FieldDescription) {
      FieldDescription dec = (FieldDescription) o;
      if (!dec.name.equals(name)) {
        return false;
      } else
        if (!dec.className.equals(className)) {
          return false;
        } else
          if (!dec.typeClass.equals(typeClass)) {
            return false;
          } else
            if (!dp.path.equals(dec.dp.path)) {
              return false;
            }
      return true;
    }
    String cs =
      typePack + "." + typeClass + " " + name;
    return cs.equals(o);
  }
  public void storeProperty(DataOutputStream file) throws Exception {
    super.storeProperty(file);
    // Null values are replaced by empty strings and kept so, since writeUTF needs a non-null
    // string.
    if (name == null)
      name = "";
    if (typeClass == null)
      typeClass = "";
    if (typePack == null)
      typePack = "";
    file.writeUTF(name);
    file.writeUTF(typeClass);
    file.writeUTF(typePack);
  }

  public void loadProperty(DataInputStream file) throws Exception {
    super.loadProperty(file);
    name = file.readUTF();
    typeClass = file.readUTF();
    typePack = file.readUTF().intern();
  }

  public String toExactString() {
    String tcl = typeClass;
    // Leading dots are stripped, so a type class of ".int" shows as "int".
    while (tcl.startsWith(".")) {
      tcl = tcl.substring(1);
    }
    return modifierFor(modifier)
      + tcl
      + " "
      + name;
  }
  public String toString() {
    // The display string is built once and cached, so later changes to name, type or class do not
    // show in it.
    if (displayString == null)
      displayString =
        modifierFor(modifier)
          + typePack
          + "."
          + typeClass
          + " "
          + name
          + " in "
          + pack
          + "."
          + className;
    return displayString;
  }
}
