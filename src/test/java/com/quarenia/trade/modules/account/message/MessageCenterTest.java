/*
 * Checks the message centre reached from HomeFragment's bell inside MainActivity. openMain sets
 * welcome_page_showed before opening MainActivity, and the signed-out test expects the bell to
 * start LoginActivity. The signed-in test posts PAGE_SIZE + 2 messages through standIn, then
 * checks paging, reading one row, and reading all. It compares the dots on screen with standIn's
 * unread count. row polls until the layout manager has a view for the position, because loading
 * and scrolling are asynchronous.
 */
package com.quarenia.trade.modules.account.message;

import static com.quarenia.trade.modules.account.AccountScreens.nextStarted;
import static com.quarenia.trade.modules.account.AccountScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.account.AccountScreens;
import com.quarenia.trade.modules.account.login.LoginActivity;
import com.quarenia.trade.modules.home.HomeFragment;
import com.quarenia.trade.utils.MmkvUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Accounts;

/**
 * The messages behind the home tab's bell: signed out the bell asks for the login; signed in it
 * lists the user's messages newest first, a page at a time, each unread until tapped or until all
 * are read at once.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest extends AccountScreens {

    @Test
    public void signedOutTheBellAsksForTheLogin() {
        MainActivity main = openMain();
        tap(home(main).getView().findViewById(R.id.iv_message));
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void theBellListsTheMessagesReadOneByOneOrAllAtOnce() {
        Accounts.User user = StandInSupport.signIn("rita" + System.nanoTime() + "@example.com", "Rita12345");
        // Posting PAGE_SIZE + 2 messages makes the second page exactly two long. The first load
        // then shows PAGE_SIZE rows and the next load adds two.
        for (int i = 1; i <= MessageCenterActivity.PAGE_SIZE + 2; i++) {
            standIn.accountRoutes().postMessage(user.userId, "Notice " + i, "Text of notice " + i);
        }
        MainActivity main = openMain();
        tap(home(main).getView().findViewById(R.id.iv_message));
        MessageCenterActivity messages = StandInSupport.open(MessageCenterActivity.class, nextStarted(main));
        RecyclerView list = messages.findViewById(R.id.rv_messages);

        // The first page, newest first; scrolled to its end the next page comes.
        assertTrue(StandInSupport.waitFor(() -> list.getAdapter().getItemCount() == MessageCenterActivity.PAGE_SIZE, 10000));
        View first = row(list, 0);
        // Notice PAGE_SIZE + 2 was posted last, so newest-first puts it in row 0.
        assertEquals("Notice " + (MessageCenterActivity.PAGE_SIZE + 2), text(first, R.id.tv_message_title));
        assertEquals("Text of notice " + (MessageCenterActivity.PAGE_SIZE + 2), text(first, R.id.tv_message_content));
        // Scrolling to the last row of the first page is what triggers loading the next page.
        list.scrollToPosition(MessageCenterActivity.PAGE_SIZE - 1);
        assertTrue(StandInSupport.waitFor(() -> list.getAdapter().getItemCount() == MessageCenterActivity.PAGE_SIZE + 2, 10000));

        // Scrolling back to the top lays out rows 0 and 1 again before their dots are read.
        list.scrollToPosition(0);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.v_unread_dot).getVisibility());
        // Row 1 is the second newest. Only its dot should clear, leaving PAGE_SIZE + 1 unread and
        // row 0 still marked.
        tap(row(list, 1));
        assertTrue(StandInSupport.waitFor(() -> row(list, 1).findViewById(R.id.v_unread_dot).getVisibility() == View.INVISIBLE, 10000));
        assertEquals(MessageCenterActivity.PAGE_SIZE + 1, unread(user));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.v_unread_dot).getVisibility());

        // tv_right_title reads everything at once. Row 0's dot clears and standIn's count drops to
        // 0.
        tap(messages.findViewById(R.id.tv_right_title));
        assertTrue(StandInSupport.waitFor(() -> row(list, 0).findViewById(R.id.v_unread_dot).getVisibility() == View.INVISIBLE, 10000));
        assertEquals(0, unread(user));
    }

    private static MainActivity openMain() {
        // openMain is static and cannot reach the inherited standIn field, so it calls
        // StandInSupport.standIn directly before writing to MMKV.
        StandInSupport.standIn();
        MmkvUtils.putBoolean("welcome_page_showed", true);
        return StandInSupport.open(MainActivity.class, null);
    }

    private static HomeFragment home(MainActivity main) {
        // The home fragment is found by the tag "HomeFragment". If it is missing, the result is
        // null and the callers fail on getView.
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
    }

    /** The list's row for the position, laid out. */
    private static View row(RecyclerView list, int position) {
        View[] row = new View[1];
        assertTrue(StandInSupport.waitFor(() -> (row[0] = list.getLayoutManager().findViewByPosition(position)) != null, 10000));
        return row[0];
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The unread count the stand-in keeps for the user (GET /res/message/count, as the app asks it). */
    private int unread(Accounts.User user) {
        return standIn.accountRoutes().unreadCount(user.userId);
    }
}
