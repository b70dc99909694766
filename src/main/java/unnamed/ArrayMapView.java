package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Collection views over a row-based map. Column 0 holds keys and column 1 holds values. The views
 * are created once, cached, and read and write through the abstract row methods.
 */
abstract class ArrayMapView<K,V> {
	ValuesView valuesView;
	KeySetView keySetView;
	EntrySetView entrySetView;

	/**
	 * Returns the number of rows in the map.
	 */
	protected abstract int rowCount();

	/**
	 * Returns the value that located in the given row and column.
	 *
	 * @param column Shall not be a column which exclude to the collection. Shall be 0 for keys,
	 * 1 for values.
	 */
	protected abstract Object getValueAt(int row, int column);

	/**
	 * Replaces the value located in the given row.
	 *
	 * @return The old value indexed in the given row.
	 * @param v The new value.
	 */
	protected abstract V setValueAt(int row, V v);

	/**
	 * Removes all entries from the map.
	 */
	protected abstract void clearMap();

	/**
	 * Returns the row index that a certain key located in.
	 *
	 * @return The row index.
	 */
	protected abstract int indexOfKey(Object key);

	/**
	 * Returns the row index that a certain value located in.
	 *
	 * @return The row index.
	 */
	protected abstract int indexOfValue(Object value);

	/**
	 * Returns the map whose keySet to return.
	 *
	 * @return The map whose keySet to return.
	 */
	protected abstract Map<K,V> getMap();

	/**
	 * Removes the entry that its key is located in the given row.
	 */
	protected abstract void removeAt(int row);

	/**
	 * Places a new entry into the map.
	 */
	protected abstract void putEntry(K k, V v);

	/**
	 * Returns a new or cached set, which enable you to operate the entries of the map what is the
	 * instance.
	 */
	public Set<Map.Entry<K, V>> getEntrySet() {
		if (entrySetView == null) {
			entrySetView = new EntrySetView();
		}

		return entrySetView;
	}

	/**
	 * Returns a new or cached set, which enable you to operate the key set of the map what is the 
	 * instance.
	 *
	 * @return A new or cached set, which enable you to operate the key set of the map what is the 
	 * instance.
	 */
	public Set<K> getKeySet() {
		if (keySetView == null) {
			keySetView = new KeySetView();
		}

		return keySetView;
	}

	/**
	 * Please refer to the same method of {@link java.util.Map}.
	 */
	public Collection<V> getValues() {
		if (valuesView == null) {
			valuesView = new ValuesView();
		}

		return valuesView;
	}

	/**
	 * Returns the values of the given column as an array.
	 */
	public Object[] toObjectArray(int column) {
		int size = rowCount();

		Object[] result = new Object[size];

		for (int i=0; i < size; i++) {
			result[i] = getValueAt(i, column);
		}

		return result;
	}

	/**
	 * Copies the given column into the array, allocating a new one of the same type if it is too small.
	 */
	public <T> T[] toTypedArray(T[] tempArray, int column) {
		int size = rowCount();

		if (tempArray.length < size) {
			// Too small an array is replaced by a new one of the same component type, so the
			// caller must use the returned array.
			tempArray = (T[])Array.newInstance(tempArray.getClass().getComponentType(), size);
		}

		for (int i=0; i < size; i++) {
			tempArray[i] = (T)getValueAt(i, column);
		}

		if (tempArray.length > size) {
			// A null after the last element marks the end, as Collection.toArray specifies.
			tempArray[size] = null;//according to Collection.toArray
		}

		return tempArray;
	}

	public static <K,V> boolean containsAllKeys(Map<K,V> map, Collection<?> keys) {
		for (Object o: keys) {
			if (!map.containsKey(o)) {
				return false;
			}
		}

		return true;
	}

	public static <K,V> boolean removeAllKeys(Map<K,V> map, Collection<?> keys) {
		int originSize = map.size();

		for (Object o: keys) {
			map.remove(o);
		}

		// True only if the map shrank. Absent or duplicate keys in the collection change nothing.
		return originSize != map.size();
	}

	public static  <K,V> boolean retainKeys(Map<K,V> map, Collection<?> keys) {
		int originSize = map.size();

		Iterator<K> iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			if (!keys.contains(iterator.next())) {
				iterator.remove();
			}
		}

		return originSize != map.size();
	}

	/**
	 * NullPointerException or ClassCastException from containsAll counts as not equal, as
	 * Set.equals expects.
	 */
	public static <T> boolean setEquals(Set<T> s, Object o) {
		if (s == o) {
			return true;
		}

		if (o instanceof Set) {
			try {
				Set<?> set = (Set<?>)o;
				return s.size() == set.size() && s.containsAll(set);
			} catch (NullPointerException e) {
				return false;
			} catch (ClassCastException e) {
				return false;
			}
		} else {
			return false;
		}
	}

	final class KeySetView implements Set<K>{

		@Override
		public boolean add(K p1) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean addAll(Collection<? extends K> p1) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void clear() {
			clearMap();
		}

		@Override
		public boolean contains(Object key) {
			return indexOfKey(key) >= 0;
		}

		@Override
		public boolean containsAll(Collection<?> keys) {
			return containsAllKeys(getMap(), keys);
		}

		@Override
		public boolean equals(Object o) {
			return setEquals(this, o);
		}

		@Override
		public int hashCode() {
			int hashCode = 0;

			// Sum of key hashes with null as 0, as Set.hashCode specifies, so equal sets hash
			// alike across implementations.
			for (int i=rowCount() - 1; i >= 0;i--) {
				Object k = getValueAt(i, 0);
				hashCode += (k == null ? 0: k.hashCode());
			}

			return hashCode;
		}

		@Override
		public boolean isEmpty() {
			return rowCount() == 0;
		}

		@Override
		public Iterator<K> iterator() {
			return new ColumnIterator<K>(0);
		}

		@Override
		public boolean remove(Object o) {
			int row = indexOfKey(o);

			if (row >= 0) {
				removeAt(row);
				return true;
			} else {
				return false;
			}
		}

		@Override
		public boolean removeAll(Collection<?> coll) {
			return removeAllKeys(getMap(), coll);
		}

		@Override
		public boolean retainAll(Collection<?> coll) {
			return retainKeys(getMap(), coll);
		}

		@Override
		public int size() {
			return rowCount();
		}

		@Override
		public Object[] toArray() {
			return toObjectArray(0);
		}

		@Override
		public <T> T[] toArray(T[] init) {
			return toTypedArray(init, 0);
		}

	}

	final class ValuesView implements Collection<V> {

		@Override
		public boolean add(V p1) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean addAll(Collection<? extends V> coll) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void clear() {
			clearMap();
		}

		@Override
		public boolean contains(Object o) {
			return indexOfValue(o) >= 0;
		}

		@Override
		public boolean containsAll(Collection<?> coll) {
			for (Object o: coll) {
				if (!contains(o)) {
					return false;
				}
			}

			return true;
		}

		@Override
		public boolean isEmpty() {
			return rowCount() == 0;
		}

		@Override
		public Iterator<V> iterator() {
			return new ColumnIterator<V>(1);
		}

		@Override
		public boolean remove(Object o) {
			// Removes only the one row indexOfValue reports, even if the value appears in several
			// rows.
			int row = indexOfValue(o);

			if (row >= 0) {
				removeAt(row);
				return true;
			} else {
				return false;
			}
		}

		@Override
		public boolean removeAll(Collection<?> coll) {
			int size = rowCount();
			int removeCount = 0;
			// Relies on removeAt shifting later rows down. The index is retried and the bound
			// shrinks. For example, with values [a, b, a] and removing {a}: row 0 goes, b is now
			// row 0 and is kept, then row 1 (a) goes, and the bound 3 - 2 = 1 ends the loop.
			for (int i=0; i < size - removeCount; i++) {
				if (coll.contains((V)getValueAt(i, 1))) {
					removeAt(i);
					removeCount++;
					i--;
				}
			}

			return removeCount != 0;
		}

		@Override
		public boolean retainAll(Collection<?> coll) {
			int size = rowCount();
			int removeCount = 0;
			for (int i=0; i < size - removeCount; i++) {
				if (!coll.contains((V)getValueAt(i, 1))) {
					removeAt(i);
					removeCount++;
					i--;
				}
			}

			return removeCount != 0;
		}

		@Override
		public int size() {
			return rowCount();
		}

		@Override
		public Object[] toArray() {
			return toObjectArray(1);
		}

		@Override
		public <T> T[] toArray(T[] init) {
			return toTypedArray(init, 1);
		}

	}


	final class EntrySetView implements Set {

		@Override
		public boolean add(Object p1) {
			// Always throws, because addEntry is unsupported.
			return addEntry((Map.Entry<K, V>)p1);
		}

		public boolean addEntry(Map.Entry<K, V> p1) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean addAll(Collection coll) {
			// Returns true only if the row count changed, so replacing the value of an existing
			// key reports false.
			int originSize = rowCount();
			for (Map.Entry<K, V> e: (Collection<Map.Entry<K, V>>)coll) {
				putEntry(e.getKey(), e.getValue());
			}

			return originSize != rowCount();
		}

		@Override
		public void clear() {
			clearMap();
		}

		@Override
		public boolean contains(Object o) {
			if (!(o instanceof Map.Entry)) {
				return false;
			}

			Map.Entry e = (Map.Entry)o;

			int row = indexOfKey(e.getKey());

			if (row < 0) {
				return false;
			}

			// Matches only when the key exists and the stored value equals the entry's value under
			// ArrayHelper.equal.
			return ArrayHelper.equal(getValueAt(row, 1), e.getValue());
		}

		@Override
		public boolean containsAll(Collection coll) {
			for (Object o: coll) {
				if (!contains(o)) {
					return false;
				}
			}

			return true;
		}

		@Override
		public boolean equals(Object o) {
			return setEquals(this, o);
		}

		@Override
		public int hashCode() {
			int hashCode = 0;

			for (int i=rowCount() - 1; i >= 0; i--) {
				Object k = getValueAt(i, 0);
				Object v = getValueAt(i, 1);
				// Each entry hashes as key hash XOR value hash, summed over rows, matching the
				// Map.Entry and Set hash rules.
				hashCode += (k == null ? 0: k.hashCode()) ^ (v == null ? 0: v.hashCode());
			}

			return hashCode;
		}

		@Override
		public boolean isEmpty() {
			return rowCount() == 0;
		}

		@Override
		public Iterator<Map.Entry<K, V>> iterator() {
			return new EntryIterator();
		}

		@Override
		public boolean remove(Object p1) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean removeAll(Collection coll) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean retainAll(Collection coll) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int size() {
			return rowCount();
		}

		@Override
		public Object[] toArray() {
			throw new UnsupportedOperationException();
		}

		@Override
		public Object[] toArray(Object[] p1) {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * The iterator is itself the entry returned by next, and each next moves that same object to
	 * the following row. An entry is therefore valid only until the iterator advances. The row
	 * count is taken once, at creation.
	 */
	final class EntryIterator implements Iterator, Map.Entry<K, V> {
		boolean entryValid = false;
		int lastIndex = rowCount() - 1;
		int currentIndex = -1;

		public Map.Entry<K, V> advance() {
			if (!hasNext()) {
				throw new NoSuchElementException();
			}

			currentIndex++;
			entryValid = true;
			return this;
		}

		@Override
		public boolean equals(Object o) {
			if (!entryValid) {
				// Entry methods throw before the first next and after remove.
				throw new IllegalStateException("This container does not support retaining Map.Entry objects");
			}
			if (!(o instanceof Map.Entry)) return false;
			Map.Entry e = (Map.Entry)o;
			return ArrayHelper.equal(e.getKey(), getValueAt(currentIndex, 0)) && ArrayHelper.equal(e.getValue(), getValueAt(currentIndex, 1));
		}

		@Override
		public K getKey() {
			if (!entryValid) {
				throw new IllegalStateException("This container does not support retaining Map.Entry objects");
			}
			return (K)getValueAt(currentIndex, 0);
		}

		@Override
		public V getValue() {
			if (!entryValid) {
				throw new IllegalStateException("This container does not support retaining Map.Entry objects");
			}
			return (V)getValueAt(currentIndex, 1);
		}

		@Override
		public boolean hasNext() {
			return currentIndex < lastIndex;
		}

		@Override
		public int hashCode() {
			if (!entryValid) {
				throw new IllegalStateException("This container does not support retaining Map.Entry objects");
			}
			Object k = getValueAt(currentIndex, 0);
			Object v = getValueAt(currentIndex, 1);
			return (k == null ? 0: k.hashCode()) ^ (v == null ? 0: v.hashCode());
		}

		@Override
		public Object next() {
			return advance();
		}

		@Override
		public void remove() {
			if (!entryValid) {
				throw new IllegalStateException();
			}

			// Steps back so the row that shifts into the removed slot is visited next. The last
			// index shrinks with it.
			removeAt(currentIndex);
			currentIndex--;
			lastIndex--;
			entryValid = false;
		}

		@Override
		public V setValue(V p1) {
			if (!entryValid) {
				throw new IllegalStateException("This container does not support retaining Map.Entry objects");
			}
			return setValueAt(currentIndex, p1);
		}

		@Override
		public String toString() {
			return getKey() + "=" + getValue();
		}
	}

	/**
	 * Iterates one column. The size is fixed at construction, so rows added during iteration are
	 * not visited.
	 */
	final class ColumnIterator<T> implements Iterator<T> {
		final int column;

		boolean canRemove = false;

		int index = 0;
		int size;

		ColumnIterator(int column) {
			this.column = column;
			size = rowCount();
		}

		@Override
		public boolean hasNext() {
			return index < size;
		}

		@Override
		public T next() {
			if (hasNext()) {
				canRemove = true;
				return (T)getValueAt(index++, column);
			} else {
				throw new NoSuchElementException();
			}
		}

		@Override
		public void remove() {
			if (canRemove) {
				// Moves back one, so the row shifted into the removed slot is not skipped. Only
				// one remove is allowed per next.
				index--;
				size--;
				canRemove = false;
				removeAt(index);
			} else {
				throw new IllegalStateException();
			}
		}
	}
}
