package editapp.stringstore;

/** An IStringStore greatly compresses a set of equal strings 
 */
public interface IStringStore
{
	/**
	 * Returns an id for s; equal strings always get the same id.
	 */
	public int addString(String s);
	
	public void saveTo(String fileName);
	
	public void readFrom(String fileName);
	
	public  String getString(int id);
}
