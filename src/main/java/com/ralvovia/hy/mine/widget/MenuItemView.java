/*
 * Builds a settings-style menu row by inflating a fixed layout into this RelativeLayout and
 * reading XML attributes once, in the constructor. Those attributes set the left title, left icon,
 * right text and its colour, and choose which of the left icon, right icon, right text, middle
 * icon and right check box appear. After construction only the texts and colour change through the
 * setters. The middle icon and check box views are handed out so callers can change them directly.
 */
package com.ralvovia.hy.mine.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvovia.hy.R;
import com.ralvovia.hy.home.news.widget.DensityUtil;

/**
 * 自定义menu 条目 根据xml里面的标示定义显示用不用的布局
 */
public class MenuItemView extends RelativeLayout {

    private ImageView leftIcon;
    private TextView leftTitle;
    private ImageView rightIcon;
    private TextView rightText;
    private ImageView bottomLine;
    private ImageView middleIcon;
    private LinearLayout leftIconLayout;
    private ImageView rightCheckBox;

    public MenuItemView(Context context) {
        this(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as the root attaches the layout's children to this view, so this must run
        // before the findViewById lookups below or they would return null.
        LayoutInflater.from(getContext()).inflate(R.layout.mine_menu_item, this);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.mine_menu_item);

        // Each read names its R.styleable.mine_menu_item entry. When unset, the title and right
        // icon show and the rest are hidden.
        boolean leftTitleVisible = attributes.getBoolean(R.styleable.mine_menu_item_miv_left_title_visible, true);
        boolean leftIconVisible = attributes.getBoolean(R.styleable.mine_menu_item_miv_left_icon_visible, false);
        boolean rightTextVisible = attributes.getBoolean(R.styleable.mine_menu_item_miv_right_text_visible, false);
        boolean rightIconVisible = attributes.getBoolean(R.styleable.mine_menu_item_miv_right_icon_visible, true);
        boolean middleIconVisible = attributes.getBoolean(R.styleable.mine_menu_item_miv_middle_icon_visible, false);
        boolean rightCheckBoxVisible = attributes.getBoolean(R.styleable.mine_menu_item_miv_right_checkbox_visible, false);

        leftIcon = (ImageView) findViewById(R.id.mine_menu_item_left_icon_iv);
        leftTitle = (TextView) findViewById(R.id.mine_menu_item_left_title_tv);
        rightIcon = (ImageView) findViewById(R.id.mine_menu_item_right_icon_iv);
        rightCheckBox = (ImageView) findViewById(R.id.mine_menu_item_right_checkbox);
        rightText = (TextView) findViewById(R.id.mine_menu_item_right_text_tv);
        bottomLine = (ImageView) findViewById(R.id.mine_menu_item_bottom_line_iv);
        middleIcon = (ImageView) findViewById(R.id.mine_menu_item_middle_icon_iv);
        leftIconLayout = (LinearLayout) findViewById(R.id.mine_menu_item_left_icon_ll);

        // -1 marks "no icon given": an absent miv_left_icon forces the left icon hidden even when
        // miv_left_icon_visible is true, e.g. visible=true with no icon leaves both the icon and
        // its layout GONE.
        int leftIconRes = attributes.getResourceId(R.styleable.mine_menu_item_miv_left_icon, -1);
        if (leftIconRes == -1) {
            leftIconVisible = false;
        } else {
            // The drawable goes in as the view's background, not its image source.
            leftIcon.setBackgroundResource(leftIconRes);
        }
        // TypedArray.getString returns null for an unset attribute, which leaves the title empty.
        leftTitle.setText(attributes.getString(R.styleable.mine_menu_item_miv_left_title));
        // setTextSize(int) is read as sp, so 13 sp here overrides whatever size the layout
        // declares; the same applies to the right text below.
        leftTitle.setTextSize(13);

        rightText.setText(attributes.getString(R.styleable.mine_menu_item_miv_right_text));
        rightText.setTextSize(13);
        // Falls back to Color.GRAY when miv_right_text_color is not set.
        rightText.setTextColor(attributes.getColor(R.styleable.mine_menu_item_miv_right_text_color, Color.GRAY));

        // 回收
        attributes.recycle();

        // The title flag drives only the bottom divider; the title view's own visibility is never
        // changed here.
        if (leftTitleVisible) {
            bottomLine.setVisibility(VISIBLE);
        } else {
            bottomLine.setVisibility(GONE);
        }

        if (leftIconVisible) {
            leftIcon.setVisibility(VISIBLE);
            leftIconLayout.setVisibility(VISIBLE);
        } else {
            leftIcon.setVisibility(GONE);
            leftIconLayout.setVisibility(GONE);
        }

        if (rightTextVisible) {
            rightText.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the text's space in the layout, so the other views
            // keep their positions whether or not it shows.
            rightText.setVisibility(INVISIBLE);
        }

        if (rightIconVisible) {
            rightIcon.setVisibility(VISIBLE);
            rightCheckBox.setVisibility(GONE);
            // Only when both right text and right icon show does the text get 20 dp of right
            // padding, leaving room for the icon.
            if (rightTextVisible) {
                // 右边有文字也有图标 需要显示文字 文字距离图标要留空间
                rightText.setPadding(0, 0, DensityUtil.dp2px(20), 0);
            }
        } else {
            rightIcon.setVisibility(GONE);
        }

        if (middleIconVisible) {
            middleIcon.setVisibility(VISIBLE);
        } else {
            middleIcon.setVisibility(GONE);
        }

        // This runs after the right-icon block, so the check box wins: with both flags true the
        // icon is hidden and the right text is made invisible even if miv_right_text_visible was
        // true.
        if (rightCheckBoxVisible) {
            rightIcon.setVisibility(GONE);
            rightText.setVisibility(INVISIBLE);
            rightCheckBox.setVisibility(VISIBLE);
        } else {
            rightCheckBox.setVisibility(GONE);
        }
    }

    /**
     * 设置右侧文字内容
     */
    public void setContentText(String content) {
        rightText.setText(content);
    }

    /**
     * 获取右侧文字内容
     */
    public String getContentText() {
        // Returns the right text's current content as a plain String, including text set from XML.
        return rightText.getText().toString();
    }

    /**
     * 文字颜色
     */
    public void setContentTextColor(int color) {
        rightText.setTextColor(color);
    }

    /**
     * Returned so callers can set the image or visibility themselves.
     */
    public ImageView getMiddleIcon() {
        return this.middleIcon;
    }

    /**
     * Exposes the check-box ImageView so callers can swap its checked and unchecked images.
     */
    public ImageView getViewRightCheckBox() {
        return this.rightCheckBox;
    }

    /**
     * Replaces the left title set from miv_left_title.
     */
    public void setTvLeftTitle(String title) {
        this.leftTitle.setText(title);
    }
}
