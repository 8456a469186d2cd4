package editapp.templates;

import ZenviBex.ISelectedContext;

import java.util.Hashtable;

/**
 * Value tables map tag names, without the surrounding ($ and ), to the text put in their place. A
 * tag with no value is removed from the text.
 */
public interface ITemplateEngine
{
	/**
	 * Instantiates a complete directory structure in 'instantiationRoot'.
	 * The templateRoot directory serves as the model; file names and
	 * file contents are substituted while copying.
	 */
	public void instantiateTemplateDir(String templateRoot, String instantiationRoot);
	
	
	/** fills the default environment with values derived from the actual file and its properties */
	public Hashtable getDefaultTemplateValues(String instantiatedFileName, String templateFileName);
	
	/**
	 * String may containt special tags of the form ($varname) that are replaced with values found in values
	 */
	public String insertEnvVars(String from, Hashtable values);
	
	/**
	 * builds an environment table descriving variables derived from the context resources
	 */
	public Hashtable buildEnvironment(ISelectedContext context);
	
	/**
	 * String may containt special tags of the form ($varname) that are replaced with values found in values.
	 * Tags of the form ($ask:text) ask the user for the value.
	 */
	public String insertEnvVars(String from, Hashtable values, ISelectedContext context);



}
