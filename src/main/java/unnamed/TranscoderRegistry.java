/*
 * Maps resource classes to transcode classes. Every method is synchronized on the registry, so
 * registration and lookup do not interleave. Lookups first check for direct assignability and fall
 * back to registered entries in registration order. getTranscoder returns the first match or
 * throws, and getTranscodeTypes lists the target class once per match.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
    private final List<Entry<?, ?>> transcoders = new ArrayList();

    public synchronized <Z, R> Transcoder<Z, R> getTranscoder(Class<Z> resourceClass, Class<R> transcodeClass) {
        // When the resource is already a subtype of the target, no registered entry is consulted
        // and a pass-through transcoder is returned.
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            return PassThroughTranscoder.get();
        }
        // Entries are scanned in registration order, so the earliest match wins over any later
        // one.
        for (Entry<?, ?> entry : this.transcoders) {
            if (entry.matches(resourceClass, transcodeClass)) {
                return (Transcoder<Z, R>) entry.transcoder;
            }
        }
        throw new IllegalArgumentException("No transcoder registered to transcode from " + resourceClass + " to " + transcodeClass);
    }

    public synchronized <Z, R> List<Class<R>> getTranscodeTypes(Class<Z> cls, Class<R> cls2) {
        List<Class<R>> arrayList;
        arrayList = new ArrayList();
        if (cls2.isAssignableFrom(cls)) {
            arrayList.add(cls2);
        } else {
            // The target class is added once for each matching entry, so the list can hold
            // duplicates.
            for (Entry entry : this.transcoders) {
                if (entry.matches(cls, cls2)) {
                    arrayList.add(cls2);
                }
            }
        }
        return arrayList;
    }

    public synchronized <Z, R> void register(Class<Z> resourceClass, Class<R> transcodeClass, Transcoder<Z, R> transcoder) {
        this.transcoders.add(new Entry(resourceClass, transcodeClass, transcoder));
    }

    private static final class Entry<Z, R> {
        private final Class<Z> fromClass;
        final Transcoder<Z, R> transcoder;
        private final Class<R> toClass;

        Entry(Class<Z> fromClass, Class<R> toClass, Transcoder<Z, R> resourceTranscoder) {
            this.fromClass = fromClass;
            this.toClass = toClass;
            this.transcoder = resourceTranscoder;
        }

        public boolean matches(Class<?> dataClass, Class<?> resourceClass) {
            // The stored from-class must be a supertype of the data class, and the requested class
            // must be a supertype of the stored to-class.
            return this.fromClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(this.toClass);
        }
    }
}
