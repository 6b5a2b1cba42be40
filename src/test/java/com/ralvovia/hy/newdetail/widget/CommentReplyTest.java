/*
 * Follows a reply to a comment from start to end. The first comment on page 1 of article 1001 is
 * fetched from the server and shown in CommentReplyDialog, where it is liked. The reply is then
 * sent by calling CommentSender directly with that comment's ids. The success callback hands the
 * sent reply to the dialog's onReplySent, which adds it to the dialog's reply list. A second fetch
 * of the same page checks that the server raised that comment's reply count by one.
 */
package com.ralvovia.hy.newdetail.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvovia.hy.AppStartTest;
import com.ralvovia.hy.R;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.newdetail.DetailSupport;
import com.ralvovia.hy.newdetail.data.CommentBean;
import com.ralvovia.hy.newdetail.data.source.remote.dto.CommentsRespBean;
import com.ralvovia.hy.newdetail.graphtext.comment.CommentSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** A reply to a comment, as the notices screen sends it: the dialog, the input, CommentSender and the server. */
@RunWith(RobolectricTestRunner.class)
public class CommentReplyTest {

    @Test
    public void aReplyIsSentWithItsCommentAndShownInTheDialog() {
        UserBean user = DetailSupport.signedIn();
        // The signed-in user's name is sent as access_token. The identical query runs again after
        // the reply, so both pages list the same comments.
        CommentsRespBean page = DetailSupport.get("v1/content_comment?uid=" + user.getUserId() + "&access_token="
                + user.getName() + "&cid=1001&page=1&page_size=20", CommentsRespBean.class);
        CommentBean comment = page.getCommentList().get(0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentReplyDialog reply = new CommentReplyDialog(host, comment, false);
        final CommentBean[] liked = new CommentBean[1];
        // The one-element array lets the lambda store the comment the listener receives.
        // assertSame then proves the dialog passes the very instance it was built with.
        reply.setCommentReplyListener(r -> liked[0] = r);
        Dialog dialog = reply.build();
        dialog.show();
        assertEquals(comment.getContent(), ((TextView) dialog.findViewById(R.id.tv_reply_dialog_content)).getText().toString());
        ((CheckBox) dialog.findViewById(R.id.cb_reply_dialog_like)).performClick();
        assertSame(comment, liked[0]);

        dialog.findViewById(R.id.tv_reply_dialog_reply).performClick();
        DetailSupport.started(host, CommentInputDialogActivity.class);
        // After the reply tap starts CommentInputDialogActivity, no reply target is set yet.
        assertNull(reply.getReplyTarget());
        final Object[] result = new Object[1];
        // The arguments are the user id, the name as token, the article cid, the comment author's
        // uid and the comment id, then 0 and the reply text.
        CommentSender.getInstance().sendComment(user.getUserId(), user.getName(), comment.getCid(), comment.getUid(),
                comment.getCommentId(), 0, "同意", new CommentSender.CommentCallback() {
                    @Override
                    public void onSuccess(CommentBean sent) {
                        result[0] = sent;
                        reply.onReplySent(sent);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // On failure the error code is stored, so the await ends either way. The
                        // cast below then fails at once instead of the test waiting out the
                        // timeout.
                        result[0] = code;
                    }
                });
        AppStartTest.await("the reply", () -> result[0] != null);
        CommentBean sent = (CommentBean) result[0];
        assertEquals("同意", sent.getContent());
        // The username on the reply is the signed-in user's name as the server returns it.
        assertEquals("读者小王", sent.getUsername());
        LinearLayout replies = (LinearLayout) dialog.findViewById(R.id.ll_reply_dialog_replies);
        assertEquals(1, replies.getChildCount());
        // the server counts it as a reply of that comment
        CommentsRespBean after = DetailSupport.get("v1/content_comment?uid=" + user.getUserId() + "&access_token="
                + user.getName() + "&cid=1001&page=1&page_size=20", CommentsRespBean.class);
        // Finds the replied comment by id on the fresh page. If the comment is no longer on page
        // 1, the loop falls through to the AssertionError.
        for (CommentBean c : after.getCommentList()) {
            if (c.getCommentId() == comment.getCommentId()) {
                assertEquals(comment.getCommentsCount() + 1, c.getCommentsCount());
                return;
            }
        }
        throw new AssertionError("the comment is gone");
    }
}
