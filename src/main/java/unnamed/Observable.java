/*
 * Lets an Observer of T, or of a supertype of T, subscribe to values.
 */
package unnamed;

public interface Observable<T> {
    void subscribe(Observer<? super T> observer);
}
