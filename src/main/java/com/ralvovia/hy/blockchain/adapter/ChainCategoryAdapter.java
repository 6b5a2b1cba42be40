/*
 * Supplies a view pager with fragment pages and their tab titles from two lists matched by index.
 * A null list becomes an empty list, so a null fragment list gives zero pages. The page count
 * comes from fragments only, so categories needs at least as many entries as fragments, or
 * getPageTitle fails for the higher positions.
 */
package com.ralvovia.hy.blockchain.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralvovia.hy.home.category.data.CategoryBean;

import java.util.ArrayList;
import java.util.List;

public class ChainCategoryAdapter extends FragmentStatePagerAdapter{

    private List<Fragment> fragments;
    private List<CategoryBean> categories;

    public ChainCategoryAdapter(List<Fragment> fragments, List<CategoryBean> categoryBeanList, FragmentManager fragmentManager){
        super(fragmentManager);
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
        this.categories = categoryBeanList == null ? new ArrayList<CategoryBean>() :categoryBeanList;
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
