/*
 * Keeps key/value entries in a doubly linked chain from head (oldest) to tail (newest). Lookups
 * compare keys one by one, so find, putIfAbsent and remove take time in proportion to size. Each
 * iterator handed out is registered as a removal listener. remove tells every listener still
 * registered while the removed entry is still linked, so an iterator can step off that entry
 * before its links are cleared. Forward and descending iterators stop at the bounding entry
 * captured when they were made, so entries appended later are not visited by them.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/** An insertion-ordered linked list of entries that stays safe to iterate while entries are removed. */
public class LanguageUtils<K, V> implements Iterable<Map.Entry<K, V>> {

  /**
   * Walks from head and calls equals on each stored key, so a null stored key would throw. Returns
   * null when nothing matches or the list is empty.
   */
  protected Entry<K, V> find(final K k) {
    Entry<K, V> entry = head;
    while (entry != null) {
      if (entry.key.equals(k)) {
        break;
      }
      entry = entry.next;
    }
    return entry;
  }

  /**
   * next() yields the successor of the entry it last returned, with beforeStart meaning the next
   * call starts at head. hasNext reads nextNode.next live, so unlike LinkedIterator it also
   * reaches entries appended after it was made.
   */
  private class AscendingIterator
      implements Iterator<Map.Entry<K, V>>,
          LanguageUtils.EntryRemovalListener<K, V> {
    private boolean beforeStart = true;
    private Entry<K, V> nextNode;

    AscendingIterator() {}

    @Override
    public boolean hasNext() {
      if (beforeStart) return head != null;
      return nextNode != null && nextNode.next != null;
    }

    @Override
    public Map.Entry<K, V> next() {
      nextNode = (beforeStart) ? head : (nextNode != null) ? nextNode.next : null;
      beforeStart = false;
      return nextNode;
    }

    @Override
    public void onEntryRemoved(final Entry<K, V> entry) {
      if (entry == nextNode) {
        // Steps back to the predecessor so the following next() yields the removed entry's
        // successor. Example: with A,B,C, after returning B, removing B sets nextNode to A and
        // next() returns C. If A itself was removed, prev is null and beforeStart makes next()
        // restart at the new head.
        beforeStart = (nextNode = nextNode.prev) == null;
      }
    }
  }

  interface EntryRemovalListener<K, V> {
    void onEntryRemoved(Entry<K, V> entry);
  }

  /** {@inheritDoc} */
  @Override
  public boolean equals(final Object other) {
    if (other == this) return true;
    if (other instanceof LanguageUtils == false) return false;

    final LanguageUtils<?, ?> otherList = (LanguageUtils<?, ?>) other;
    // Different sizes settle the answer without walking either list; otherwise entries are
    // compared pairwise in order.
    if (size() != otherList.size()) return false;

    final Iterator<Map.Entry<K, V>> iterator = iterator();
    final Iterator<?> otherIterator = otherList.iterator();
    while (iterator.hasNext() && otherIterator.hasNext()) {
      final Object first = iterator.next();
      final Object otherItem = otherIterator.next();
      if (first == null && otherItem != null) return false;
      if (first != null && first.equals(otherItem) == false) return false;
    }

    // After the loop, the lists are equal only if both iterators ran out together.
    return !iterator.hasNext() && !otherIterator.hasNext();
  }

  public Map.Entry<K, V> eldest() {
    return head;
  }

  public LanguageUtils<K, V>.AscendingIterator ascendingIterator() {
    final AscendingIterator iterator = new AscendingIterator();
    iteratorListeners.put(iterator, Boolean.FALSE);
    return iterator;
  }

  public Map.Entry<K, V> newest() {
    return tail;
  }

  /**
   * Starts at tail and stops after head.
   */
  public Iterator<Map.Entry<K, V>> descendingIterator() {
    final DescendingIterator<K, V> iterator = new DescendingIterator<>(tail, head);
    iteratorListeners.put(iterator, Boolean.FALSE);
    return iterator;
  }

  /** Appends a new entry after the current tail and returns it. */
  protected Entry<K, V> putLast(final K key, final V value) {
    final Entry<K, V> entry = new Entry<>(key, value);
    // Nothing here checks for an existing key; putIfAbsent is the path that prevents duplicates.
    ++size;
    if (tail == null) head = entry;
    else {
      tail.next = entry;
      entry.prev = tail;
    }
    tail = entry;
    return entry;
  }

  public V putIfAbsent(final K key, final V value) {
    final Entry<K, V> e = find(key);
    if (e != null) return e.value;
    putLast(key, value);
    return null;
  }

  public V remove(final K key) {
    final Entry<K, V> entry = find(key);
    if (entry == null) return null;

    --size;
    // Listeners run before unlinking so an iterator standing on this entry can still follow its
    // prev and next links.
    if (!iteratorListeners.isEmpty()) {
      for (final EntryRemovalListener<K, V> listener : iteratorListeners.keySet()) {
        listener.onEntryRemoved(entry);
      }
    }
    if (entry.prev != null) entry.prev.next = entry.next;
    else head = entry.next;
    if (entry.next != null) entry.next.prev = entry.prev;
    else tail = entry.prev;

    // Detaches the entry fully so its links no longer reach into the list.
    entry.next = null;
    entry.prev = null;
    return entry.value;
  }

  /** {@inheritDoc} */
  @Override
  public int hashCode() {
    int hashCode = 0;
    // Summing ignores order and wraps on overflow, yet lists that are equal under equals still
    // produce the same sum.
    for (final Map.Entry<K, V> e : this) hashCode += e.hashCode();
    return hashCode;
  }

  /** {@inheritDoc} */
  @Override
  public Iterator<Map.Entry<K, V>> iterator() {
    final ForwardIterator<K, V> iterator = new ForwardIterator<>(head, tail);
    iteratorListeners.put(iterator, Boolean.FALSE);
    return iterator;
  }

  public int size() {
    return size;
  }

  /** {@inheritDoc} */
  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();
    builder.append("[");

    final Iterator<Map.Entry<K, V>> iterator = iterator();
    while (iterator.hasNext()) {
      builder.append(iterator.next().toString());
      if (iterator.hasNext()) builder.append(", ");
    }

    builder.append("]");
    return builder.toString();
  }

  private static class DescendingIterator<K, V> extends LinkedIterator<K, V> {

    DescendingIterator(final Entry<K, V> current, final Entry<K, V> end) {
      super(current, end);
    }

    /**
     * backward is the direction of travel; forward points back toward the start and is used to
     * pull the end bound in when it is removed.
     */
    @Override
    Entry<K, V> backward(final Entry<K, V> entry) {
      return entry.prev;
    }

    @Override
    Entry<K, V> forward(final Entry<K, V> entry) {
      return entry.next;
    }
  }

  static class ForwardIterator<K, V> extends LinkedIterator<K, V> {
    ForwardIterator(final Entry<K, V> current, final Entry<K, V> end) {
      super(current, end);
    }

    @Override
    Entry<K, V> backward(final Entry<K, V> entry) {
      return entry.next;
    }

    @Override
    Entry<K, V> forward(final Entry<K, V> entry) {
      return entry.prev;
    }
  }

  static class Entry<K, V> implements Map.Entry<K, V> {
    Entry<K, V> next;
    final K key;
    Entry<K, V> prev;
    final V value;

    Entry(final K key, final V value) {
      this.key = key;
      this.value = value;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(final Object other) {
      if (other == this) return true;
      if (other instanceof Entry == false) return false;

      final Entry<?, ?> otherEntry = (Entry<?, ?>) other;
      return key.equals(otherEntry.key) && value.equals(otherEntry.value);
    }

    /** {@inheritDoc} */
    @Override
    public K getKey() {
      return key;
    }

    /** {@inheritDoc} */
    @Override
    public V getValue() {
      return value;
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
      return key.hashCode() ^ value.hashCode();
    }

    /** {@inheritDoc} */
    @Override
    public V setValue(final V v) {
      throw new UnsupportedOperationException("An entry modification is not supported");
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
      return key + "=" + value;
    }
  }

  private abstract static class LinkedIterator<K, V>
      implements Iterator<Map.Entry<K, V>>, LanguageUtils.EntryRemovalListener<K, V> {
    /**
     * current is the entry the next call to next() returns; end is the last entry this iterator
     * will return.
     */
    Entry<K, V> current, end;

    LinkedIterator(final Entry<K, V> current, final Entry<K, V> end) {
      this.end = end;
      this.current = current;
    }

    abstract Entry<K, V> backward(Entry<K, V> entry);

    abstract Entry<K, V> forward(Entry<K, V> entry);

    @Override
    public boolean hasNext() {
      return current != null;
    }

    @Override
    public Map.Entry<K, V> next() {
      final Entry<K, V> entry = current;
      current = nextNode();
      return entry;
    }

    private Entry<K, V> nextNode() {
      // Reaching end, or losing it to a removal, finishes the iteration, so entries past the
      // captured end are never visited.
      if ((current == end) || (end == null)) return null;
      return backward(current);
    }

    @Override
    public void onEntryRemoved(final Entry<K, V> entry) {
      // Example: forward over A,B,C with current=B and end=C. Removing C moves end to B, and
      // iteration stops after B. Removing B instead moves current to C. If current and end are the
      // same entry, both become null and hasNext turns false.
      if ((end == entry) && (entry == current)) current = end = null;
      if (end == entry) end = forward(end);
      if (current == entry) current = nextNode();
    }
  }

  private int size = 0;
  Entry<K, V> head;
  private Entry<K, V> tail;

  /**
   * Weakly held iterators of this list; each one is told about removed entries so it can keep
   * iterating past them.
   */
  private WeakHashMap<LanguageUtils.EntryRemovalListener<K, V>, Boolean> iteratorListeners = new WeakHashMap<>();
}
