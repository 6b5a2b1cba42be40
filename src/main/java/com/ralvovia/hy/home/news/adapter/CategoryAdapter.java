/*
 * Supplies a ViewPager with one fragment per page and titles each page with the name of the
 * category at the same index in a parallel list. The page count comes from the fragment list
 * alone.
 */
package com.ralvovia.hy.home.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralvovia.hy.home.category.data.CategoryBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<CategoryBean> categoryBeans;

    public CategoryAdapter(List<Fragment> fg, List<CategoryBean> cs, FragmentManager fm) {
        super(fm);
        // Null lists become empty ones, so getCount returns 0 instead of throwing.
        this.fragments = fg == null ? new ArrayList<Fragment>() : fg;
        this.categoryBeans = cs == null ? new ArrayList<CategoryBean>() : cs;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Expects categoryBeans to be at least as long as fragments; for example, position 3 reads
        // the fourth category.
        return categoryBeans.get(position).getName();
    }
}
