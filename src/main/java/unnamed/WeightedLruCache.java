package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Least-recently-used cache bounded by the summed weight of its values rather than by entry count.
 * Access is synchronized on the instance.
 */
public class WeightedLruCache<T, Y> {

    /**
     * The access-order flag (true) makes every get() move the entry to the end. Iteration
     * therefore starts at the least recently used entry, which trimToSize relies on.
     */
    private final Map<T, Y> map = new LinkedHashMap<>(100, 0.75f, true);

    private long size;

    private long maxSize;

    /**
     * @param size The maximum sum of the sizes of the Y in this cache
     */
    public WeightedLruCache(long size) {
        this.maxSize = size;
    }

    private void trimToMaxSize() {
        trimToSize(maxSize);
    }

    /**
     * Clears all items out of the cache.
     */
    public void evictAll() {
        trimToSize(0);
    }

    /**
     * Returns the value for key if it exists in the cache, otherwise null.
     * A hit marks the entry as most recently used.
     */
    public synchronized Y get(T key) {
        return map.get(key);
    }

    /**
     * For caches that do not override {@link #safeSizeOf}, this returns the maximum
     * number of Y in the cache. For all other caches, this returns the
     * maximum sum of the sizes of the Y in the cache.
     */
    public synchronized long getMaxSize() {
        return maxSize;
    }

    /**
     * Returns the size of the entry for key and value in user-defined units.
     * The default implementation returns 1 so that size is the number of Y
     * and this cache's max size is the maximum number of Y. By overriding this
     * method you can place a limit on memory or disk, rather than on the number
     * of Y in the cache.
     */
    protected int safeSizeOf(Y value) {
        return 1;
    }

    /**
     * Called for entries that are evicted to make space, replaced by a different
     * value in {@link #put}, or too large to be cached at all.
     * The default implementation does nothing.
     */
    protected void onEntryEvicted(T key, Y value) {}

    /**
     * Caches {@code value} for {@code key}.
     *
     * @return the previous value mapped by {@code key}.
     */
    public synchronized Y put(T key, Y value) {
        final long valueSize = safeSizeOf(value);
        // A value whose weight is at or above the limit is never stored. It goes straight to
        // onEntryEvicted, and any existing mapping for the key stays untouched.
        if (valueSize >= maxSize) {
            onEntryEvicted(key, value);
            return null;
        }
        // A null value adds no weight.
        if (null != value) {
            size += valueSize;
        }
        final Y previous = map.put(key, value);
        if (null != previous) {
            // The replaced value's weight is removed so that size stays the sum of the stored
            // values.
            size -= safeSizeOf(previous);
            // Re-putting an equal value does not count as an eviction.
            if (!previous.equals(value)){
                onEntryEvicted(key, previous);
            }

        }

        // Example with the default weight of 1 and maxSize 3: the fourth distinct put raises size
        // to 4, and the oldest entry is evicted.
        trimToMaxSize();
        return previous;
    }

    /**
     * Removes the entry for {@code key} if it exists.
     *
     * @return the previous value mapped by {@code key}, otherwise null.
     */
    public synchronized Y remove(T key) {
        final Y value = map.remove(key);
        if (null != value) {
            size -= safeSizeOf(value);
        }

        return value;
    }

    /**
     * Evicts least recently used entries until the total size is at most {@code maxSize}.
     */
    protected synchronized void trimToSize(long maxSize) {
        // Always evicts from the head, the least recently used entry, until size is at or below
        // the limit. A limit of 0 empties the map.
        while (this.size > maxSize) {
            final Iterator<Map.Entry<T, Y>> iterator = map.entrySet().iterator();
            final Map.Entry<T, Y> toEvict = iterator.next();
            final Y value = toEvict.getValue();
            size -= safeSizeOf(value);

            final T key = toEvict.getKey();
            // The entry is removed before the callback runs, so the callback sees the cache
            // without it.
            iterator.remove();
            onEntryEvicted(key, value);
        }
    }
}
