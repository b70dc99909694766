/*
 * Callable member type that redeclares isSuspend from its parent interfaces.
 */
package unnamed;

public interface SuspendFunction<R> extends CallableMember<R>, TypedFunction<R> {
    @Override
    boolean isSuspend();
}
