/*
 * Maps non-negative int keys to objects in an open-addressed array, searched by linear probing
 * that starts at key % length. put's growth rule always leaves an empty slot, so the probe loops
 * in put and get end. Nothing removes entries, so probe chains are never broken. The slots and the
 * count are transient: writeObject writes them by hand, and readObject rebuilds them by calling
 * put.
 */
package DalbeRen;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Random;

public class IntTable implements Serializable{
    /**
     * Slot array; a null slot is empty.
     */
    transient public ITEntry[] tab;
    /**
     * Number of occupied slots. keys() and elements() size their result arrays from it, so it must
     * match the count of non-null slots.
     */
    transient public int numberOfElements;
    /**
     * Counts inserts whose home slot held a different key. It is shared by every IntTable and
     * reset to 0 by each stepUp.
     */
    public static int collision = 0;

    private void writeObject(ObjectOutputStream out)
        throws IOException {
        // After the default fields, writes the count, the table length, and then, for each
        // occupied slot in array order, its key, a 0 or 1 byte for a null or non-null value, and
        // the value when present.
        out.defaultWriteObject();
        out.writeInt(numberOfElements);
        out.writeInt(tab.length);
        int usage = 0;
        for (int i = 0; i < tab.length; i++) {
            if (tab[i] != null) {
                usage++;
                out.writeInt(tab[i].key);
                if (tab[i].value == null) {
                    out.writeByte(0);
                } else {
                    out.writeByte(1);
                    out.writeObject(tab[i].value);
                }
            }
        }
        // inconsistent element count: report and hang
        if (usage != numberOfElements) {
            System.out.println("Fatal Error numofelems:" + numberOfElements + " real:" +
                               usage);
            while (true) {}
        }
    }

  private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int n = in.readInt();
        int tablength = in.readInt();
        // Allocates the written length, so entries are re-put into a table of the original size;
        // put recounts numberOfElements from 0.
        this.tab = new ITEntry[tablength];
        this.numberOfElements = 0;
        for (int i = 0; i < n; i++) {
            int key = in.readInt();
            if (in.readByte() == 0) {
                put(key, null);
            } else {
                put(key, in.readObject());
            }
        }
    }

    public IntTable() {
        this(1);
    }

    /**
     * sz must be at least 1: put doubles the length and divides by it, so a zero length would stay
     * zero.
     */
    public IntTable(int sz) {
        tab = new ITEntry[sz];
        numberOfElements = 0;
    }

    /**
     * Returns -1 for an empty slot, a value no stored key can have because negative keys are never
     * stored.
     */
    public int keyAt(int pos) {
        if (tab[pos] == null)
            return -1;
        return tab[pos].key;
    }

    public Object valueAt(int pos) {
        if (tab[pos] == null)
            return null;
        return tab[pos].value;
    }

    /**
     * Writes a slot directly, with no probing and no change to numberOfElements. The caller must
     * choose a position where get will find the key and must keep the count consistent. Negative
     * keys are ignored.
     */
    public void setKeyValuePrivileged(int pos, int key, Object value) {
        if (key < 0)
            return;
        tab[pos] = new ITEntry();
        tab[pos].key = key;
        tab[pos].value = value;
    }

    public Object put(int key, Object object) {
        // Negative keys are refused because key % tab.length would then be a negative index.
        if (key < 0)
            return null;

        Object oldObj = null;
        // Doubles before inserting once at least half the slots are used, so a free slot always
        // remains and probing ends. Example: length 8 with 4 entries grows to 16 before the fifth
        // insert.
        if (numberOfElements >= tab.length / 2) {
            stepUp(tab.length * 2);
        }
        // Example: key 13 in a table of length 8 starts at slot 5. If slot 5 holds key 21 (21 % 8
        // is also 5), the probe tries 6, then 7, then wraps to 0.
        int pos = key % tab.length;
        if (tab[pos] == null) {
            tab[pos] = new ITEntry();
            numberOfElements++;
            tab[pos].value = object;
            tab[pos].key = key;
        } else if (tab[pos].key == key) {
            oldObj = tab[pos].value;
            tab[pos].value = object;
        } else {
            collision++;
            // linear probing for a free slot or the same key
            int i = pos;
            for (;;) {
                if (tab[i] == null) {
                    tab[i] = new ITEntry();
                    numberOfElements++;
                    tab[i].value = object;
                    tab[i].key = key;
                    break;
                }
                if (tab[i].key == key) {
                    oldObj = tab[i].value;
                    tab[i].value = object;
                    break;
                }
                i = (i + 1) % tab.length;
            }
        }
        // Returns the replaced value, or null for a new key; it is also null when the replaced
        // value was itself null.
        return oldObj;
    }

    public Object get(int key) {
        if (key < 0)
            return null;
        int pos = key % tab.length;
        if (tab[pos] == null)
            return null;
        if (tab[pos].key == key)
            return tab[pos].value;
        // Follows the same probe order as put and stops at the first empty slot.
        int pos1 = (pos + 1) % tab.length;
        for (;;) {
            if (tab[pos1] == null)
                break;
            if (tab[pos1].key == key) {
                return tab[pos1].value;
            }
            pos1 = (pos1 + 1) % tab.length;
        }
        return null;
    }

    void stepUp(int newSize) {
        // Rehashes by re-putting every old entry. Resetting numberOfElements lets put recount
        // them, and the doubled size keeps put from growing the table again during the loop.
        collision = 0;
        ITEntry[] oldTab = tab;
        tab = new ITEntry[newSize];
        numberOfElements = 0;

        for (int i = 0; i < oldTab.length; i++) {
            if (oldTab[i] == null) continue;
            put(oldTab[i].key, oldTab[i].value);
        }
    }

    public int[] keys() {
        // keys() and elements() walk the slots in the same order, so index i of one matches index
        // i of the other while the table is unchanged.
        int[] kys = new int[numberOfElements];
        int pos = 0;
        for (int i = 0; i < tab.length; i++) {
            if (tab[i] != null) {
                kys[pos++] = tab[i].key;
            }
        }
        return kys;
    }

    public Object[] elements() {
        Object[] objs = new Object[numberOfElements];
        int pos = 0;

        for (int i = 0; i < tab.length; i++) {
            if (tab[i] != null) {
                objs[pos++] = tab[i].value;
            }
        }
        return objs;
    }


    static final long serialVersionUID = 7262625831330845068L;


    /**
     * Benchmark and self-check. It inserts 10000 pseudo-random keys from a fixed seed, reads each
     * one back, round-trips the table through serialization in test.oos, checks again, and exits
     * with status -1.
     */
    public static void main(String[] args) {

        long time = System.currentTimeMillis();
        IntTable mh = new IntTable(1);
        Random rnd = new Random(3456);
        int z = 0;

        for (; z < 10000; z++) {
            int nxt = Math.abs(rnd.nextInt());
            mh.put(nxt, new Integer(nxt));
        }
        System.out.println("added " + z + " items in " + (System.currentTimeMillis() - time) + " ms ");
        // Repeated random keys overwrite earlier entries, so n can be below 10000.
        System.out.println(" n:" + mh.numberOfElements);
        long time1 = System.currentTimeMillis();
        int[] keys = mh.keys();
        System.out.println("key 0 " + keys[0]);
        for (z = 0; z < mh.numberOfElements; z++) {
            // The cast Integer is unboxed for the != comparison with the int key, so this compares
            // numbers, not references.
            if ((Integer) mh.get(keys[z]) == null || (Integer) mh.get(keys[z]) != keys[z]) {
                System.out.println("diff at " + z + " read:" + mh.get(keys[z]));
            }
        }
        System.out.println("accesstime " + ((double) (System.currentTimeMillis() - time1) / z) +
                           " ms ");
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("test.oos"));
            out.writeObject(mh);
            out.close();

            ObjectInputStream in = new ObjectInputStream(new FileInputStream("test.oos"));
            IntTable mh2 = (IntTable) in.readObject();
            in.close();
            keys = mh2.keys();
            for (z = 0; z < mh2.numberOfElements; z++) {
                if ((Integer) mh2.get(keys[z]) == null || (Integer) mh2.get(keys[z]) != keys[z]) {
                    System.out.println("diff at " + z + " read:" + mh2.get(keys[z]) + " should" +
                                       keys[z]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.exit(-1);
    }
}
