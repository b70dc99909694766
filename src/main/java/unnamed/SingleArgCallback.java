package unnamed;

/**
 * A function of one typed argument returning a typed result.
 */
public interface SingleArgCallback<P1, R> extends kotlin.Function<R> {
    R invoke(P1 p1);
}
