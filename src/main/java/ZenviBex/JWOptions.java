/*
 * Holds global static switches for event logging, focus and cursor handling, plus the AWT variant;
 * AWT_MS() is true only when CurrentAwt is 1.
 */
package ZenviBex;

public class JWOptions {

	public static boolean LOG_EVENTS			= false;
	public static boolean DO_REQUEST_FOCUS		= false;
	public static boolean DO_REQUEST_FOCUS_CONFIRMS	= true;
	public static boolean DO_SET_CURSOR			= true;
	public static boolean DO_SET_CURSOR_EDITOR	= false;

	public static int AWT_SUN					= 0;
	public static int AWT_MS					= 1;
	public static int CurrentAwt				= 0;

	public static boolean AWT_MS(){
		return (CurrentAwt != AWT_MS) ? false : true;
	}
}
