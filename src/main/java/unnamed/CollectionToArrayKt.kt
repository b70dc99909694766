/*
 * Copies a collection into an array by walking its iterator rather than trusting size alone, so
 * the result holds exactly the elements iterated even if the collection reports a different size.
 * Both functions run the same loop: fill a slot, grow the array by about half when it is full and
 * more elements remain, and trim it to the filled count when the iterator ends early.
 */
package unnamed

import java.util.Arrays

/**
 * One zero-length array shared by every empty result of toObjectArray, including a nonzero size
 * whose iterator yields nothing.
 */
private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

fun Collection<*>.toObjectArray(): Array<Any?> {
    val size = size
    if (size != 0) {
        val it2: Iterator<*> = iterator()
        if (it2.hasNext()) {
            var array = arrayOfNulls<Any>(size)
            var index = 0
            while (true) {
                val i = index + 1
                array[index] = it2.next()
                if (i >= array.size) {
                    if (!it2.hasNext()) {
                        return array
                    }
                    // grow by half, capped just below Int.MAX_VALUE
                    var newSize = (i * 3 + 1) ushr 1
                    // For i = 4, (13 ushr 1) gives 6; once 3 * i + 1 no longer fits in 32 unsigned
                    // bits, newSize drops to i or below, so it is capped, and at the cap no bigger
                    // array is possible.
                    if (newSize <= i) {
                        if (i >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                        newSize = 2147483645
                    }
                    array = Arrays.copyOf(array, newSize)
                } else if (!it2.hasNext()) {
                    // The iterator ended before the array filled, either below the reported size
                    // or inside grown slack, so only the i filled slots are kept.
                    return Arrays.copyOf(array, i)
                }
                index = i
            }
        }
    }
    return EMPTY_ARRAY
}

/**
 * Works like Collection.toArray(T[]): the caller's array is filled in place when the reported size
 * fits, otherwise a new array of the same component type is made; Arrays.copyOf keeps that runtime
 * type when growing or trimming.
 */
@Suppress("UNCHECKED_CAST")
fun toTypedArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) {
        throw NullPointerException()
    }
    val size = collection.size
    if (size != 0) {
        val it2: Iterator<*> = collection.iterator()
        if (it2.hasNext()) {
            var result: Array<Any?> = if (size <= array.size) {
                array
            } else {
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            var index = 0
            while (true) {
                val i = index + 1
                result[index] = it2.next()
                if (i >= result.size) {
                    if (!it2.hasNext()) {
                        return result
                    }
                    // grow by half, capped just below Int.MAX_VALUE
                    var newSize = (i * 3 + 1) ushr 1
                    if (newSize <= i) {
                        if (i >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                        newSize = 2147483645
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!it2.hasNext()) {
                    // Example: two elements into a length-5 array fill slots 0 and 1, set slot 2
                    // to null, and leave slots 3 and 4 as they were.
                    if (result === array) {
                        // the caller's array was filled in place: mark the end of the elements
                        array[i] = null
                        return array
                    }
                    return Arrays.copyOf(result, i)
                }
                index = i
            }
        }
    }
    // Empty collection: the caller's array comes back with only slot 0 cleared, if it has one.
    if (array.isNotEmpty()) {
        array[0] = null
    }
    return array
}
