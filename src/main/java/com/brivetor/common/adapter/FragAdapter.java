/*
 * Feeds a ViewPager from a fragment list passed in by the caller: getItem returns the fragment at
 * that index and getCount returns the list size. The list is stored by reference, so later edits
 * to the caller's list change what the adapter reports.
 */
package com.brivetor.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 *
 *fragment适配器
 */
public class FragAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
    @Override
    public Fragment getItem(int posi) {
        return fragments.get(posi);
    }
    @Override
    public int getCount() {
        return fragments.size();
    }
}
