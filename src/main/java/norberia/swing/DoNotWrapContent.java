package norberia.swing;

/**
 * Marks a JPanel whose content BopComponent.New leaves as it is: it is placed as one component.
 */
public interface DoNotWrapContent
{
}
