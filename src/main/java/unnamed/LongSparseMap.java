/*
 * Maps long keys to values using two parallel arrays sorted by key, searched by binary search over
 * the first size slots. delete and removeAt only overwrite a value with TOMBSTONE and set needsGc.
 * gc() later slides the live entries left in a single pass. size(), keyAt, valueAt and indexOfKey
 * compact first, so their indices cover only live entries. get, put, insert and delete work on the
 * uncompacted arrays and treat a tombstoned slot as absent.
 */
package unnamed;

/**
 * Maps long keys to Objects. Keys are kept sorted in a primitive array and looked up
 * with a binary search, which avoids boxing the keys and needs no Map.Entry objects.
 *
 * <p>To help with performance, the container includes an optimization when removing
 * keys: instead of compacting its array immediately, it leaves the removed entry marked
 * as deleted.  The entry can then be re-used for the same key, or compacted later in
 * a single garbage collection step of all removed entries.  This garbage collection is
 * performed when the array needs to be grown or when the map size, keys or values
 * by index are retrieved.</p>
 *
 * <p>It is possible to iterate over the items in this container using {@link #valueAt(int)}
 * and {@link #keyAt(int)}.  Iterating over the keys using <code>keyAt(int)</code> with ascending
 * values of the index will return the
 * keys in ascending order, or the values corresponding to the keys in ascending
 * order in the case of <code>valueAt(int)</code>.</p>
 */



public class LongSparseMap<E> implements Cloneable {
    /**
     * Compared by identity. Because it is private, no value a caller stores can equal it.
     */
    private static final Object TOMBSTONE = new Object();

    /**
     * True while a tombstone may lie among the first size slots. Cleared only by gc and clear.
     */
    private boolean needsGc = false;

    /**
     * Number of used slots, live or tombstoned. Slots from size upward are unused.
     */
    private int size;
    private long[] keys;
    private Object[] values;

    /**
     * Creates a new map containing no mappings, with room for ten mappings.
     */
    public LongSparseMap() {
        this(10);
    }

    /**
     * Creates a new map containing no mappings that will not
     * require any additional memory allocation to store the specified
     * number of mappings.  If you supply an initial capacity of 0, the
     * map will be initialized with a light-weight representation
     * not requiring any additional array allocations.
     */
    public LongSparseMap(int initialCapacity) {
        if (initialCapacity == 0) {
            this.keys = ArrayHelper.EMPTY_LONGS;
            this.values = ArrayHelper.EMPTY_OBJECTS;
        } else {
            initialCapacity = ArrayHelper.idealLongArraySize(initialCapacity);
            this.keys = new long[initialCapacity];
            this.values = new Object[initialCapacity];
        }
    }



    /**
     * Garbage collect entries that have been marked as deleted.
     */
    private void gc() {
        // Two cursors keep order: i scans every used slot and o is the next free position, so each
        // live entry moves left at most once and the keys stay sorted. For example, values [A,
        // TOMBSTONE, B] become [A, B] with size 2.
        int n = this.size;
        int o = 0;
        long[] keys = this.keys;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != TOMBSTONE) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    // Clears the old slot so a moved value is not referenced twice. A tombstone at
                    // the tail is not overwritten, but it lies past the new size.
                    values[i] = null;
                }

                o++;
            }
        }

        this.needsGc = false;
        this.size = o;
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public void put(long key, E value) {
        int n = this.size;

        // The fast path appends when the map is empty or the key is above the last used key, with
        // no search needed. keys[n-1] is compared even if that slot was deleted.
        if (n == 0 || key > this.keys[n - 1]) {
            // Compacts only when the arrays are full. The new key is still the largest after gc,
            // so writing at the new size keeps the order.
            if (this.needsGc && this.size >= this.keys.length) {
                gc();
            }

            int pos = this.size;

            if (pos >= this.keys.length) {
                int newSize = ArrayHelper.idealLongArraySize(pos + 1);

                long[] nkeys = new long[newSize];
                Object[] nvalues = new Object[newSize];

                System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
                System.arraycopy(this.values, 0, nvalues, 0, this.values.length);

                this.keys = nkeys;
                this.values = nvalues;
            }

            this.keys[pos] = key;
            this.values[pos] = value;
            this.size = pos + 1;

            return;
        }

        // Handles keys equal to or below the last key, including replacing an existing mapping.
        insert(key, value);
    }

    /**
     * Removes all mappings from this map.
     */
    public void clear() {
        int n = this.size;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            values[i] = null;
        }

        // Keys are left in place. With size 0 they are never read.
        this.size = 0;
        this.needsGc = false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public LongSparseMap<E> clone() {
        LongSparseMap<E> q;
        try {
            // super.clone copies size and needsGc. Cloning both arrays keeps later edits to the
            // copy away from this map, but the stored values are shared.
            q = (LongSparseMap<E>) super.clone();

            q.keys = this.keys.clone();
            q.values = this.values.clone();
        } catch (CloneNotSupportedException cnse) {
            // Unreachable, since the class implements Cloneable.
            throw new AssertionError(cnse);
        }

        return q;
    }

    public boolean containsKey(long key) {
        // indexOfKey compacts first, so a deleted key is no longer found.
        return indexOfKey(key) >= 0;
    }

    /**
     * Gets the Object mapped from the specified key, or <code>null</code>
     * if no such mapping has been made.
     */
    public E get(long key) {
        return get(key, null);
    }

    /**
     * Gets the Object mapped from the specified key, or the specified Object
     * if no such mapping has been made.
     */
    @SuppressWarnings("unchecked")
    public E get(long key, E valueIfKeyNotFound) {
        // Searches without compacting. A key found on a tombstoned slot counts as missing.
        int i = ArrayHelper.binarySearch(this.keys, this.size, key);

        if (i < 0 || this.values[i] == TOMBSTONE) {
            return valueIfKeyNotFound;
        } else {
            return (E) this.values[i];
        }
    }


    /**
     * Returns the index for which {@link #keyAt} would return the
     * specified key, or a negative number if the specified
     * key is not mapped.
     */
    public int indexOfKey(long key) {
        if (this.needsGc) {
            gc();
        }

        return ArrayHelper.binarySearch(this.keys, this.size, key);
    }


    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the key from the <code>index</code>th key-value mapping that this
     * map stores.
     *
     * <p>The keys corresponding to indices in ascending order are guaranteed to
     * be in ascending order, e.g., <code>keyAt(0)</code> will return the
     * smallest key and <code>keyAt(size()-1)</code> will return the largest
     * key.</p>
     */
    public long keyAt(int index) {
        if (this.needsGc) {
            gc();
        }

        return this.keys[index];
    }


    /**
     * Stores the mapping at its sorted position, re-using a deleted slot when possible.
     */
    public void insert(long key, E object) {
        int i = ArrayHelper.binarySearch(this.keys, this.size, key);

        // An exact match overwrites in place, which also restores a deleted key.
        if (i >= 0) {
            this.values[i] = object;
        } else {
            // The code treats the complement of a negative search result as the insertion point.
            // For example, keys [10, 30] and key 20 give 1.
            i = ~i;

            // A deleted slot at the insertion point can take the new key without shifting. The key
            // is above keys[i-1] and below the old keys[i], which is below keys[i+1], so order
            // still holds.
            if (i < this.size && this.values[i] == TOMBSTONE) {
                this.keys[i] = key;
                this.values[i] = object;
                return;
            }

            if (this.needsGc && this.size >= this.keys.length) {
                gc();

                // Search again because indices may have changed.
                i = ~ArrayHelper.binarySearch(this.keys, this.size, key);
            }

            int n = this.size;

            if (n >= this.keys.length) {
                int n2 = ArrayHelper.idealLongArraySize(n + 1);

                long[] nkeys = new long[n2];
                Object[] nvalues = new Object[n2];

                System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
                System.arraycopy(this.values, 0, nvalues, 0, this.values.length);

                this.keys = nkeys;
                this.values = nvalues;
            }

            // Shifts the tail one slot right to open position i. For example, size 3 and i = 1
            // moves two entries.
            if (this.size - i != 0) {
                System.arraycopy(this.keys, i, this.keys, i + 1, this.size - i);
                System.arraycopy(this.values, i, this.values, i + 1, this.size - i);
            }

            this.keys[i] = key;
            this.values[i] = object;
            this.size++;
        }
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     */
    public void delete(long key) {
        int i = ArrayHelper.binarySearch(this.keys, this.size, key);

        if (i >= 0) {
            if (this.values[i] != TOMBSTONE) {
                // Only marks the slot, so size stays unchanged until gc runs. Deleting the same
                // key a second time changes nothing.
                this.values[i] = TOMBSTONE;
                this.needsGc = true;
            }
        }
    }

    /**
     * Removes the mapping at the specified index.
     */
    public void removeAt(int index) {
        // Works on the arrays as they stand, without compacting first.
        if (this.values[index] != TOMBSTONE) {
            this.values[index] = TOMBSTONE;
            this.needsGc = true;
        }
    }

    /**
     * Returns the number of key-value mappings that this map
     * currently stores.
     */
    public int size() {
        if (this.needsGc) {
            gc();
        }

        return this.size;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the value from the <code>index</code>th key-value mapping that this
     * map stores.
     *
     * <p>The values corresponding to indices in ascending order are guaranteed
     * to be associated with keys in ascending order, e.g.,
     * <code>valueAt(0)</code> will return the value associated with the
     * smallest key and <code>valueAt(size()-1)</code> will return the value
     * associated with the largest key.</p>
     */
    @SuppressWarnings("unchecked")
    public E valueAt(int index) {
        if (this.needsGc) {
            gc();
        }

        return (E) this.values[index];
    }



    /**
     * Returns a string representation of this object.
     */
    @Override
    public String toString() {
        // size() compacts first, so the loop over this.size sees only live entries and the later
        // keyAt and valueAt calls do no gc.
        if (size() <= 0) {
            return "{}";
        }
        StringBuilder buffer = new StringBuilder(this.size * 28);
        buffer.append('{');

        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }

            long key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);

            // Prints a placeholder when the map holds itself as a value, which would otherwise
            // recurse forever.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }

        buffer.append('}');
        return buffer.toString();
    }



}
