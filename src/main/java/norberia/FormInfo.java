package norberia;

/**
 * Where a form is saved: the directory of its generated files and the form's name.
 */
public class FormInfo
{
	String targetDir;
	String formName;

	public FormInfo( String targetDir, String formName )
	{
		this.targetDir = targetDir;
		this.formName = formName;
	}

	public String getTargetDir()
	{
		return targetDir;
	}

	public String getFormName()
	{
		return formName;
	}
}
