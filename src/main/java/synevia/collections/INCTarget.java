package synevia.collections;

/**
 *  A client of NCBinder.notifyTargets that has no public selector(Object, Object) method.
 */
public interface INCTarget
{
	public Object action (String selector, Object val, Object sender);
}
