/*
 * Declares an object collection contract: add, remove, size and enumeration, plus a walk that
 * forAll can stop, set operations with another collection, lookup by equality or identity, bulk
 * adds and conversions to other containers.
 */
package DalbeRen;

import java.util.Enumeration;

/**
 * An unsynchronized collection; JCollectionImp supplies everything beyond add, rem, size and enumerate.
 */
public interface JCollection {
    void add(Object o);

    void rem(Object o);

    int size();

    Enumeration enumerate();

    boolean forAll(JIterationFunc ifunc);

    void minus(JCollection iter);

    void union(JCollection iter);

    void remAll();

    Object find(Object obj);

    Object findByIdentity(Object obj);

    void addAll(JCollection jc);

    void addAll(Enumeration ee);

    void addAll(Object[] o);

    JSet asSet();

    JArray asJArray();

    boolean contains(Object o);

    Object[] asObjectArray();

    java.util.Vector asVector();
}
