package DalbeRen;

/**
 * Callback of a collection walk (JCollection.forAll, DirIterator.Iterate): func returns true to stop.
 */
public interface JIterationFunc {
    boolean func(Object o);
}
