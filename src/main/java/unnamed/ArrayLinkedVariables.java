/*
 * Stores one sparse row of coefficients keyed by variable id as a singly linked list threaded
 * through three parallel arrays, so entries can be inserted or unlinked without shifting. Nodes
 * are kept in ascending id order because each insert links the new node after the last node with a
 * smaller id. Freed slots are marked with id -1 and reused, with tail and full tracking where the
 * next free slot is; when none is free, all three arrays double together. Each add or remove also
 * updates the Slot's usageCount and calls its addTo or removeFrom with the owning row, and ids map
 * back to Slot objects through cache.slots.
 */
package unnamed;

import java.util.Arrays;

/**
 * Sparse row of variable coefficients kept as a linked list over parallel arrays.
 */
public class ArrayLinkedVariables implements TradeRecord.Row {
	/**
	 * Magnitudes below this count as zero in addVariable, both for the amount added and for the
	 * resulting sum.
	 */
	private static float EPSILON = 0.001f;
	/**
	 * Current capacity of the arrays; doubled in step with all three arrays when no free slot is
	 * left.
	 */
	private int ROW_SIZE = 8;
	int currentSize = 0;

	/**
	 * head is the array index of the first node, -1 when empty; tail is the highest slot handed
	 * out so far or, after a removal in a full row, the freed slot to reuse next.
	 */
	private int head = -1, tail = -1;
	private boolean full = false;

	private Slot lastVariable = null;
	private final TradeRecord row;
	protected final BufferHolder cache;

	/**
	 * Parallel arrays indexed by slot: variableIds[i] holds the id (-1 once freed), values[i] its
	 * coefficient and nextLinks[i] the next slot in id order, or -1 at the end.
	 */
	private int[] variableIds = new int[ROW_SIZE];
	private int[] nextLinks = new int[ROW_SIZE];
	private float[] values = new float[ROW_SIZE];

	ArrayLinkedVariables(TradeRecord accessor, BufferHolder cache) {
		this.row = accessor;
		this.cache = cache;
	}

	/**
	 * Returns the coefficient at list position index, not at array slot index, walking from head;
	 * an index past the end gives 0. The count < currentSize guard stops the walk after
	 * currentSize nodes.
	 */
	@Override
	public float getVariableValue(int index) {
		int count = 0;
		int idx = head;
		while (idx != -1 && count < currentSize) {
			if (count == index) {
				return values[idx];
			}
			idx = nextLinks[idx];
			count++;
		}
		return 0;
	}

	@Override
	public final float removeVariable(Slot variable, boolean removeFromDefinition) {
		if (lastVariable == variable) {
			lastVariable = null;
		}
		if (head == -1) {
			return 0;
		}
		int count = 0;
		int current = head;
		int previous = -1;

		// Unlinks the node by pointing head or the predecessor past it, then frees the slot with
		// id -1; in a full row tail moves onto it so the next insert reuses this slot instead of
		// growing. Returns the removed coefficient, or 0 when the variable is absent.
		while (current != -1 && count < currentSize) {
			if (variableIds[current] == variable.id) {
				if (current == head) {
					head = nextLinks[current];
				} else {
					nextLinks[previous] = nextLinks[current];
				}
				if (removeFromDefinition) {
					variable.removeFrom(row);
				}
				variable.usageCount--;
				currentSize--;
				variableIds[current] = -1;
				if (full) {
					tail = current;
				}
				return values[current];
			}
			previous = current;
			current = nextLinks[current];
			count++;
		}
		return 0;
	}

	@Override
	public int getSize() {
		return currentSize;
	}

	@Override
	public final void clear() {
		// Detaches each listed Slot from this row but leaves the array contents in place;
		// resetting head, tail, full and currentSize is what empties the row.
		int count = 0;
		int idx = head;
		while (idx != -1 && count < currentSize) {
			final Slot value = cache.slots[variableIds[idx]];
			if (value != null) {
				value.removeFrom(row);
			}
			idx = nextLinks[idx];
			count++;
		}
		head = -1;
		tail = -1;
		full = false;
		currentSize = 0;
	}

	@Override
	public final float getVariableValueFor(Slot variable) {
		int count = 0;
		int idx = head;
		while (idx != -1 && count < currentSize) {
			final int vid = variableIds[idx];
			if (vid == variable.id) {
				return values[idx];
			}
			idx = nextLinks[idx];
			count++;
		}
		return 0;
	}

	@Override
	public boolean hasVariable(Slot variable) {
		if (head == -1) {
			return false;
		}
		int count = 0;
		int idx = head;
		while (idx != -1 && count < currentSize) {
			final int vid = variableIds[idx];
			if (vid == variable.id) {
				return true;
			}
			idx = nextLinks[idx];
			count++;
		}
		return false;
	}

	@Override
	public float updateFromRow(TradeRecord tableRow, boolean removeFromDefinition) {
		// Substitutes the definition of tableRow.variable into this row: its coefficient c is
		// removed and c times each of tableRow's entries is added. Example: with x at 2 here and
		// x's row holding y 3 and z -1, y gains 6 and z gains -2. When x is absent, c is 0 and
		// every add is skipped by the epsilon test.
		float value = getVariableValueFor(tableRow.variable);
		removeVariable(tableRow.variable, removeFromDefinition);
		Row rowVariables = tableRow.variables;
		int sizeInRow = rowVariables.getSize();
		for (int i = 0; i < sizeInRow; i++) {
			Slot v = rowVariables.getVariable(i);
			float amount = rowVariables.getVariableValueFor(v);
			addVariable(v, amount * value, removeFromDefinition);
		}
		return value;
	}

	@Override
	public final void putVariable(Slot variable, float value) {
		// A zero value means removal, so zero coefficients are never stored by this method.
		if (value == 0) {
			removeVariable(variable, true);
			return;
		}
		int current = head;
		int previous = -1;

		// Empty row: the first node goes into slot 0.
		if (current == -1) {
			head = 0;
			values[0] = value;
			variableIds[0] = variable.id;
			nextLinks[0] = -1;
			variable.usageCount++;
			variable.addTo(row);
			currentSize++;
			if (!full && ++tail >= variableIds.length) {
				full = true;
				tail = variableIds.length - 1;
			}
			return;
		}

		int count = 0;

		// An existing entry just has its value replaced, with no change to usageCount. Otherwise,
		// since the list is sorted, previous ends on the last node with a smaller id, or stays -1
		// when the new id is the smallest and the node becomes head.
		while (current != -1 && count < currentSize) {
			if (variableIds[current] == variable.id) {
				values[current] = value;
				return;
			}
			if (variableIds[current] < variable.id) {
				previous = current;
			}
			current = nextLinks[current];
			count++;
		}

		// Picks a slot: tail + 1 while not full; in a full row the freed slot at tail if its id is
		// -1; otherwise a scan for any -1 slot while fewer than capacity nodes are live.
		int available = tail;
		if (full) {
			if (variableIds[tail] != -1) {
				available = variableIds.length;
			}
		} else {
			available = tail + 1;
		}

		if (available >= variableIds.length && currentSize < variableIds.length) {
			for (int ii = 0; ii < variableIds.length; ii++) {
				if (variableIds[ii] == -1) {
					available = ii;
					break;
				}
			}
		}

		// Growth example: capacity 8 with 8 live nodes and tail 7 gives available 8, the arrays
		// grow to 16, the node goes into slot 8 and tail becomes 8.
		if (available >= variableIds.length) {
			available = variableIds.length;
			ROW_SIZE *= 2;
			full = false;
			tail = available - 1;
			values = Arrays.copyOf(values, ROW_SIZE);
			variableIds = Arrays.copyOf(variableIds, ROW_SIZE);
			nextLinks = Arrays.copyOf(nextLinks, ROW_SIZE);
		}
		variableIds[available] = variable.id;
		values[available] = value;
		if (previous != -1) {
			nextLinks[available] = nextLinks[previous];
			nextLinks[previous] = available;
		} else {
			nextLinks[available] = head;
			head = available;
		}
		variable.usageCount++;
		variable.addTo(row);
		currentSize++;
		if (!full) {
			tail++;
		}
		if (currentSize >= variableIds.length) {
			full = true;
		}
		if (tail >= variableIds.length) {
			full = true;
			tail = variableIds.length - 1;
		}
	}

	@Override
	public Slot getVariable(int index) {
		int count = 0;
		int idx = head;
		while (idx != -1 && count < currentSize) {
			if (count == index) {
				return cache.slots[variableIds[idx]];
			}
			idx = nextLinks[idx];
			count++;
		}
		return null;
	}

	@Override
	public void addVariable(Slot variable, float value, boolean removeFromDefinition) {
		// Amounts within plus or minus EPSILON are ignored, e.g. adding 0.0005 changes nothing.
		if (value > -EPSILON && value < EPSILON) {
			return;
		}
		int current = head;
		int previous = -1;

		if (current == -1) {
			head = 0;
			values[0] = value;
			variableIds[0] = variable.id;
			nextLinks[0] = -1;
			variable.usageCount++;
			variable.addTo(row);
			currentSize++;
			if (!full && ++tail >= variableIds.length) {
				full = true;
				tail = variableIds.length - 1;
			}
			return;
		}

		int count = 0;
		while (current != -1 && count < currentSize) {
			if (variableIds[current] == variable.id) {
				// Adding to an existing entry sums the values and snaps a result within EPSILON to
				// zero, which unlinks the node as removeVariable does. Example: 0.5 plus -0.4995
				// leaves 0.0005, which becomes 0 and removes the entry.
				float newValue = values[current] + value;
				if (newValue > -EPSILON && newValue < EPSILON) {
					newValue = 0;
				}
				values[current] = newValue;
				if (values[current] == 0) {
					if (current == head) {
						head = nextLinks[current];
					} else {
						nextLinks[previous] = nextLinks[current];
					}
					if (removeFromDefinition) {
						variable.removeFrom(row);
					}
					if (full) {
						tail = current;
					}
					variable.usageCount--;
					currentSize--;
				}
				return;
			}
			if (variableIds[current] < variable.id) {
				previous = current;
			}
			current = nextLinks[current];
			count++;
		}

		int available = tail;
		if (full) {
			if (variableIds[tail] != -1) {
				available = variableIds.length;
			}
		} else {
			available = tail + 1;
		}

		if (available >= variableIds.length && currentSize < variableIds.length) {
			for (int ii = 0; ii < variableIds.length; ii++) {
				if (variableIds[ii] == -1) {
					available = ii;
					break;
				}
			}
		}

		if (available >= variableIds.length) {
			available = variableIds.length;
			ROW_SIZE *= 2;
			full = false;
			tail = available - 1;
			values = Arrays.copyOf(values, ROW_SIZE);
			variableIds = Arrays.copyOf(variableIds, ROW_SIZE);
			nextLinks = Arrays.copyOf(nextLinks, ROW_SIZE);
		}
		variableIds[available] = variable.id;
		values[available] = value;
		if (previous != -1) {
			nextLinks[available] = nextLinks[previous];
			nextLinks[previous] = available;
		} else {
			nextLinks[available] = head;
			head = available;
		}
		variable.usageCount++;
		variable.addTo(row);
		currentSize++;
		if (!full) {
			tail++;
		}
		if (tail >= variableIds.length) {
			full = true;
			tail = variableIds.length - 1;
		}
	}

	@Override
	public void divideByAmount(float amount) {
		int count = 0;
		int idx = head;
		while (idx != -1 && count < currentSize) {
			float currentValue = values[idx];
			values[idx] = currentValue / amount;
			idx = nextLinks[idx];
			count++;
		}
	}

	@Override
	public void invert() {
		int count = 0;
		int idx = head;
		while (idx != -1 && count < currentSize) {
			values[idx] *= -1;
			idx = nextLinks[idx];
			count++;
		}
	}

	@Override
	public String toString() {
		String str = "";
		int count = 0;
		int idx = head;
		while (idx != -1 && count < currentSize) {
			str += " -> ";
			str += values[idx] + " : ";
			Slot v = cache.slots[variableIds[idx]];
			str += v;
			idx = nextLinks[idx];
			count++;
		}
		return str;
	}
}
