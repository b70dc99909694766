/*
 * Parses a JSON list of ReferCopyWriting with Gson and checks that Collections.sort, which uses
 * the class's natural ordering, puts the items in ascending order of their sort field.
 */
package com.quarenia.trade.model.account.refer;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ReferCopyWritingTest {

    @Test
    public void naturalOrderIsTheServersSortPosition() {
        // The items come in as 3, 1, 2, so neither the input order nor its reverse would pass.
        String json = "[{\"content\":\"third\",\"sort\":3},{\"content\":\"first\",\"sort\":1},"
                + "{\"content\":\"second\",\"sort\":2}]";
        List<ReferCopyWriting> items = new Gson().fromJson(json,
                new TypeToken<List<ReferCopyWriting>>() {
                }.getType());

        Collections.sort(items);

        assertEquals(Arrays.asList("first", "second", "third"),
                Arrays.asList(items.get(0).getContent(), items.get(1).getContent(), items.get(2).getContent()));
    }
}
