/*
 * Pairs the category view, which shows subscribed and other categories, with a presenter that also
 * saves the merged list.
 */
package com.ralvovia.hy.home.category;

import com.ralvovia.hy.base.BasePresenter;
import com.ralvovia.hy.base.BaseView;
import com.ralvovia.hy.home.category.data.CategoryBean;

import java.util.List;

public interface CategoryContract {
    interface View2 extends BaseView<Presenter> {
        void showCategory(List<CategoryBean> subscribedList,List<CategoryBean> otherList);
    }

    interface Presenter extends BasePresenter {
        void saveCategories(List<CategoryBean> list);
    }
}
