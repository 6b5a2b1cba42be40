/*
 * Binds expert column rows with a follow toggle, a round avatar, a signature, the latest publish
 * time and up to two article titles. The follow state lives in each ExpertBean's state field and
 * is mirrored in a map keyed by adapter position, which decides the toggle's checked state on
 * every bind. User taps on the toggle update both the bean and the map, then notify an optional
 * OnFollowListener. Guests who press the toggle are sent to login instead. Taps on the titles or
 * the avatar open the article detail or the expert's column list.
 */
package com.ralvovia.hy.blockchain.blocknews.column.adapter;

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
import com.ralvovia.hy.blockchain.blocknews.column.ColumnListActivity;
import com.ralvovia.hy.blockchain.blocknews.column.data.source.bean.ExpertBean;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.newdetail.graphtext.GraphTextDetailActivity;
import com.ralvovia.hy.util.ActivityUtils;
import com.ralvovia.hy.util.CategoryStats;
import com.ralvovia.hy.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColumnAdapter extends BaseQuickAdapter<ExpertBean, BaseViewHolder> {
    /**
     * Optional; when null, follow changes still update the row but nobody is told.
     */
    private OnFollowListener listener;
    private String logTag = "columnAdapter";
    /**
     * Experts currently shown as followed, keyed by adapter position rather than by expert, so an
     * entry describes whatever row sits at that position.
     */
    private Map<Integer,ExpertBean> followed = new HashMap<>();
    private Context context;

    /**
     * The list must be non-null, since its size is read here before anything else.
     */
    public ColumnAdapter(Context context, List<ExpertBean> list){
        super(R.layout.fragment_column_item,list);
        RLog.d(logTag, "list size "+list.size());

        this.context = context;

    }

    @Override
    protected void convert(final BaseViewHolder holder, ExpertBean item) {
        bindExpert(holder, item);
    }

    /**
     * Each step sets or clears every view it touches in both branches, so a recycled row keeps
     * nothing from the expert it showed before.
     */
    protected void bindExpert(final BaseViewHolder holder, final ExpertBean expert){
        RLog.d(logTag, "convert "+expert.getState());
        // A state of 1 is treated as followed: the position is recorded and the button shows the
        // unfollow text; any other value removes the position and shows the follow text.
        if (expert.getState() == 1){
            followed.put(holder.getAdapterPosition(), expert);
            holder.setText(R.id.btn_follow, context.getResources().getString(R.string.detail_header_text_off_follow));
        }else{
            followed.remove(Integer.valueOf(holder.getAdapterPosition()));
            holder.setText(R.id.btn_follow, context.getResources().getString(R.string.detail_header_text_follow));
        }
        // Guests are sent to login instead of toggling the follow button
        holder.setOnTouchListener(R.id.btn_follow, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes ACTION_DOWN for guests, so the button never sees the
                // press and its checked state stays as it was; for logged-in users every event
                // falls through.
                boolean isTouched = false;
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        && LoginManager.getInstance().getUser().isGuest()) {
                    ActivityUtils.startLoginActivity(context);
                    isTouched = true;
                }
                return isTouched;
            }
        });
        holder.setOnCheckedChangeListener(R.id.btn_follow, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a real tap counts; the setChecked calls further down in this bind also fire
                // this listener, and without the isPressed check each bind would rewrite the bean
                // and notify the listener.
                if (buttonView.isPressed()){
                    if (isChecked){
                        followed.put(holder.getAdapterPosition(), expert);
                        expert.setState(1);
                        holder.setText(R.id.btn_follow, context.getResources().getString(R.string.detail_header_text_off_follow));
                    }else{
                        followed.remove(Integer.valueOf(holder.getAdapterPosition()));
                        expert.setState(0);
                        holder.setText(R.id.btn_follow, context.getResources().getString(R.string.detail_header_text_follow));
                    }
                    // The position is read when the change happens, not when the row was bound.
                    if (listener != null){
                        listener.onFollowChanged(holder.getAdapterPosition(), expert, isChecked);
                    }
                }
            }
        });
        // The checked state comes from the map, which was just brought in line with the bean's
        // state for this position, so a state of 1 gives a checked button.
        if (followed == null || !followed.containsKey(holder.getAdapterPosition())){
            holder.setChecked(R.id.btn_follow, false);
        }else{
            holder.setChecked(R.id.btn_follow, true);
        }
        holder.setText(R.id.fragment_column_item_name_tv,expert.getNickname());
        // BaseViewHolder.setVisible(false) makes the view invisible, so an empty signature keeps
        // its space in the row.
        if(StringUtils.isEmpty(expert.getSignature())){
            holder.setVisible(R.id.fragment_column_item_description_tv,false);

        }else{
            holder.setVisible(R.id.fragment_column_item_description_tv,true);
            holder.setText(R.id.fragment_column_item_description_tv,expert.getSignature());
        }

        // The time shown is that of the first collection entry; it is hidden when there are no
        // entries or that entry has no publish text.
        if(expert.getCollections()!=null&&expert.getCollections().size()>0&&!StringUtils.isEmpty(expert.getCollections().get(0).getPubdateDesc())){
            holder.setVisible(R.id.fragment_column_item_time_tv,true);
            holder.setText(R.id.fragment_column_item_time_tv,expert.getCollections().get(0).getPubdateDesc());
        }else{
            holder.setVisible(R.id.fragment_column_item_time_tv,false);
        }

        final ImageView icon = holder.getView(R.id.fragment_column_item_icon_iv);
        // The head image is loaded into a target that wraps the bitmap in a circular
        // RoundedBitmapDrawable before showing it; without a URL the icon is cleared so the last
        // expert's avatar cannot linger.
        if(!StringUtils.isEmpty(expert.getHeadimg())){
            Glide.with(context).a(expert.getHeadimg()).h().a().a(new BitmapImageViewTarget(((ImageView) holder.getView(R.id.fragment_column_item_icon_iv))) {
                @Override
                protected void setResource(Bitmap bitmap) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                    circularBitmapDrawable.setCircular(true);
                    icon.setImageDrawable(circularBitmapDrawable);
                }
            });
        }else{
            icon.setImageDrawable(null);
        }

        // BaseViewHolder.setGone(id, true) shows the view and false removes it from layout; a
        // title line appears only when a collection entry exists at that index and has a title, so
        // its click handler's get call has an entry to read.
        if(expert.getCollections()!=null&&expert.getCollections().size()>=1&&!StringUtils.isEmpty(expert.getCollections().get(0).getTitle())){
            holder.setGone(R.id.fragment_column_tv_article1,true);
            holder.setText(R.id.fragment_column_tv_article1,expert.getCollections().get(0).getTitle());
        }else{
            holder.setGone(R.id.fragment_column_tv_article1,false);

        }

        if(expert.getCollections()!=null&&expert.getCollections().size()>=2&&!StringUtils.isEmpty(expert.getCollections().get(1).getTitle())){
            holder.setGone(R.id.fragment_column_tv_article2,true);
            holder.setText(R.id.fragment_column_tv_article2,expert.getCollections().get(1).getTitle());
        }else{
            holder.setGone(R.id.fragment_column_tv_article2,false);
        }

        holder.setOnClickListener(R.id.fragment_column_tv_article1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap on the first title adds one to the counter stored under the key "207"
                // before opening that article.
                int num = CategoryStats.getInstance().getCount("207");
                CategoryStats.getInstance().setCount("207", num + 1);
                ActivityUtils.startActivity(context, GraphTextDetailActivity.class, expert.getCollections().get(0));
            }
        });
        holder.setOnClickListener(R.id.fragment_column_tv_article2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivity(context, GraphTextDetailActivity.class, expert.getCollections().get(1));
            }
        });

        // Opens the expert's column list with the id, nickname, head image and signature passed as
        // intent extras.
        holder.setOnClickListener(R.id.fragment_column_item_icon_iv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ColumnListActivity.class);
                intent.putExtra("expert_id", expert.getExpertId());
                intent.putExtra("nickname", expert.getNickname());
                intent.putExtra("headimg", expert.getHeadimg());
                intent.putExtra("signature", expert.getSignature());
                context.startActivity(intent);
            }
        });

    }

    /**
     * Receives the position, the bean whose state was already changed, and true for a follow or
     * false for an unfollow.
     */
    public interface OnFollowListener{
        void onFollowChanged(int position, ExpertBean expert, boolean isFollow);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setListener(OnFollowListener listener) {
        this.listener = listener;
    }
}
