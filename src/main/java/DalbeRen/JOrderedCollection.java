package DalbeRen;

/**
 * A collection with index access (JArray, JUnsafeArray); the base of JSortedArray.
 */
public interface JOrderedCollection extends JCollection {
    Object at(int i);

    void setAt(int i, Object o);

    void addAt(int i, Object o);

    void remAt(int i);
}
