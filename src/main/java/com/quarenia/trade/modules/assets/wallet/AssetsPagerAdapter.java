/*
 * Pages a fixed list of fragments with titles paired to them by index. It tolerates a null list, a
 * null title list or a short title list, showing zero pages or blank titles in those cases.
 */
package com.quarenia.trade.modules.assets.wallet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import unnamed.BasePagerFragment;

public class AssetsPagerAdapter<T extends BasePagerFragment> extends FragmentPagerAdapter {
    private List<T> fragments;
    private List<String> titles;

    public AssetsPagerAdapter(FragmentManager fm, List<T> fragments,
            List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null fragment list yields zero pages rather than an exception.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title gives an empty label. With six fragments and five titles, position 5
        // shows blank.
        return (titles == null || position >= titles.size()) ? "" : titles.get(position);
    }
}
