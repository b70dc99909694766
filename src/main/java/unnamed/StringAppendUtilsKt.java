/*
 * Appends one element to an Appendable. A non-null transform takes priority. Otherwise a
 * CharSequence is appended as is, a Character as a single char, and anything else through
 * String.valueOf, so null becomes "null".
 */
package unnamed;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

class StringAppendUtilsKt {
    public static <T> void appendElement(Appendable $receiver, T element, Function1<? super T, ? extends CharSequence> transform) throws IOException {
        CharSequence charSequence;
        Intrinsics.checkNotNullParameter($receiver, "$this$appendElement");
        // Any IOException from the Appendable propagates to the caller.
        if (transform != null) {
            charSequence = (CharSequence) transform.invoke(element);
        } else if (element instanceof CharSequence) {
            charSequence = (CharSequence) element;
        } else if (element instanceof Character) {
            $receiver.append(((Character) element).charValue());
            return;
        } else {
            charSequence = String.valueOf(element);
        }
        $receiver.append(charSequence);
    }
}
