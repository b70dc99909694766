/*
 * A type that exposes an int priority and an int sequence and is also Comparable.
 */
package unnamed;

public interface Prioritized extends Comparable {
    int getPriority();

    int getSequence();
}
