package util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One attribute of a class, field or method: its name entry and its raw bytes. A ConstantValue
 * attribute shows the constant it points to.
 */
public class AttributeInfo {
  public ConstantPoolInfo name;
  public byte [] data;

  public boolean read(DataInputStream d, ConstantPoolInfo [] pool) throws IOException {
    int index = d.readUnsignedShort();
    if (index <= 0 || index >= pool.length) return false;
    name = pool[index];
    data = new byte[d.readInt()];
    d.readFully(data);
    return true;
  }

  public void write(DataOutputStream d, ConstantPoolInfo [] pool) throws IOException, Exception {
    d.writeShort(ConstantPoolInfo.indexOf(name, pool));
    d.writeInt(data.length);
    d.write(data);
  }

  /**
   * The pool entry a ConstantValue attribute points to, else null.
   */
  ConstantPoolInfo constant(ConstantPoolInfo [] pool) {
    if (!"ConstantValue".equals(name.strValue) || data.length != 2) return null;
    try {
      return pool[new DataInputStream(new ByteArrayInputStream(data)).readUnsignedShort()];
    } catch (IOException e) {
      return null;
    }
  }

  public String toString() {
    return name + " (" + data.length + " bytes)";
  }

  public String toString(ConstantPoolInfo [] pool) {
    ConstantPoolInfo c = constant(pool);
    if (c == null) return toString();
    return "= " + c;
  }

  /**
   * A boolean constant is stored as an int.
   */
  public String toBoolean(ConstantPoolInfo [] pool) {
    ConstantPoolInfo c = constant(pool);
    if (c == null) return toString();
    return "= " + (c.intValue != 0);
  }
}
