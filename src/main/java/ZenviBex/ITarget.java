package ZenviBex;

/**
 * ITargets accept value changes. The type of value change is distinguished 
 * by a "tag", which identifies the owner context and the changed property<br>
 * A general rule for tagging properties is that get/set pairs of methods are replaced 
 * by a tag <i>AMethodBase</i> whereas the method gets called setBase or getBase, respectively<br><br>
 * In some cases, single method implementations for Action methods which only happen (deVICE-like)
 * are called ActActionBase
 */
public interface ITarget {
  /**
   * this method dispatches the change of one aspect of the internal state of
   * an object supporting the ITarget interface.
   * Note that the tag parameter is not an attribute name of the actor, but somewhat more abstract.
   * Thus, the query of an actor's property aProperty is tagged AProperty, 
   * the functional change of an actors property is tagged ASetProperty.
   * @param tag a tag value for the change
   * @param v the new value <code>IValue</code> for the changed Property
   * @param o a generic argument (for arrays, ...)
   */
  public boolean action(String tag, IValue v, Object o);

  /**
   * targets may delegate action calls to other targets (in fact, this is the common case!), in this case,
   * a target may be accessed through its delegate
   * @return ITarget
   */
  public ITarget getDelegate();
}
