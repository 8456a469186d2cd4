package DalbeRen;

/**
 * Order of the sorted collections and of JArray.QuickSort.
 */
public interface ISortFunc {
    boolean isGreaterOrEqual(Object o1, Object o2);
}
