/*
 * Exposes static methods that each forward to the same-named static method on SequenceOperations
 * and return its result unchanged. They cover iteration, taking a prefix, mapping, collecting to a
 * list and string joining.
 */
package unnamed;

import java.util.List;
import kotlin.jvm.functions.Function1;

public final class SequencesKt extends SequenceOperations {
  public static <T> Iterable<T> asIterable(ItemSequence<? extends T> $this$asIterable) {
    return SequenceOperations.asIterable($this$asIterable);
  }

  public static <T> ItemSequence<T> take(ItemSequence<? extends T> $this$take, int n) {
    return SequenceOperations.take($this$take, n);
  }

  /**
   * $mask and object pass through untouched; in Kotlin's default-argument convention, mask bits
   * mark which arguments the callee replaces with defaults.
   */
  public static String joinToString$default(
      ItemSequence $this$joinToString,
      CharSequence separator,
      CharSequence prefix,
      CharSequence postfix,
      int limit,
      CharSequence truncated,
      Function1 transform,
      int $mask,
      Object object) {
    return SequenceOperations.joinToString$default(
        $this$joinToString, separator, prefix, postfix, limit, truncated, transform, $mask, object);
  }

  public static <T, R> ItemSequence<R> map(ItemSequence<? extends T> $this$map, Function1<? super T, ? extends R> transform) {
    return SequenceOperations.map($this$map, transform);
  }

  public static <T> List<T> toList(ItemSequence<? extends T> $this$toList) {
    return SequenceOperations.toList($this$toList);
  }
}
