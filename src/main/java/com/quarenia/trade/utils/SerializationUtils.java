/*
 * Makes deep copies by writing an object to an in-memory byte stream with Java serialization and
 * reading it straight back, so the result is a new object graph. Both public deepCopy overloads
 * return null for null and otherwise hand the object to the private copy method. The list overload
 * passes the checked exceptions on to its caller, while the single-object overload wraps them in
 * an IllegalStateException.
 */
package com.quarenia.trade.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Deep copies through Java serialization, so the copy shares no mutable state with the original
 * (lists of market or depth items handed to diffing, say). Everything reachable must be
 * Serializable.
 */
public class SerializationUtils {

    /**
     * Copies a list whose runtime class (ArrayList, say) and items are Serializable; returns null
     * for null. The caller decides what a failed copy means, so the failures are thrown.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> list) throws IOException, ClassNotFoundException {
        if (list == null) {
            return null;
        }
        return (List<T>) copy(list);
    }

    /**
     * Copies one Serializable object (a model); returns null for null. A failure here is a
     * programming error (a field that is not Serializable), so it is thrown unchecked.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T deepCopy(T object) {
        if (object == null) {
            return null;
        }
        try {
            return (T) copy(object);
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("deep copy failed", e);
        }
    }

    /**
     * The output stream is closed before toByteArray is read, which flushes its buffered block
     * data; reading the bytes any earlier could give a truncated stream that fails to deserialize.
     */
    private static Object copy(Object object) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return in.readObject();
        }
    }
}
