/*
 * Builds a title-less dialog that shows one CommentBean with its like box and a list of replies,
 * and tracks which reply, if any, the next answer goes to. The Reply label and each reply row set
 * replyTarget and then start the input activity. The host reads getReplyTarget and getComment, and
 * later calls onReplySent or onReplyFailed. Like toggles change the bean in place and are passed
 * on to the registered listener.
 */
package com.ralvovia.hy.newdetail.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvovia.hy.R;
import com.ralvovia.hy.mine.widget.ResultToast;
import com.ralvovia.hy.newdetail.data.CommentBean;

/**
 * Shows one comment with the replies sent from it. "Reply" (or a tap on a reply, which then
 * becomes the reply target) opens CommentInputDialogActivity; the typed text reaches the host on
 * the event bus, the host sends it and reports back through onReplySent / onReplyFailed. Liking
 * the comment is reported through CommentReplyListener.onLikeStateChanged.
 */
public class CommentReplyDialog {

    private final Context context;
    private final CommentBean comment;
    /** The caller's flag; no behaviour of this dialog depends on it. */
    private final boolean flag;
    /**
     * Null means the next answer goes to the comment itself. A tap on a reply row sets it; the
     * Reply label and onReplySent clear it.
     */
    private CommentBean replyTarget;
    private CommentReplyListener listener;
    private Dialog dialog;
    private LinearLayout repliesView;

    public CommentReplyDialog(Context context, CommentBean comment, boolean flag) {
        this.context = context;
        this.comment = comment;
        this.flag = flag;
    }

    /**
     * Must run before onReplySent can add rows, because it creates repliesView. Each call makes a
     * new Dialog and replaces the stored one.
     */
    public Dialog build() {
        dialog = new Dialog(context);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_comment_reply, null);
        ((TextView) root.findViewById(R.id.tv_reply_dialog_name)).setText(comment.getUsername());
        ((TextView) root.findViewById(R.id.tv_reply_dialog_content)).setText(comment.getContent());
        ((TextView) root.findViewById(R.id.tv_reply_dialog_time)).setText(comment.getTime());
        final TextView likeCount = (TextView) root.findViewById(R.id.tv_reply_dialog_like_count);
        likeCount.setText(String.valueOf(comment.getLikeCount()));
        CheckBox like = (CheckBox) root.findViewById(R.id.cb_reply_dialog_like);
        // The initial state is set before the listener is attached, so showing an already liked
        // comment does not count a new like.
        like.setChecked(comment.isLikeState());
        like.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                comment.setLikeState(isChecked);
                // Moves the bean's count one step: 5 becomes 6 on check and goes back to 5 on
                // uncheck. The label is then redrawn from the bean, not from the old text.
                comment.setLikeCount(comment.getLikeCount() + (isChecked ? 1 : -1));
                likeCount.setText(String.valueOf(comment.getLikeCount()));
                if (listener != null) {
                    listener.onLikeStateChanged(comment);
                }
            }
        });
        repliesView = (LinearLayout) root.findViewById(R.id.ll_reply_dialog_replies);
        root.findViewById(R.id.tv_reply_dialog_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyTarget = null;
                openInput();
            }
        });
        // Must come before setContentView, because Dialog throws if a window feature is requested
        // after content is set.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    private void openInput() {
        Intent intent = new Intent(context, CommentInputDialogActivity.class);
        intent.putExtra("type", 0);
        context.startActivity(intent);
    }

    public void setCommentReplyListener(CommentReplyListener listener) {
        this.listener = listener;
    }

    /** The reply being answered, or null when the comment itself is answered. */
    public CommentBean getReplyTarget() {
        return replyTarget;
    }

    public CommentBean getComment() {
        return comment;
    }

    /** Adds the sent reply under the comment; a tap on it makes it the next reply target. */
    public void onReplySent(final CommentBean reply) {
        // Cleared even when no row can be added, so a later answer goes to the comment unless a
        // row is tapped again.
        replyTarget = null;
        // Before build there is no list, so the reply is not shown at all.
        if (repliesView == null) {
            return;
        }
        TextView row = new TextView(context);
        // These padding values are in pixels.
        row.setPadding(16, 12, 16, 12);
        row.setText(reply.getUsername() + ": " + reply.getContent());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row captures its own reply, so a tap targets the reply that row shows.
                replyTarget = reply;
                openInput();
            }
        });
        repliesView.addView(row);
    }

    /**
     * Shows the message with the cancel icon, or the network tip string when the message is null;
     * the code argument does not change what is shown.
     */
    public void onReplyFailed(int code, String message) {
        ResultToast toast = new ResultToast(context);
        toast.setTagIcon(R.drawable.msg_pop_cancel);
        toast.show(message != null ? message : context.getString(R.string.news_list_tip_net), 2000);
    }

    public interface CommentReplyListener {
        void onLikeStateChanged(CommentBean reply);
    }
}
