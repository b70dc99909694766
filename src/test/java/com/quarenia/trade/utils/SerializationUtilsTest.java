/*
 * Checks SerializationUtils.deepCopy on two inputs. A list of String arrays must come back holding
 * new arrays with the same contents. A list with no serializable form must throw
 * NotSerializableException.
 */
package com.quarenia.trade.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

import java.io.IOException;
import java.io.NotSerializableException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The order book's copy (DepthData) shares no rows with its source, and a list that can't be
 * serialized fails with the checked exception the callers catch.
 */
public class SerializationUtilsTest {

    @Test
    public void copiedRowsAreIndependent() throws Exception {
        List<String[]> asks = new ArrayList<>();
        asks.add(new String[]{"10.5", "2"});
        List<String[]> copy = SerializationUtils.deepCopy(asks);

        // Changing the source row after the copy must leave the copy's row at 2, which shows it is
        // a separate array.
        asks.get(0)[1] = "0";
        assertNotSame(asks.get(0), copy.get(0));
        assertArrayEquals(new String[]{"10.5", "2"}, copy.get(0));
    }

    @Test(expected = NotSerializableException.class)
    public void aListThatCannotBeSerializedThrows() throws IOException, ClassNotFoundException {
        // The anonymous AbstractList doesn't implement Serializable, so serializing it fails.
        List<String> view = new AbstractList<String>() {
            @Override
            public String get(int index) {
                return "a";
            }

            @Override
            public int size() {
                return 1;
            }
        };
        SerializationUtils.deepCopy(view);
    }
}
