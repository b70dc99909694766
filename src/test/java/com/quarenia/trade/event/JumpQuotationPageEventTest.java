/*
 * Posts JumpQuotationPageEvent through EventBusUtils.postNewEvent and reads it back as the sticky
 * event, so a mismatch between the boxed argument and the event's constructor fails here.
 */
package com.quarenia.trade.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.quarenia.trade.event.quotation.JumpQuotationPageEvent;
import com.quarenia.trade.utils.EventBusUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;

/**
 * MainActivity posts the quotation page jump through EventBusUtils.postNewEvent, which looks the
 * event's constructor up by the argument's runtime class (Integer, not int).
 */
public class JumpQuotationPageEventTest {

    @After
    public void tearDown() {
        // Sticky events stay on the default EventBus after a test ends, so they are cleared here
        // before later tests read them.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void postNewEventBuildsTheEventFromABoxedPage() {
        EventBusUtils.postNewEvent(JumpQuotationPageEvent.class, 2);

        JumpQuotationPageEvent event = EventBus.getDefault().getStickyEvent(JumpQuotationPageEvent.class);
        assertNotNull(event);
        assertEquals(2, (int) event.getPage());
    }
}
