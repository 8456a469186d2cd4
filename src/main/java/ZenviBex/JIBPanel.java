package ZenviBex;

public class JIBPanel extends JPanel
{	static long fullTime = 0L;	// overall time spent building panels from files

	public JIBPanel()
	{
	}

	/** if you redefine this function (and getJIBName returns null), the panel is built
	from the returned string instead of a JIB file */
	protected String getRessource() { return null; }
	/** The JIB Name of the Resource containing the JIB Labels tree */
	protected String getJIBName() { return null; }

	public JIBPanel(IClassCreator creator)
	{	init(creator);
	}


	public void init(IClassCreator creator)
	{	String resource;

		// A JIB name takes precedence over getRessource. With neither, no controls are built, but
		// init still runs.
		if (getJIBName() != null)
		{
			resource = JApplication.JIBPrefix;
			resource = resource + getJIBName();
			createControlsFromFile(creator, resource);
		}
		else
		    if ((resource = getRessource()) != null)
			  createControlsFromString(creator, resource);
		init();
	}


	public void createControlsFromFile(IClassCreator creator,
									   String resourceName)
	{   long t1 = System.currentTimeMillis();
		CompCreator.BuildFromFileIn(this, creator, resourceName);
		fullTime += System.currentTimeMillis() - t1;
	}

	public void createControlsFromString(IClassCreator creator,
										 String resourceString)
	{
		CompCreator.BuildFromStringIn(this, creator, resourceString);
	}
}
