package util;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Reads a Java class file: the constant pool, the class's access flags, name, superclass and
 * interfaces, its fields, methods and attributes. display prints all of it.
 */
public class ClassFile {
  public int magic;
  public short minorVersion, majorVersion;
  public ConstantPoolInfo [] constantPool;
  public short accessFlags;
  public ConstantPoolInfo thisClass, superClass;
  public ConstantPoolInfo [] interfaces;
  public FieldInfo [] fields;
  public MethodInfo [] methods;
  public AttributeInfo [] attributes;

  /**
   * False when the stream is not a class file or holds an entry that cannot be read.
   */
  public boolean read(InputStream in) throws IOException {
    DataInputStream d = new DataInputStream(in);
    int i, count;
    magic = d.readInt();
    if (magic != 0xCAFEBABE) return false;
    minorVersion = d.readShort();
    majorVersion = d.readShort();
    count = d.readUnsignedShort();
    // Slot 0 is unused; a long or double takes two slots, the second left null.
    constantPool = new ConstantPoolInfo[count];
    for (i = 1; i < count; i++) {
      constantPool[i] = new ConstantPoolInfo();
      if (!constantPool[i].read(d)) return false;
      if (constantPool[i].isWide()) i++;
    }
    for (i = 1; i < count; i++)
      if (constantPool[i] != null) constantPool[i].resolve(constantPool);
    accessFlags = d.readShort();
    thisClass = constantPool[d.readUnsignedShort()];
    // java.lang.Object has no superclass: index 0 gives null.
    superClass = constantPool[d.readUnsignedShort()];
    count = d.readUnsignedShort();
    if (count != 0) {
      interfaces = new ConstantPoolInfo[count];
      for (i = 0; i < count; i++) interfaces[i] = constantPool[d.readUnsignedShort()];
    }
    count = d.readUnsignedShort();
    if (count != 0) {
      fields = new FieldInfo[count];
      for (i = 0; i < count; i++) {
        fields[i] = new FieldInfo();
        if (!fields[i].read(d, constantPool)) return false;
      }
    }
    count = d.readUnsignedShort();
    if (count != 0) {
      methods = new MethodInfo[count];
      for (i = 0; i < count; i++) {
        methods[i] = new MethodInfo();
        if (!methods[i].read(d, constantPool)) return false;
      }
    }
    count = d.readUnsignedShort();
    if (count != 0) {
      attributes = new AttributeInfo[count];
      for (i = 0; i < count; i++) {
        attributes[i] = new AttributeInfo();
        if (!attributes[i].read(d, constantPool)) return false;
      }
    }
    return true;
  }

  /**
   * "java/lang/String" becomes "java.lang.String"; an array descriptor becomes e.g. "int[]".
   */
  public String printClassName(String s) {
    if (s.startsWith("[")) return typeString(s, "");
    return s.replace('/', '.');
  }

  /**
   * Modifier keywords for the flags, each followed by a space.
   */
  public static String accessString(short flags) {
    StringBuffer s = new StringBuffer();
    if ((flags & 0x0001) != 0) s.append("public ");
    if ((flags & 0x0002) != 0) s.append("private ");
    if ((flags & 0x0004) != 0) s.append("protected ");
    if ((flags & 0x0008) != 0) s.append("static ");
    if ((flags & 0x0010) != 0) s.append("final ");
    if ((flags & 0x0040) != 0) s.append("volatile ");
    if ((flags & 0x0080) != 0) s.append("transient ");
    if ((flags & 0x0100) != 0) s.append("native ");
    if ((flags & 0x0400) != 0) s.append("abstract ");
    return s.toString();
  }

  /**
   * The Java type of the first type in sig, followed by a space and varName when varName is not
   * empty. Example: "[Ljava/lang/String;I" with "a" gives "java.lang.String[] a".
   */
  public static String typeString(String sig, String varName) {
    int dims = 0;
    while (dims < sig.length() && sig.charAt(dims) == '[') dims++;
    String t;
    switch (dims < sig.length() ? sig.charAt(dims) : 'V') {
    case 'B': t = "byte"; break;
    case 'C': t = "char"; break;
    case 'D': t = "double"; break;
    case 'F': t = "float"; break;
    case 'I': t = "int"; break;
    case 'J': t = "long"; break;
    case 'S': t = "short"; break;
    case 'Z': t = "boolean"; break;
    case 'L': t = sig.substring(dims + 1, sig.indexOf(';', dims)).replace('/', '.'); break;
    default: t = "void";
    }
    StringBuffer s = new StringBuffer(t);
    for (int i = 0; i < dims; i++) s.append("[]");
    if (varName.length() > 0) s.append(' ').append(varName);
    return s.toString();
  }

  /**
   * sig without its first type: "ILjava/lang/String;" gives "Ljava/lang/String;".
   */
  public static String nextSig(String sig) {
    int i = 0;
    while (i < sig.length() && sig.charAt(i) == '[') i++;
    if (i >= sig.length()) return "";
    if (sig.charAt(i) == 'L') i = sig.indexOf(';', i);
    return sig.substring(i + 1);
  }

  public void display(PrintStream out) {
    int i;
    out.println("Class file version " + majorVersion + "." + minorVersion);
    out.println("Constant pool (" + (constantPool.length - 1) + " slots):");
    for (i = 1; i < constantPool.length; i++)
      if (constantPool[i] != null)
        out.println("  #" + i + " " + constantPool[i].typeName() + " " + constantPool[i]);
    StringBuffer s = new StringBuffer(accessString(accessFlags));
    s.append((accessFlags & 0x0200) != 0 ? "interface " : "class ");
    s.append(printClassName(thisClass.arg1.strValue));
    if (superClass != null) s.append(" extends ").append(printClassName(superClass.arg1.strValue));
    if (interfaces != null) {
      s.append(" implements ");
      for (i = 0; i < interfaces.length; i++)
        s.append(i > 0 ? ", " : "").append(printClassName(interfaces[i].arg1.strValue));
    }
    out.println(s.toString() + " {");
    String shortName = thisClass.arg1.strValue.substring(thisClass.arg1.strValue.lastIndexOf('/') + 1);
    if (fields != null)
      for (i = 0; i < fields.length; i++) out.println("  " + fields[i].toString(constantPool) + ";");
    if (methods != null)
      for (i = 0; i < methods.length; i++) out.println("  " + methods[i].toString(shortName));
    out.println("}");
    if (attributes != null)
      for (i = 0; i < attributes.length; i++) out.println("Attribute " + attributes[i].toString(constantPool));
  }
}
