package com.cyronia.engineering.banking.ssc.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pages of a tabbed screen: one fragment and one title a tab, in order; only the shown page is resumed.
 */
public class TabsAdapter extends FragmentPagerAdapter {

    private final Fragment[] tabs;
    private final String[] titles;

    public TabsAdapter(FragmentManager manager, Fragment[] tabs, String[] titles) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return tabs[position];
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
