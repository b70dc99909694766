/*
 * Turns a Kotlin class into the Java class used for boxed values, replacing a primitive class with
 * its wrapper, for example int with java.lang.Integer.
 */
package unnamed

import kotlin.reflect.KClass

fun <T : Any> KClass<T>.toJavaObjectType(): Class<T> {
    val kClass = this.java
    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
    return if (!kClass.isPrimitive)
        kClass as Class<T>
    else
        if (kClass == Int::class.java) Integer::class.java as Class<T>
        else if (kClass == Long::class.java) Long::class.javaObjectType as Class<T>
        else if (kClass == Float::class.java) Float::class.javaObjectType as Class<T>
        else if (kClass == Double::class.java) Double::class.javaObjectType as Class<T>
        else if (kClass == Boolean::class.java) Boolean::class.javaObjectType as Class<T>
        else if (kClass == Char::class.java) Character::class.java as Class<T>
        else if (kClass == Short::class.java) Short::class.javaObjectType as Class<T>
        else if (kClass == Byte::class.java) Byte::class.javaObjectType as Class<T>
        else if (kClass == Void.TYPE) Void::class.java as Class<T>
        else
            kClass as Class<T>
}
