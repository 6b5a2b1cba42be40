/*
 * Binds the comment dialog's six views by ID onto CommentInputDialogActivity fields, casting each
 * to its field's type, and clears them in unbind. No click listeners are attached here; the
 * activity sets its own in setupListeners. Each lookup uses findRequiredView, so a layout without
 * one of these IDs makes bind fail.
 */
package com.ralvovia.hy.newdetail.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvovia.hy.R;

public class CommentInputDialogActivity$$ViewBinder<T extends CommentInputDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_comment_content, "field 'etCommentContent'");
    target.etCommentContent = finder.castView(view, R.id.et_comment_content, "field 'etCommentContent'");
    view = finder.findRequiredView(source, R.id.tv_comment_submit, "field 'tvCommentSubmit'");
    target.tvCommentSubmit = finder.castView(view, R.id.tv_comment_submit, "field 'tvCommentSubmit'");
    view = finder.findRequiredView(source, R.id.cb_comment_emoticon, "field 'cbCommentEmoticon'");
    target.cbCommentEmoticon = finder.castView(view, R.id.cb_comment_emoticon, "field 'cbCommentEmoticon'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    // The layout's ll_content_view is stored in the field mChatContent, and
    // ll_comment_emoji_container in mEmoJiContainer; the description strings name the fields for
    // the error message.
    view = finder.findRequiredView(source, R.id.ll_content_view, "field 'mChatContent'");
    target.mChatContent = finder.castView(view, R.id.ll_content_view, "field 'mChatContent'");
    view = finder.findRequiredView(source, R.id.ll_comment_emoji_container, "field 'mEmoJiContainer'");
    target.mEmoJiContainer = finder.castView(view, R.id.ll_comment_emoji_container, "field 'mEmoJiContainer'");
  }

  @Override
  public void unbind(T target) {
    target.etCommentContent = null;
    target.tvCommentSubmit = null;
    target.cbCommentEmoticon = null;
    target.viewPager = null;
    target.mChatContent = null;
    target.mEmoJiContainer = null;
  }
}
