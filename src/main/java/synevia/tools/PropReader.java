/*
 * Declares an empty public class with no fields or methods.
 */
package synevia.tools;

public class PropReader {
}
