package synevia.collections;

/**
 *  A client of NCBinder.PerformAction that handles selectors itself instead of by reflection.
 */
public interface INCGenericTarget
{
	public boolean accepts (String selector, Object arg1, Object arg2);
	public Object action (String selector, Object arg1, Object arg2);
}
