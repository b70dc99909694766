/*
 * Generic buffer contract: offer reports a boolean, take returns an item, fill writes into an
 * array.
 */
package unnamed;

interface ItemBuffer<T> {

    boolean offer(T item);

    T take();

    void fill(T[] dst, int dstPos);
}
