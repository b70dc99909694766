/*
 * A fixed-capacity pool used as a stack: offer pushes an element if there is room, take pops the
 * most recently stored one or returns null when empty, and fill pushes leading array elements
 * until the pool is full.
 */
package unnamed;

import androidx.annotation.Nullable;

class BoundedCache<T> implements ItemBuffer<T> {
    private final Object[] pool;
    private int size;

    BoundedCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }

        this.pool = new Object[maxSize];
    }

    @Override
    public boolean offer(T element) {
        if (size < pool.length) {
            pool[size] = element;
            size++;
            return true;
        } else {
            return false;
        }
    }

    @Override
    @Nullable
    public T take() {
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            @SuppressWarnings("unchecked")
            final T item = (T) pool[lastPooledIndex];
            // Clearing the slot drops the pool's reference to the returned item.
            pool[lastPooledIndex] = null;

            size--;
            return item;
        } else {
            return null;
        }
    }

    @Override
    public void fill(T[] buffer, int maxCount) {
        // maxCount is clamped to the array length; elements that do not fit in the pool are
        // dropped without notice.
        if (maxCount > buffer.length) {
            maxCount = buffer.length;
        }

        for (int i = 0; i < maxCount; i++) {
            final T element = buffer[i];
            if (size < pool.length) {
                pool[size] = element;
                size++;
            }
        }
    }
}
