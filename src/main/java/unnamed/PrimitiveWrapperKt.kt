package unnamed

import kotlin.reflect.KClass

/**
 * Maps a primitive class to its boxed wrapper, so the result can be used with isInstance or cast
 * on values that are always boxed objects. Non-primitive classes come back unchanged; void maps to
 * Void.
 */
fun <T : Any> KClass<T>.toJavaObjectType(): Class<T> {
    val kClass = this.java
    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
    return if (!kClass.isPrimitive)
        kClass as Class<T>
    else
        if (kClass == Int::class.java) Integer::class.java as Class<T>
        else if (kClass == Long::class.java) java.lang.Long::class.java as Class<T>
        else if (kClass == Float::class.java) java.lang.Float::class.java as Class<T>
        else if (kClass == Double::class.java) java.lang.Double::class.java as Class<T>
        else if (kClass == Boolean::class.java) java.lang.Boolean::class.java as Class<T>
        else if (kClass == Char::class.java) java.lang.Character::class.java as Class<T>
        else if (kClass == Short::class.java) java.lang.Short::class.java as Class<T>
        else if (kClass == Byte::class.java) java.lang.Byte::class.java as Class<T>
        else if (kClass == java.lang.Void.TYPE) java.lang.Void::class.java as Class<T>
        else
            kClass as Class<T>
}
