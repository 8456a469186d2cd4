/*
 * Callback contract for reporting a status text and integer to-do and done counts.
 */
package ZenviBex;

/*------------------------------------------------------------------------------*/
public interface JWStatusListener
{
	public void setText (String Text);
	public void setToDo (int Value);
	public void setDone (int Value);
}
