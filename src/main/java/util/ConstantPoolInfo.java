package util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One constant pool entry. References to other entries are read as indexes (index1, index2)
 * and resolved to the entries themselves (arg1, arg2) once the whole pool is read.
 */
public class ConstantPoolInfo {
  public static final int UTF8 = 1, INTEGER = 3, FLOAT = 4, LONG = 5, DOUBLE = 6,
    CLASS = 7, STRING = 8, FIELDREF = 9, METHODREF = 10, INTERFACE = 11, NAMEANDTYPE = 12,
    METHODHANDLE = 15, METHODTYPE = 16, DYNAMIC = 17, INVOKEDYNAMIC = 18, MODULE = 19, PACKAGE = 20;

  static final String[] TYPE_NAMES = { null, "Utf8", null, "Integer", "Float", "Long", "Double",
    "Class", "String", "Fieldref", "Methodref", "InterfaceMethodref", "NameAndType", null, null,
    "MethodHandle", "MethodType", "Dynamic", "InvokeDynamic", "Module", "Package" };

  public int type;
  public String strValue;
  public int intValue;
  public long longValue;
  public float floatValue;
  public double doubleValue;
  /** kind of a MethodHandle entry */
  public int refKind;
  /** raw indexes; index1 of (Invoke)Dynamic is a bootstrap method index, not a pool index */
  public int index1, index2;
  public ConstantPoolInfo arg1, arg2;

  /**
   * Reads the entry at the stream's position; false for an unknown tag.
   */
  public boolean read(DataInputStream d) throws IOException {
    type = d.readUnsignedByte();
    switch (type) {
    case UTF8: strValue = d.readUTF(); break;
    case INTEGER: intValue = d.readInt(); break;
    case FLOAT: floatValue = d.readFloat(); break;
    case LONG: longValue = d.readLong(); break;
    case DOUBLE: doubleValue = d.readDouble(); break;
    case CLASS: case STRING: case METHODTYPE: case MODULE: case PACKAGE:
      index1 = d.readUnsignedShort(); break;
    case FIELDREF: case METHODREF: case INTERFACE: case NAMEANDTYPE:
    case DYNAMIC: case INVOKEDYNAMIC:
      index1 = d.readUnsignedShort(); index2 = d.readUnsignedShort(); break;
    case METHODHANDLE:
      refKind = d.readUnsignedByte(); index2 = d.readUnsignedShort(); break;
    default: return false;
    }
    return true;
  }

  /**
   * Long and double entries take two pool slots.
   */
  public boolean isWide() {
    return type == LONG || type == DOUBLE;
  }

  void resolve(ConstantPoolInfo[] pool) {
    if (type != DYNAMIC && type != INVOKEDYNAMIC && index1 > 0) arg1 = pool[index1];
    if (index2 > 0) arg2 = pool[index2];
  }

  public void write(DataOutputStream d, ConstantPoolInfo[] pool) throws IOException {
    d.writeByte(type);
    switch (type) {
    case UTF8: d.writeUTF(strValue); break;
    case INTEGER: d.writeInt(intValue); break;
    case FLOAT: d.writeFloat(floatValue); break;
    case LONG: d.writeLong(longValue); break;
    case DOUBLE: d.writeDouble(doubleValue); break;
    case METHODHANDLE: d.writeByte(refKind); d.writeShort(index2); break;
    case CLASS: case STRING: case METHODTYPE: case MODULE: case PACKAGE:
      d.writeShort(index1); break;
    default: d.writeShort(index1); d.writeShort(index2);
    }
  }

  /**
   * Position of item (by identity) in pool.
   */
  public static short indexOf(ConstantPoolInfo item, ConstantPoolInfo[] pool) throws Exception {
    for (int i = 1; i < pool.length; i++)
      if (pool[i] == item) return (short) i;
    throw new Exception("ConstantPoolInfo: entry not in the constant pool: " + item);
  }

  public String typeName() {
    return type < TYPE_NAMES.length && TYPE_NAMES[type] != null ? TYPE_NAMES[type] : "tag " + type;
  }

  /**
   * The value: the string itself for Utf8, quoted for String, dotted names for classes.
   */
  public String toString() {
    switch (type) {
    case UTF8: return strValue;
    case INTEGER: return Integer.toString(intValue);
    case FLOAT: return Float.toString(floatValue);
    case LONG: return Long.toString(longValue);
    case DOUBLE: return Double.toString(doubleValue);
    case STRING: return "\"" + arg1 + "\"";
    case CLASS: case MODULE: case PACKAGE: return arg1.strValue.replace('/', '.');
    case METHODTYPE: return arg1.strValue;
    case NAMEANDTYPE: return arg1 + " " + arg2;
    case METHODHANDLE: return "kind " + refKind + " " + arg2;
    case DYNAMIC: case INVOKEDYNAMIC: return "bootstrap " + index1 + " " + arg2;
    default: return arg1 + "." + arg2;
    }
  }
}
