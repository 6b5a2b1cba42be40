/*
 * Connects the category view to the repository singletons. The constructor registers the presenter
 * on the view. start loads through the same-package CategoryRepository, which splits the data into
 * two lists before it reaches view.showCategory. saveCategories re-reads the installed data source
 * and submits the list, and stop calls clearInstance on that source. Load and save outcomes are
 * only logged, and a failed load leaves the view's lists as they were.
 */
package com.ralvovia.hy.home.category;

import com.ralvovia.hy.home.category.data.CategoryBean;
import com.ralvovia.hy.home.category.data.source.CategoryDataSource;
import com.ralvovia.hy.home.category.data.source.remote.CategroryRespBean;
import com.ralvovia.hy.library.logger.RLog;

import java.util.List;

public class CategoryPresenter implements CategoryContract.Presenter{
    /**
     * Read in the constructor and again before saving, so a data source that loadCategories
     * installs later is seen by this field.
     */
    private com.ralvovia.hy.home.category.data.source.CategoryRepository dataSource;
    private CategoryContract.View2 view;

    public CategoryPresenter(CategoryContract.View2 view){
        this.view = view;
        dataSource = CategoryRepository.getInstance().getDataSource();
        // Hands this presenter to the view as the last step of construction.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        loadCategory();
    }

    @Override
    public void stop() {
        dataSource.clearInstance();
    }

    public void loadCategory(){
        CategoryRepository.getInstance().loadCategories(new CategoryRepository.LoadCategoryCallback() {
            @Override
            public void onSuccess(List<CategoryBean> subscribeList, List<CategoryBean> unSubscribeList) {
                // Passes the already partitioned lists straight through.
                view.showCategory(subscribeList,unSubscribeList);
            }

            @Override
            public void onError(int status, String errorMessage) {
                RLog.e("CategoryPresenter","loadCategory error, status:"+status+",errorMessage"+errorMessage);
            }
        });
    }

    @Override
    public void saveCategories(List<CategoryBean> list) {
        dataSource = CategoryRepository.getInstance().getDataSource();
        dataSource.saveCategories(list, new CategoryDataSource.SaveCallback() {
            @Override
            public void onSuccess(CategroryRespBean categroryRespBean) {
                // Success is only logged, together with the response's errmsg.
                RLog.e("CategoryPresenter","submitServer,success: "+categroryRespBean.getErrmsg());
            }

            @Override
            public void onError(int status, String errorMessage) {
                RLog.e("CategoryPresenter","submitServer, status:"+status+",errorMessage:"+errorMessage);
            }
        });
    }
}
