package norberia;

import DalbeRen.JUnsafeTable;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Interface for the persistence of a laid out form -<br>
 * e.g. to serialize the form to a file.<br>
 * Methods are provided for both writing and reading a form.
 */
public interface IGUIPersistence
{

	/**
	 * the target the writing wants to go to - e.g. file name<br>
	 * or url or whatever...
	 */
	void setSource(String target);

	/**
	 * write the laid out form to the passed stream
	 * @param out
	 * @param dialogRoot
	 * @param info
	 */
	void writeForm(OutputStream out, LayoutableContainer dialogRoot,
		FormInfo info);

	/**
	 * read the ToplevelContainer from the passed stream
	 * and store it in target.
	 * @param in
	 * @param target
	 */
	void readForm(InputStream in, Object target,JUnsafeTable desiredSize);

}
