/*
 * A JPanel subtype that adds no behaviour of its own.
 */
package ZenviBex;

public class JCanvas extends JPanel
{
}
