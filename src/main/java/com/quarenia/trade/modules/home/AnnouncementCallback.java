/*
 * Fills the home screen's announcement ViewFlipper from an HTTP result. onSuccess turns each
 * non-null announcement into a one-line bold TextView, attaches a click listener that carries that
 * item, and restarts flipping. onFinish ends the fragment's refresh state. The callback writes
 * straight into HomeFragment's mVfAnnouncement field, so the fragment's views must be bound when
 * the response arrives.
 */
package com.quarenia.trade.modules.home;

import android.graphics.Typeface;
import com.quarenia.trade.utils.AppContextHolder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.account.announcement.QuareNiaAnnouncementItem;
import com.quarenia.trade.utils.CollectionUtils;

import java.util.List;

class AnnouncementCallback extends HttpCallback<HttpResult<List<QuareNiaAnnouncementItem>>> {

    final HomeFragment fragment;

    AnnouncementCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(HttpResult<List<QuareNiaAnnouncementItem>> response) {
        List<QuareNiaAnnouncementItem> items = response.getData();
        // A null or empty list leaves the existing flipper children as they are rather than
        // clearing them.
        if (CollectionUtils.isCollectionNotEmpty(items)) {
            // Old children are removed first so repeated refreshes don't stack duplicate
            // announcements.
            fragment.mVfAnnouncement.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                QuareNiaAnnouncementItem item = items.get(i);
                if (item != null) {
                    TextView textView = new TextView(fragment.getContext());
                    textView.setText(item.getTitle());
                    textView.setMaxLines(1);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    // Lays the text out right-to-left if the title contains any strong
                    // right-to-left character.
                    textView.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setTextSize(12);
                    textView.setTextColor(AppContextHolder.getContext().getColor(R.color.color_text_var2));
                    textView.setOnClickListener(new AnnouncementClickListener(this, item));
                    fragment.mVfAnnouncement.addView(textView);
                }
            }
            // Flipping starts only after every child has been added.
            fragment.mVfAnnouncement.startFlipping();
        }
    }

    @Override
    public void onError(ResponseError error) {
    }

    @Override
    public void onFinish() {
        fragment.stopRefreshing();
    }
}
