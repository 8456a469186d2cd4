/*
 * Fetches an IMethod by name from the IClassCreator and runs it with the arguments, or returns
 * null if none exists.
 */
package ZenviBex;

class MethInvoker
{
 public static Object invoke(IClassCreator creator, Object a, Object b)
 {
  return invoke(creator, (String) a, (Object[]) b);
 } //

 public static Object invoke(IClassCreator creator, String m, Object[] args)
 {
  Object rv = null;
  IMethod im = (IMethod) creator.instantiate(m);
  if (im != null)
  {
   return im.impl(creator, args);
  } //if
  return null;
 }//invoke

}//MethInvoker
