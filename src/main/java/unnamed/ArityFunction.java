/*
 * A Transformation that also reports its arity through getArity.
 */
package unnamed;

public interface ArityFunction<R> extends Transformation<R> {
  int getArity();
}
