/*
 * Binds each ExpertBean to a column row: follow button, nickname, latest publish time, circular
 * avatar and up to two article titles, with taps opening article detail or the expert's column
 * list. Followed experts are tracked in a map keyed by adapter position. bindExpert fills that map
 * from each bean's state, and the check listener updates it together with the bean before
 * notifying the registered FollowChangeListener. The map then decides the button's checked state
 * at the end of every bind. Guest users are caught at touch time and routed to login before any
 * toggle happens.
 */
package com.ralvovia.hy.home.column.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovia.hy.R;
import com.ralvovia.hy.home.column.ColumnListActivity;
import com.ralvovia.hy.home.column.data.source.bean.ExpertBean;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.newdetail.graphtext.GraphTextDetailActivity;
import com.ralvovia.hy.util.ActivityRouter;
import com.ralvovia.hy.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColumnAdapter extends BaseQuickAdapter{
    private String logTag = "columnAdapter";
    private Context context;
    /**
     * Followed experts keyed by adapter position. Entries are written on every bind from the
     * bean's state and on every user toggle, and the follow button's checked state is read back
     * from here.
     */
    private Map<Integer, ExpertBean> followedExperts = new HashMap<>();
    /**
     * Optional; while null, user toggles still update the bean and the map but nothing is
     * notified.
     */
    private FollowChangeListener followListener;

    /**
     * results must not be null, since its size is logged here.
     */
    public ColumnAdapter(Context context, List<ExpertBean> results) {
        super(R.layout.fragment_column_item,results);
        RLog.d(logTag,"list size "+results.size());
        this.context = context;

    }

    /**
     * Each item is cast to ExpertBean, so the list must hold only experts.
     */
    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindExpert(holder, (ExpertBean) item);
    }

    /**
     * Runs on each bind, including rebinds of recycled holders, so each view it touches is set in
     * both branches rather than left over from a previous item.
     */
    protected void bindExpert(final BaseViewHolder holder, final ExpertBean expert) {
        RLog.d(logTag,"convert "+expert.getState());

        // State 1 means followed: the button shows the unfollow text and the position is recorded,
        // so the checked state set below becomes true; any other state shows the follow text and
        // removes the position.
        if(expert.getState() == 1){
            followedExperts.put(holder.getAdapterPosition(), expert);
            holder.setText(R.id.btn_follow,context.getResources().getString(R.string.detail_header_text_off_follow));
        }else {
            followedExperts.remove(holder.getAdapterPosition());
            holder.setText(R.id.btn_follow,context.getResources().getString(R.string.detail_header_text_follow));
        }

        // a guest is sent to login instead of toggling the follow state
        holder.setOnTouchListener(R.id.btn_follow, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is checked. Returning true there consumes the gesture, so the
                // button never toggles for a temporary user; every other case returns false and
                // the button handles the touch normally.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(LoginManager.getInstance().getCurrentUser().isTemporary()){
                        ActivityRouter.openLoginActivity(context);
                        return true;
                    }
                }
                return false;
            }
        });
        // This is registered before setChecked below, so the holder's old listener, bound to a
        // previous expert, is replaced first. The isPressed check keeps that programmatic
        // setChecked from being treated as a user toggle.
        holder.setOnCheckedChangeListener(R.id.btn_follow, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    // A user toggle updates the map, the bean's state (1 or 0) and the label
                    // together, so a later rebind reproduces the same button.
                    if (isChecked) {
                        followedExperts.put(holder.getAdapterPosition(), expert);
                        expert.setState(1);
                        holder.setText(R.id.btn_follow, context.getResources().getString(R.string.detail_header_text_off_follow));
                    } else {
                        followedExperts.remove(holder.getAdapterPosition());
                        expert.setState(0);
                        holder.setText(R.id.btn_follow, context.getResources().getString(R.string.detail_header_text_follow));
                    }
                    // The listener receives the position at the moment of the toggle, the already
                    // updated bean, and the new checked value.
                    if(followListener != null){
                        followListener.onFollowChanged(holder.getAdapterPosition(),expert,isChecked);
                    }
                }
            }
        });

        // The branch above has just updated the map for this position, so the checked state
        // matches the expert's state.
        if (followedExperts != null && followedExperts.containsKey(holder.getAdapterPosition())) {
            holder.setChecked(R.id.btn_follow, true);
        } else {
            holder.setChecked(R.id.btn_follow, false);
        }

        holder.setText(R.id.fragment_column_item_name_tv,expert.getNickname());
        // The time label shows the first collection's pubdateDesc and is hidden when there are no
        // collections or that text is empty; for example, a first entry with an empty pubdateDesc
        // hides the label while its title may still show.
        if(expert.getCollections() != null
                && expert.getCollections().size() > 0
                && !StringUtils.isEmpty(expert.getCollections().get(0).getPubdateDesc())){
            holder.setVisible(R.id.fragment_column_item_time_tv,true);
            holder.setText(R.id.fragment_column_item_time_tv,expert.getCollections().get(0).getPubdateDesc());
        }else {
            holder.setVisible(R.id.fragment_column_item_time_tv,false);
        }
        final ImageView view = holder.getView(R.id.fragment_column_item_icon_iv);

        // With no headimg, no load is started and the icon is cleared.
        if (!StringUtils.isEmpty(expert.getHeadimg())) {
            Glide.with(context)
                    .load(expert.getHeadimg())
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget((android.widget.ImageView) (holder.getView(R.id.fragment_column_item_icon_iv))) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Each decoded bitmap is wrapped in a circular drawable instead of
                            // being set on the view directly.
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            drawable.setCircular(true);
                            view.setImageDrawable(drawable);
                        }
                    });
        } else {
            view.setImageDrawable(null);
        }
        // Each article label is hidden when collections has no entry for it or when its title is
        // empty.
        if (expert.getCollections() == null || expert.getCollections().size() < 1
                || StringUtils.isEmpty(expert.getCollections().get(0).getTitle())) {

            holder.setVisible(R.id.fragment_column_tv_article1,false);
        } else {
            holder.setVisible(R.id.fragment_column_tv_article1,true);
            holder.setText(R.id.fragment_column_tv_article1, expert.getCollections().get(0).getTitle());

        }
        if (expert.getCollections() == null || expert.getCollections().size() < 2
                || StringUtils.isEmpty(expert.getCollections().get(1).getTitle())) {
            holder.setVisible(R.id.fragment_column_tv_article2,false);
        } else {
            holder.setVisible(R.id.fragment_column_tv_article2,true);
            holder.setText(R.id.fragment_column_tv_article2, expert.getCollections().get(1).getTitle());

        }
        holder.setOnClickListener(R.id.fragment_column_tv_article1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The collection entry is read when the label is tapped, not at bind time, and
                // passed under newsBean to the detail screen.
                Intent intent = new Intent(context, GraphTextDetailActivity.class);
                intent.putExtra("newsBean", expert.getCollections().get(0));
                context.startActivity(intent);
            }
        });
        holder.setOnClickListener(R.id.fragment_column_tv_article2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, GraphTextDetailActivity.class);
                intent.putExtra("newsBean", expert.getCollections().get(1));
                context.startActivity(intent);
            }
        });
        holder.setOnClickListener(R.id.fragment_column_item_icon_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the expert's fields and current adapter position to the column list
                // screen; follow carries the numeric state, 1 meaning followed.
                Intent intent = new Intent(context, ColumnListActivity.class);
                intent.putExtra("expert_id", expert.getExpertId());
                intent.putExtra("nickname", expert.getNickname());
                intent.putExtra("headimg", expert.getHeadimg());
                intent.putExtra("signature", expert.getSignature());
                intent.putExtra("follow", expert.getState());
                intent.putExtra("position", holder.getAdapterPosition());
                context.startActivity(intent);
            }
        });

    }

    /**
     * Called after a user toggles a row's follow button, with the bean's state already updated.
     */
    public interface FollowChangeListener {
        public void onFollowChanged(int position, ExpertBean expert, boolean checked);
    }

    public void setFollowListener(FollowChangeListener listener){
        this.followListener = listener;
    }
}
