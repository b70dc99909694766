/*
 * Stateless ObjectEncoder, used through the shared instance a, that passes each object and its
 * encoder context to a static JsonDataEncoderBuilder helper.
 */
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class b implements ObjectEncoder {
    public static final b a = new b();

    private b() {
    }

    @Override // com.google.firebase.encoders.ObjectEncoder, com.google.firebase.encoders.Encoder
    public final void encode(Object obj, Object obj2) throws IOException {
        // The second argument must be an ObjectEncoderContext, or the cast throws
        // ClassCastException.
        JsonDataEncoderBuilder.access$1700(obj, (ObjectEncoderContext) obj2);
        throw null;
    }
}
