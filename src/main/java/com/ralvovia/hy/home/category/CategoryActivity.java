/*
 * Lets the user move categories between two grids: subscribed ones in mUserGv and the rest in
 * mOtherGv. onCreate binds the views and creates a CategoryPresenter, which registers itself
 * through setPresenter. It then attaches adapters over two shared lists and starts the presenter,
 * whose result arrives in showCategory. A tap in the other grid, or in edit mode a tap on a
 * subscribed item past the first two, copies the item into the opposite adapter. A bitmap of the
 * cell then flies to the destination. Leaving by the back key or the back image merges both
 * adapters' lists, hands them to the presenter to save, and finishes.
 */
package com.ralvovia.hy.home.category;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Preconditions;
import com.ralvovia.hy.R;
import com.ralvovia.hy.home.category.adapter.CategoryAdapter2;
import com.ralvovia.hy.home.category.adapter.SubscribeAdapter;
import com.ralvovia.hy.home.category.data.CategoryBean;
import com.ralvovia.hy.home.category.view.SubscribeGridView;
import com.ralvovia.hy.home.category.view.UnsubscribeGridView;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, CategoryContract.View2 {
    @Bind(R.id.my_category_tip_text)
    TextView myCategoryTipText;
    @Bind(R.id.category_edit_chk)
    CheckBox categoryEditChk;
    @Bind(R.id.category_userGridView)
    SubscribeGridView mUserGv;
    @Bind(R.id.category_more_text)
    TextView categoryMoreText;
    @Bind(R.id.category_otherGridView)
    UnsubscribeGridView mOtherGv;
    @Bind(R.id.categroy_layout)
    LinearLayout categroyLayout;
    @Bind(R.id.category_img_back)
    ImageView categoryImgBack;
    @Bind(R.id.categroy_scroll)
    ScrollView categroyScroll;
    private SubscribeAdapter userAdapter;
    private CategoryAdapter2 otherAdapter;
    private List<CategoryBean> subscribedList;
    private List<CategoryBean> otherList;
    /**
     * Mirrors the edit checkbox; onItemClick moves subscribed items only while this is true.
     */
    private boolean editing;
    private CategoryContract.Presenter presenter;

    private float downX;
    private float downY;


    /**
     * Gesture start time from ACTION_DOWN, compared against MOVE event times to detect a long
     * press.
     */
    private long downTime;

    Handler longPressHandler = new Handler();

    /**
     * Long-press action: checking the box runs its listener, which turns on edit mode. The scroll
     * view is also told to stop intercepting, so the grid keeps the gesture.
     */
    Runnable longPressRunnable = new Runnable() {

        @Override
        public void run() {
            categoryEditChk.setChecked(true);
            categroyScroll.requestDisallowInterceptTouchEvent(true);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Views must be bound before initAdapters and initListeners, because both use the grids
        // and the checkbox.
        ButterKnife.bind(this);
        // The presenter's constructor calls setPresenter, which assigns this same field.
        presenter = new CategoryPresenter(this);

        initAdapters();
        initListeners();

        // Started last, because showCategory writes into the lists and adapters created by
        // initAdapters.
        presenter.start();
    }

    private void initAdapters() {
        // The lists are shared by reference with the adapters, so showCategory can refill them and
        // only notify.
        if (subscribedList == null) {
            subscribedList = new ArrayList<>();
        }
        if (otherList == null) {
            otherList = new ArrayList<>();
        }
        userAdapter = new SubscribeAdapter(this, subscribedList, true);
        otherAdapter = new CategoryAdapter2(this, otherList, false);
        mUserGv.setAdapter(userAdapter);
        mOtherGv.setAdapter(otherAdapter);
    }

    private void initListeners() {
        mUserGv.setOnItemClickListener(this);
        mOtherGv.setOnItemClickListener(this);
        // Resets interception so the scroll view handles drags until the long-press runnable
        // disallows it.
        categroyScroll.requestDisallowInterceptTouchEvent(false);
        mUserGv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                    downTime = event.getDownTime();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    downX = event.getX();
                    downY = event.getY();
                    // Only MOVE events check the elapsed time. For a down at 1000 ms and a move at
                    // 1600 ms, the gap is 600 ms, over 500, so the runnable is posted; it may be
                    // posted again on each later move.
                    if (event.getEventTime() - downTime > 500) {
                        longPressHandler.post(longPressRunnable);

                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Lifting the finger drops any long-press action that was posted but has not
                    // yet run.
                    longPressHandler.removeCallbacks(longPressRunnable);
                }
                // Returning false leaves the event to the grid, so taps still reach onItemClick.
                return false;
            }
        });
        categoryEditChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Switches the label and the adapter's edit mode, then refreshes the grid so item
                // views redraw for the new mode.
                if (b) {
                    categoryEditChk.setText(R.string.category_subscribe_complete);
                    userAdapter.setEditMode(true);
                    userAdapter.notifyDataSetChanged();
                    editing = true;
                } else {
                    categoryEditChk.setText(R.string.category_subscribe_edit);
                    userAdapter.setEditMode(false);
                    userAdapter.notifyDataSetChanged();
                    editing = false;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stop();
        presenter = null;
    }

    @Override
    public void onBackPressed() {
        // Saving runs before the default back handling, so both adapters' lists are read while the
        // activity is intact.
        saveServer();
        super.onBackPressed();
    }

    @OnClick(R.id.category_img_back)
    public void onViewClicked() {
        saveServer();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, final int i, long l) {

        switch (adapterView.getId()) {
            case R.id.category_userGridView:
                // Positions 0 and 1 never leave the subscribed grid. In edit mode a tap on
                // position 2 moves that item, while a tap on position 1 does nothing. Outside edit
                // mode, taps here do nothing.
                if (editing && i != 0 && i != 1) {
                    final ImageView dragImage = createDragImage(view);
                    if (dragImage != null) {
                        TextView text = (TextView) view.findViewById(R.id.categroy_adapter_drag_item_tv);
                        final int[] loc = new int[2];
                        // The start point is the tapped cell's text in window coordinates, and it
                        // becomes the animation's origin.
                        text.getLocationInWindow(loc);

                        final CategoryBean current = ((SubscribeAdapter)adapterView.getAdapter()).getCategory(i);


                        // Editing on the destination adapter is paused while the item is in
                        // flight, and onAnimationStart restores it.
                        otherAdapter.setEditable(false);
                        final CategoryBean cb2 = new CategoryBean(current.getId(), current.getName(), current.getSub(), false);
                        // The copy, flagged as unsubscribed, is appended before animating so the
                        // destination grid has a cell to aim at.
                        otherAdapter.addCategory(cb2);
                        // The 50 ms delay gives the grid a layout pass for the new cell before its
                        // last visible child is measured. If the lookup or the animation throws,
                        // the catch drops the exception and setDeletePosition is not reached.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int[] end_loc = new int[2];
                                    int lastone = mOtherGv.getLastVisiblePosition();
                                    mOtherGv.getChildAt(lastone).getLocationInWindow(end_loc);
                                    animateMove(dragImage, loc, end_loc, current.getName(), mUserGv, true);
                                    // setDeletePosition runs right away, while onAnimationStart,
                                    // which calls removeSelected, fires only when the animation
                                    // first draws. The index is therefore recorded first.
                                    userAdapter.setDeletePosition(i);
                                } catch (Exception localException) {

                                }
                            }
                        }, 50L);

                    }

                }
                break;
            // Any tap here subscribes, with no edit-mode or position check; the steps mirror the
            // case above with the grids swapped.
            case R.id.category_otherGridView: {
                final ImageView dragImage = createDragImage(view);
                if (dragImage != null) {
                    TextView text = (TextView) view.findViewById(R.id.categroy_adapter_other_item_tv);
                    final int[] loc = new int[2];
                    text.getLocationInWindow(loc);

                    final CategoryBean current = ((CategoryAdapter2) adapterView.getAdapter()).getCategory(i);
                    userAdapter.setEditable(false);


                    // The copy is flagged as subscribed before it joins the user adapter.
                    final CategoryBean cb = new CategoryBean(current.getId(), current.getName(), current.getSub(), true);
                    userAdapter.addCategory(cb);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int[] end_loc = new int[2];
                                int lastone = mUserGv.getLastVisiblePosition();
                                mUserGv.getChildAt(lastone).getLocationInWindow(end_loc);
                                animateMove(dragImage, loc, end_loc, current.getName(), mOtherGv, false);
                                otherAdapter.setDeletePosition(i);
                            } catch (Exception localException) {
                            }
                        }
                    }, 50L);


                }
                break;
            }
        }
    }

    /**
     * Sends subscribed entries first, then the rest, each in its adapter's current order. The
     * presenter only logs the save's result. Both callers rely on the finish() here to close the
     * screen.
     */
    public void saveServer() {
        List<CategoryBean> subscribedList = userAdapter.getCategories();
        List<CategoryBean> unSubscribedList = otherAdapter.getCategories();
        List<CategoryBean> allList = new ArrayList<>();
        allList.addAll(subscribedList);
        allList.addAll(unSubscribedList);
        presenter.saveCategories(allList);
        finish();
    }

    @Override
    public void setPresenter(CategoryContract.Presenter presenter) {
        // Guava's checkNotNull throws NullPointerException for a null presenter.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void showCategory(List<CategoryBean> subscribed, List<CategoryBean> others) {
        // Cleared and refilled in place rather than replaced, because the adapters hold these same
        // list objects.
        subscribedList.clear();
        otherList.clear();
        subscribedList.addAll(subscribed);
        otherList.addAll(others);
        userAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
    }



    private ImageView createDragImage(View view) {
        // Drops any stale cache so the snapshot shows the cell as it is now. The bitmap is copied
        // because disabling the cache releases the cached one.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    /**
     * Adds the view to the group and places it by left and top margins taken from position[0] and
     * position[1].
     */
    private View attachViewAt(ViewGroup paramViewGroup, View paramView, int position[]) {
        int x = position[0];

        int y = position[1];

        paramViewGroup.addView(paramView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = x;

        layoutParams.topMargin = y;

        paramView.setLayoutParams(layoutParams);
        return paramView;
    }

    private ViewGroup createOverlayLayout() {
        // A full-screen layout added to the decor view draws above the content, so the flying
        // image is not clipped by the grids. Each call adds a new layout.
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();

        LinearLayout linearLayout = new LinearLayout(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        linearLayout.setLayoutParams(layoutParams);

        viewGroup.addView(linearLayout);

        return linearLayout;
    }

    private void animateMove(View dragImage, int[] start_loc, int[] end_loc, String dropTargetId, final GridView targetGV, final boolean focus) {
        int[] startLocation = new int[2];
        dragImage.getLocationInWindow(startLocation);
        final ViewGroup movingViewLayout = createOverlayLayout();

        final View movingView = attachViewAt(movingViewLayout, dragImage, startLocation);
        // TranslateAnimation's absolute values are offsets from the view's laid-out position. With
        // start (100,400) and end (300,900), the image slides from offset 100,400 to 300,900 over
        // 300 ms while fading in over 250 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(start_loc[0], end_loc[0], start_loc[1], end_loc[1]);
        translateAnimation.setDuration(300L);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setDuration(250L);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        movingView.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // focus true means a subscribed item moved to the other grid: the other adapter is
                // re-enabled and the user adapter removes its selected entry. false is the
                // reverse.
                if (focus) {
                    otherAdapter.setEditable(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.removeSelected();
                } else {
                    userAdapter.setEditable(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.removeSelected();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the snapshot once the flight ends.
                movingViewLayout.removeView(movingView);
            }
        });

    }
}
