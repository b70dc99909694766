/*
 * Wraps a non-null array in an ArrayIterator so that callers get an Iterator over its elements.
 */
package unnamed;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class ArrayIterators {

    @NotNull
    public static final <T> Iterator<T> iteratorOf(@NotNull T[] array) {
        return new ArrayIterator<>(array);
    }
}
