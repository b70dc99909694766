/*
 * Opens an announcement's URL in the in-app hybrid page when its text view is tapped, using the
 * fragment's context reached through the owning AnnouncementCallback at click time.
 */
package com.quarenia.trade.modules.home;

import android.view.View;

import com.quarenia.trade.base.hybrid.CommonHybridActivity;
import com.quarenia.trade.model.account.announcement.QuareNiaAnnouncementItem;
import com.quarenia.trade.utils.StringUtils;

class AnnouncementClickListener implements View.OnClickListener {

    final AnnouncementCallback callback;
    final QuareNiaAnnouncementItem item;

    AnnouncementClickListener(AnnouncementCallback callback, QuareNiaAnnouncementItem item) {
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // If StringUtils reports the announcement's URL as absent, the tap is ignored.
        if (!StringUtils.isNullString(item.getUrl())) {
            CommonHybridActivity.startHybridPageWithOptions(callback.fragment.getContext(), item.getUrl(), true, false);
        }
    }
}
