/*
 * Holds one method entry of a class file and reads and writes it in the same layout as FieldInfo:
 * access flags, then name and signature resolved through the constant pool, then a counted
 * attribute list. toString turns the signature into a readable declaration. It names the
 * parameters a, b, c and so on in order, and when a class name is passed it shows a constructor
 * under that name.
 */
package util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MethodInfo {
  public short         accessFlags;
  public ConstantPoolInfo name, signature;
  public AttributeInfo [] attributes;

  public boolean read(DataInputStream d, ConstantPoolInfo [] pool) throws IOException {
    short        i;
    short        count;
    accessFlags = d.readShort();
    name = pool[d.readShort()];
    signature = pool[d.readShort()];
    count = d.readShort();
    if(count != 0) {
      attributes = new AttributeInfo[count];
      for(i = 0 ; i < count ; ++i) {
	attributes[i] = new AttributeInfo();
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

  public String toString(String thisClassName){
    StringBuffer sbuff = new StringBuffer();
    StringBuffer lsbuff = new StringBuffer();
    char argnum='a';
    StringBuffer lsb = new StringBuffer();

    String sig = signature.strValue;
        // For "(ILjava/lang/String;)V", arg becomes "ILjava/lang/String;" and type becomes "V".
        String arg = sig.substring(sig.indexOf('(')+1,sig.indexOf(')'));
        String type = sig.substring(sig.indexOf(')')+1);
    sbuff.append( ClassFile.accessString(accessFlags) );
    if(thisClassName!=null&&name.toString().startsWith("<init>"))
      lsbuff.append(thisClassName);
        else
          lsbuff.append(name.toString());
        lsbuff.append("(");
        // An empty parameter list, or one starting with V, produces "()".
        if (arg.length() > 0 && arg.charAt(0)!='V') {
          while(arg.length()>0) {
                lsb.setLength(0);
                lsb.append(argnum++);
                lsbuff.append(ClassFile.typeString(arg,lsb.toString()));
            // nextSig drops the type just rendered, so the loop ends when arg is empty, and a
            // separator is added only when more types remain.
            arg = ClassFile.nextSig(arg);
            if(arg.length()>0)
              lsbuff.append(", ");
          }
        }

        lsbuff.append(")");
        sbuff.append( ClassFile.typeString(type,lsbuff.toString()) );
    sbuff.append(";");
    return sbuff.toString();
  }
  public String toString(){
    // With no class name, constructors keep the name <init>.
    return toString(null);
  }

}
