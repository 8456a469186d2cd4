/*
 * Holds one field entry of a class file: access flags, name and signature as constant pool
 * entries, and its attributes, read from and written to a binary stream in the same order. read
 * turns 16-bit indexes into pool entries and write turns them back into indexes, so both need the
 * same pool array. The toString methods render the declaration through ClassFile helpers.
 */
package util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FieldInfo {
  public short         accessFlags;
  public ConstantPoolInfo name, signature;
  public AttributeInfo [] attributes;

  public boolean read(DataInputStream d, ConstantPoolInfo [] pool) throws IOException {
    short        i;
    short        count;
    accessFlags = d.readShort();
    // Each index read here is used directly as a position in the pool array.
    name = pool[d.readShort()];
    signature = pool[d.readShort()];
    count = d.readShort();
    // With no attributes the array stays null, which write and both toString methods treat as
    // having no attributes.
    if(count != 0) {
      attributes = new AttributeInfo[count];
      for(i = 0 ; i < count ; ++i) {
	attributes[i] = new AttributeInfo();
	// Stops at the first attribute that fails to read, leaving the later slots null.
	if(!attributes[i].read(d, pool))
	  return false;
      }
    }
    return true;
  }

  public void write(DataOutputStream d, ConstantPoolInfo [] pool)
    throws IOException, Exception
  {
    int i;
    d.writeShort(accessFlags);
    d.writeShort(ConstantPoolInfo.indexOf(name, pool));
    d.writeShort(ConstantPoolInfo.indexOf(signature, pool));
    if(attributes == null)
      d.writeShort(0);
    else {
      d.writeShort(attributes.length);
      for(i = 0 ; i < attributes.length ; ++i)
	attributes[i].write(d, pool);
    }
  }

  public String toString() {
    StringBuffer s;

    s = new StringBuffer();
    s.append( ClassFile.accessString(accessFlags) );
    s.append( ClassFile.typeString(signature.toString(),name.toString()) );
    // Only the first attribute is appended as the value.
    if(attributes != null)
      s.append(" = " + attributes[0].toString());
    return s.toString();
  }

  public String toString(ConstantPoolInfo [] pool) {
    StringBuffer s;

    s = new StringBuffer();
    s.append(ClassFile.accessString(accessFlags));
    String st = ClassFile.typeString(signature.toString(),name.toString());
    s.append(st);
    // Declarations whose rendered type starts with boolean show the first attribute through
    // toBoolean, all others through toString(pool).
    if(attributes != null)
      if (st.startsWith("boolean"))
        s.append(" "+attributes[0].toBoolean(pool) );
      else
        s.append(" "+attributes[0].toString(pool) );
    return s.toString();
  }
}
