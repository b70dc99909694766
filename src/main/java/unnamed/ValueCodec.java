/*
 * Declares conversion of a value to and from a target, given a Kotlin property.
 */
package unnamed;

import kotlin.reflect.KProperty;

public interface ValueCodec {

    void encodeTo(Object value, KProperty opt, Object target);

    Object decode(Object value, KProperty opt);

}
