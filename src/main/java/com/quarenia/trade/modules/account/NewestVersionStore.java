/*
 * Keeps one integer, the newest known version, in storage through MmkvUtils under a single key. It
 * compares that value with a version passed in to decide whether an update is needed.
 */
package com.quarenia.trade.modules.account;

import com.quarenia.trade.utils.MmkvUtils;

final class NewestVersionStore {
    public static final NewestVersionStore INSTANCE = new NewestVersionStore();
    private static final String KEY_NEWEST_VERSION = "key_newest_version";

    private NewestVersionStore() {
    }

    public final int getNewestVersion() {
        return MmkvUtils.getInt(KEY_NEWEST_VERSION, 0);
    }

    /**
     * Returns true only when the stored value is strictly lower than i. If nothing has been saved,
     * the default is 0, so any positive i counts as needing an update. A failed read counts as no
     * update.
     */
    public final boolean isUpdateRequired(int i) {
        try {
            return getNewestVersion() < i;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final void saveNewestVersion(int i) {
        MmkvUtils.putInt(KEY_NEWEST_VERSION, i);
    }
}
