/*
 * Typed value holder exposing its value, an underlying delegate object and a Getter.
 */
package unnamed;

public interface DelegateProperty<V> extends Options<V>, ValueHolder<V> {
    public interface Getter<V> extends Options.Option<V>, ValueHolder<V> {

    }
    V get();
    Object getDelegate();
    Getter<V> getGetter();

}
