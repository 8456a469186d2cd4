package norberia.runtime;

/**
 * Interface for a document view that can be loaded from and saved to
 * a file, and that reports whether it has been modified.
 */
public interface IMDIView
{
	public void setFileName( String fn );

	public String getFileName();

	/**
	 * The target name is passed in and need not match setFileName.
	 */
	public void save(String fn);

	public boolean isModified();

	public void load( String fn );
}
