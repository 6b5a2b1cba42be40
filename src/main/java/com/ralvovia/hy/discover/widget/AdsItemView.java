/*
 * Builds one row of the discover screen by inflating discover_item_view into this LinearLayout and
 * configuring it from XML attributes: a name, two count texts and four visibility flags. The
 * three-argument constructor does all the work, and the shorter ones delegate to it with null
 * attributes and -1 as the style attribute. Child views are looked up once and kept in fields. The
 * getters hand them out so callers can update counts, the button or the checkbox at runtime. Every
 * attribute is read and applied before the TypedArray is recycled at the end of the constructor.
 */
package com.ralvovia.hy.discover.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvovia.hy.R;
import com.ralvovia.hy.util.StringUtils;

/**
 * 发现：包含名字，see diamonds，click diamonds
 */
public class AdsItemView extends LinearLayout{
    private LinearLayout seeDiamondsLayout,clickDiamondsLayout;
    private TextView nameView,seeDiamondsView,clickDiamondsView;
    private TextView seeDiamondsTagView;
    private TextView rightBtn;
    private ImageView checkBoxView,rightImgView;
    private LinearLayout centerLayout,leftLayout,rightLayout;
    public AdsItemView(Context context) {
        this(context, null);
    }

    public AdsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AdsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.discover_item_view, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.discover_ads_item);
        // indices into R.styleable.discover_ads_item
        String name = typedArray.getString(4);
        String seeDiamonds = typedArray.getString(5);
        String clickDiamonds = typedArray.getString(6);
        // The second argument is the fallback when the attribute is absent. With no attributes,
        // the right image, the click-diamonds column and the tag are shown, and the right button
        // is hidden.
        boolean  rightBtnVisible = typedArray.getBoolean(3, false);
        boolean  rightImgVisible = typedArray.getBoolean(2, true);
        boolean  clickDiamondsVisible = typedArray.getBoolean(1, true);
        boolean seeDiamondsTagVisible = typedArray.getBoolean(0,true);
        seeDiamondsLayout = (LinearLayout)findViewById(R.id.discover_item_view_see_diamonds);
        clickDiamondsLayout = (LinearLayout)findViewById(R.id.discover_item_view_click_diamonds);
        nameView = (TextView)findViewById(R.id.discover_item_view_name);
        seeDiamondsView= (TextView)findViewById(R.id.discover_item_view_see_diamonds_count);
        seeDiamondsTagView = (TextView)findViewById(R.id.discover_item_view_see_diamonds_count_tag);
        clickDiamondsView = (TextView)findViewById(R.id.discover_item_view_tv_click_diamonds_count);
        checkBoxView = (ImageView) findViewById(R.id.discover_item_view_right_checkbox);
        rightBtn = (TextView) findViewById(R.id.discover_item_view_btn);
        rightImgView = (ImageView) findViewById(R.id.discover_item_view_right_img);
        clickDiamondsLayout = (LinearLayout)findViewById(R.id.discover_item_view_click_diamonds);
        centerLayout = (LinearLayout)findViewById(R.id.ll_item_center);
        leftLayout = (LinearLayout)findViewById(R.id.ll_item_left);
        rightLayout = (LinearLayout)findViewById(R.id.ll_item_right);   

        // Text is replaced only when StringUtils.isEmpty reports the attribute as non-empty;
        // otherwise the text from the inflated layout stays.
        if (!StringUtils.isEmpty(name)){
            nameView.setText(name);
        }
        if (!StringUtils.isEmpty(seeDiamonds)){
            seeDiamondsView.setText(seeDiamonds);
        }
        if (!StringUtils.isEmpty(clickDiamonds)){
            clickDiamondsView.setText(clickDiamonds);
        }
        // The right button and the checkbox share one slot, so exactly one of them is visible.
        if(rightBtnVisible){
            rightBtn.setVisibility(VISIBLE);
            checkBoxView.setVisibility(GONE);
        }else{
            rightBtn.setVisibility(GONE);
            checkBoxView.setVisibility(VISIBLE);
        }
        if(seeDiamondsTagVisible){
            seeDiamondsTagView.setVisibility(VISIBLE);
        }else{
            seeDiamondsTagView.setVisibility(GONE);
        }
        // Hiding the click-diamonds column re-weights the three columns with width 0, so weight
        // alone decides their size: left 3, center 2, right 2. That gives 3/7, 2/7 and 2/7 of the
        // row. When the column stays visible, the layout's own weights are left untouched.
        if(!clickDiamondsVisible){
            seeDiamondsLayout.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            leftLayout.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,3.0f));
            centerLayout.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,2.0f));
            rightLayout.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,2.0f));
            clickDiamondsLayout.setVisibility(GONE);
        }
        if (rightImgVisible){
            rightImgView.setVisibility(VISIBLE);
        }else {
            rightImgView.setVisibility(GONE);
        }

        // Recycled last; nothing may be read from typedArray after this call.
        typedArray.recycle();
    }

    public TextView getSeeDiamondsView() {
        return seeDiamondsView;
    }

    /**
     * Only swaps the field reference and does not add the passed view to this layout. Later
     * getSeeDiamondsView calls return the passed view instead of the inflated child.
     */
    public void setSeeDiamondsView(TextView seeDiamondsView) {
        this.seeDiamondsView = seeDiamondsView;
    }

    public TextView getClickDiamondsView() {
        return clickDiamondsView;
    }

    public ImageView getCheckBoxView() {
        return checkBoxView;
    }

    public TextView getRightBtn(){
        return rightBtn;
    }

    public TextView getSeeDiamondsTagView() {
        return seeDiamondsTagView;
    }

}
