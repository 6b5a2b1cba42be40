/*
 * Supplies one fragment per page through FragmentStatePagerAdapter and takes each page title from
 * the category at the same index of a second list. Only the fragment list decides how many pages
 * there are.
 */
package com.ralvovia.hy.blockchain.market.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralvovia.hy.home.category.data.CategoryBean;

import java.util.ArrayList;
import java.util.List;

public class ChainCategoryAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<CategoryBean> categories;


    public ChainCategoryAdapter(List<Fragment> fragments,List<CategoryBean> categories, FragmentManager fm) {
        super(fm);
        // Null lists are replaced by empty ones, so a null fragment list gives zero pages. The
        // category list must have at least as many entries as the fragment list, or getPageTitle
        // throws for the extra positions.
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
        this.categories = categories == null ? new ArrayList<CategoryBean>() : categories;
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
        return categories.get(position).getName();
    }



}
