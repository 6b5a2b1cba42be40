/*
 * Supplies ViewPager pages for a list of pictures, one zoomable PhotoView per entry, loading each
 * image through RImageLoader. A single showChrome flag is shared by every page; it flips on each
 * photo tap and is reported to the ToggleListener.
 */
package com.ralvovia.hy.newdetail.photogroup.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.ralvovia.hy.R;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.library.imageloader.RImageLoader;

import java.util.List;

/**
 * Viewpager适配器
 */
public class PhotoGroupDetailViewPagerAdapter extends PagerAdapter {

    private List<NewsBean.PictureurlsBean> pictures;
    private Context context;
    private ToggleListener listener;

    public interface ToggleListener {
        void onChromeToggled(boolean showChrome);
    }

    /**
     * Starts true and is not reset when pages are recreated, so the reported values keep
     * alternating across pages.
     */
    private boolean showChrome = true;

    public void setToggleListener(ToggleListener toggleListener) {
        listener = toggleListener;
    }

    public PhotoGroupDetailViewPagerAdapter(List<NewsBean.PictureurlsBean> pictures, Context context) {
        this.pictures = pictures;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getCount equals the list size, so the modulo leaves position unchanged; for example,
        // position 2 of 5 gives 2 % 5 = 2.
        NewsBean.PictureurlsBean pictureurlsBean = pictures.get(position % pictures.size());
        View view = View.inflate(context, R.layout.photo_group_detail_vp_item, null);

        PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_group_detail_pv);

        // The listener is read when the page is created, so a listener set after setAdapter misses
        // pages that were already built.
        if (listener != null) {
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView imageView, float v, float v1) {
                    showChrome = !showChrome;
                    listener.onChromeToggled(showChrome);
                }
            });
        }

        //设置图片
        RImageLoader.getInstance().displayImage(pictureurlsBean.getPicurl(), photoView);

        // A view can have only one parent, so any existing parent is cleared before the page is
        // added to the container.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, which isViewFromObject matches by
        // identity.
        container.removeView((View) object);
    }
}
