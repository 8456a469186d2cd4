package de.synevia.runtime;

import DalbeRen.JUnsafeTable;

/**
 * Unsynchronized key to object table of the Swing factory (class table, image cache, flag sets)
 * and of the GUI builder's instantiation (names to components).
 */
public class SmallMemTable extends JUnsafeTable {
    public SmallMemTable() {
        super();
    }

    public SmallMemTable(int initialCapacity) {
        super(initialCapacity);
    }
}
