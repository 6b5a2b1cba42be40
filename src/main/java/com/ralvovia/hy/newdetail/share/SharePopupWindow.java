/*
 * Bottom-sheet popup that shares a news item to social channels, copies its link or closes. The
 * constructors work out the share url, reward type and thumbnail from the NewsBean. initViews then
 * inflates the layout, routes every button to onClick and builds a VendorLoginPresenter. A share
 * button records the channel, asks the presenter to log in and/or share, and dismisses the sheet.
 * The presenter later answers through the VendorLoginView share callbacks. On success,
 * onSharedCompleted notifies the ShareCallback, stops the presenter, saves a diamond reward chosen
 * by rewardType and increments the per-channel counter in StatsCounter.
 */
package com.ralvovia.hy.newdetail.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.ralvovia.hy.R;
import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.home.news.data.NewsBean;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.login.vendor.VendorLoginContract;
import com.ralvovia.hy.login.vendor.VendorLoginPresenter;
import com.ralvovia.hy.util.StatsCounter;
import com.ralvovia.hy.util.ToastUtil;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener, VendorLoginContract.VendorLoginView {

    /**
     * Used for inflating the layout, reaching the clipboard service and every presenter login or
     * share call.
     */
    private Context context;

    private View contentView;
    private LayoutInflater inflater;

    private LinearLayout wechatButton;
    private LinearLayout qqButton;
    LinearLayout sinaButton;
    private LinearLayout copyLinkButton;
    LinearLayout cancelButton;
    LinearLayout wechatFriendsButton;
    LinearLayout qqSpaceButton;
    private ImageView qqIcon;
    private ImageView weiboIcon;

    private ImageView qqSpaceIcon;

    /**
     * Set only by the second constructor, when a real cid has viewtype 2; otherwise null. It is
     * what the WeChat shares and shareImage send.
     */
    private Bitmap bitmap;
    /**
     * What copy link and the shares send; it stays null when info is null or in the bitmap case of
     * the second constructor.
     */
    private String url;
    /**
     * The cid as a decimal string. The values "0" and "-1" select the special cases in the
     * constructors.
     */
    private String contentId;
    private String title;
    private String thumbUrl;
    private String pubDate;

    private ShareCallback callback;

    /**
     * Written by each share entry point before sharing, so onSharedCompleted knows which
     * StatsCounter field to increment; defaults to WeChat.
     */
    private final int CHANNEL_WECHAT = 0;
    private final int CHANNEL_WECHAT_FRIENDS = 1;
    private final int CHANNEL_QQ = 2;
    private final int CHANNEL_QQ_SPACE = 3;
    private final int CHANNEL_SINA = 4;
    private int channel = CHANNEL_WECHAT;
    /**
     * 0 for ordinary content and 1 for cid -1; onSharedCompleted passes different arguments to
     * saveDiamonds for each.
     */
    private int rewardType =0;

    /**
     * Clicking this view dismisses the sheet, which serves as the outside-tap close.
     */
    View alphaPart;

    /**
     * Filled in through setPresenter while initViews runs, so it is set before any button can be
     * clicked.
     */
    private VendorLoginContract.VendorLoginPresenter presenter;

    @Override
    public void setPresenter(VendorLoginContract.VendorLoginPresenter presenter) {
        attachPresenter(presenter);
    }

    /**
     * Example: cid 0 shares info's own content url with reward type 0; cid -1 shares the download
     * page with reward type 1; any other cid, such as 42, shares ".../content/?id=42" with reward
     * type 0. A null info leaves url, title and contentId null.
     */
    public SharePopupWindow(Context context, NewsBean info) {
        super(context);
        this.context = context;
        if (info != null) {
            // Converting to a string makes the checks below string comparisons, so -1 is matched
            // as the text "-1".
            contentId = Long.toString(info.getCid());
            title = info.getTitle();
            pubDate = info.getPubdateDesc();
            if (contentId.equals("0")) {
                rewardType = 0;
                url = info.getContenturl();
            } else if (contentId.equals(Long.toString(-1L))) {
                rewardType = 1;
                url = "http://web.portal.example/download/";
            } else {
                if (info.getViewtype()==2){
                    rewardType = 0;
                    url = "http://web.portal.example/content/?id=" + contentId;
                }else{
                    rewardType = 0;
                    url = "http://web.portal.example/content/?id=" + contentId;
                }
            }
            Log.e("ShareWindow", "ShareWindow: " + url);
            // Only the first thumbnail is used; a null or empty list leaves thumbUrl null.
            if (info.getThumb() != null && info.getThumb().size() > 0) {
                thumbUrl = info.getThumb().get(0);
            }
        }
        initViews();
    }

    /**
     * Behaves like the first constructor except for a real cid with viewtype 2: the bitmap is kept
     * while url stays null and rewardType stays 0. In every other case the bitmap argument is
     * dropped.
     */
    public SharePopupWindow(Context context, NewsBean info, Bitmap bitmap) {
        super(context);
        this.context = context;
        if (info != null) {
            contentId = Long.toString(info.getCid());
            title = info.getTitle();
            pubDate = info.getPubdateDesc();
            if (contentId.equals("0")) {
                rewardType = 0;
                url = info.getContenturl();
            } else if (contentId.equals(Long.toString(-1L))) {
                rewardType = 1;
                url = "http://web.portal.example/download/";
            } else {
                if (info.getViewtype()==2){
                    this.bitmap = bitmap;
                }else{
                    rewardType = 0;
                    url = "http://web.portal.example/content/?id=" + contentId;
                }
            }
            Log.e("ShareWindow", "ShareWindow: " + url);
            if (info.getThumb() != null && info.getThumb().size() > 0) {
                thumbUrl = info.getThumb().get(0);
            }
        }
        initViews();
    }

    /**
     * Builds the presenter before inflating, so presenter is already attached when the listeners
     * are wired.
     */
    private void initViews() {
        // The presenter hands itself back through setPresenter
        new VendorLoginPresenter(LoginManager.getInstance().getRepository(), this);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.window_share, null);
        wechatButton = (LinearLayout) contentView.findViewById(R.id.btn_window_share_wechat);
        qqButton = (LinearLayout) contentView.findViewById(R.id.btn_window_share_qq);
        qqIcon = (ImageView) contentView.findViewById(R.id.iv_qq);
        alphaPart = contentView.findViewById(R.id.alpha_part);
        wechatFriendsButton = (LinearLayout) contentView.findViewById(R.id.btn_window_share_wechat_friends);
        qqSpaceButton = (LinearLayout) contentView.findViewById(R.id.btn_window_share_qq_space);
        qqSpaceIcon = (ImageView) contentView.findViewById(R.id.iv_qq_space);
        sinaButton = (LinearLayout) contentView.findViewById(R.id.btn_window_share_sina);
        weiboIcon = (ImageView) contentView.findViewById(R.id.iv_webo);
        copyLinkButton = (LinearLayout) contentView.findViewById(R.id.btn_window_share_copy_link);
        cancelButton = (LinearLayout) contentView.findViewById(R.id.btn_window_share_cancel);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no background drawable, the layout's own alphaPart view handles the taps that close
        // the sheet.
        setBackgroundDrawable(null);

        wechatButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        alphaPart.setOnClickListener(this);
        wechatFriendsButton.setOnClickListener(this);
        qqSpaceButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
        copyLinkButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Rejects null, so the later start, stop, login and share calls always have a presenter.
     */
    public void attachPresenter(VendorLoginContract.VendorLoginPresenter presenter) {
        // 参数检查
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    public VendorLoginContract.VendorLoginPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onLoginProgressing() {

    }

    @Override
    public void onLoginCompleted(UserBean userBean) {

    }

    @Override
    public void onLoginUserCancel() {

    }

    @Override
    public void onLoginAuthDenied() {

    }

    @Override
    public void onLoginError(int id) {

    }

    /**
     * Runs on success only. It notifies the optional callback first, then stops the presenter,
     * saves the reward and counts the share.
     */
    @Override
    public void onSharedCompleted() {
        RLog.e("ShareWindow", "onSharedCompleted: ");
        if (callback != null) {
            callback.onShared();
        }
        // Every share outcome stops the presenter, which pairs it with the start in the WeChat
        // entry points.
        presenter.stop();
        if(rewardType==0){
            DiamondsManager.getInstance().saveDiamonds(null, 15,20);
        }else{
            DiamondsManager.getInstance().saveDiamonds(null, 16,40);
        }
        // Counts against the channel written by the most recent share entry point. Each counter is
        // read and written back plus one, so a WeChat count of 3 becomes 4.
        switch (channel) {
            case CHANNEL_WECHAT:
                StatsCounter.getInstance().setWxShareCount(StatsCounter.getInstance().getWxShareCount() + 1);
                break;
            case CHANNEL_WECHAT_FRIENDS:
                StatsCounter.getInstance().setWxFriendShareCount(StatsCounter.getInstance().getWxFriendShareCount() + 1);
                break;
            case CHANNEL_QQ:
                StatsCounter.getInstance().setQqShareCount(StatsCounter.getInstance().getQqShareCount() + 1);
                break;
            case CHANNEL_QQ_SPACE:
                StatsCounter.getInstance().setQzoneShareCount(StatsCounter.getInstance().getQzoneShareCount() + 1);
                break;
            case CHANNEL_SINA:
                StatsCounter.getInstance().setWeiboShareCount(StatsCounter.getInstance().getWeiboShareCount() + 1);
                break;
        }
    }

    @Override
    public void onSharedUserCancel() {
        RLog.e("ShareWindow", "onSharedUserCancel: ");
        presenter.stop();
    }

    @Override
    public void onSharedError(int id) {
        RLog.e("ShareWindow", "onSharedError: ");
        presenter.stop();
    }

    /**
     * Share buttons dismiss right after dispatching, so any result arrives later through the
     * callbacks on this object.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alpha_part:
                dismiss();
                break;
            case R.id.btn_window_share_wechat:
                shareToWechat();
                dismiss();
                break;
            case R.id.btn_window_share_wechat_friends:
                shareToWechatFriends();
                dismiss();
                break;
            case R.id.btn_window_share_qq:
                shareToQq();
                dismiss();
                break;
            case R.id.btn_window_share_qq_space:
                channel = CHANNEL_QQ_SPACE;
                presenter.loginWithQq(context);
                presenter.shareWeiboText(context, contentId, title, pubDate, url, thumbUrl);
                dismiss();
                break;
            case R.id.btn_window_share_sina:
                channel = CHANNEL_SINA;
                presenter.loginWithWeibo(context);
                presenter.shareWechatWebpage(context, R.mipmap.ic_launcher, contentId, title, pubDate, "", url);
                dismiss();
                break;
            // Copying goes around the presenter, so it earns no reward and updates no counter.
            case R.id.btn_window_share_copy_link:
                copyToClipboard(url);
                ToastUtil.showToast(context, R.string.share_copy_link_finish, Toast.LENGTH_SHORT);
                dismiss();
                break;
            case R.id.btn_window_share_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Public, so a caller can share through WeChat without a click; bitmap is null unless the
     * second constructor kept it.
     */
    public void shareToWechat() {
        channel = CHANNEL_WECHAT;
        // WeChat answers on the event bus: only a sheet that sends a WeChat share waits there, so a
        // sheet closed without one (outside tap, copy, cancel, Back, a new sheet) never takes it.
        presenter.start();
        presenter.shareWechatWithThumb(context, R.mipmap.ic_launcher, contentId, title, pubDate, url, bitmap);
    }

    /**
     * Starts the presenter before sharing, as shareToWechat does, so the result reaches this
     * sheet.
     */
    public void shareToWechatFriends() {
        channel = CHANNEL_WECHAT_FRIENDS;
        presenter.start();
        presenter.shareQqWithThumb(context, R.mipmap.ic_launcher, contentId, title, pubDate, url, bitmap);
    }

    /**
     * Logs in before sharing and, unlike the WeChat entry points, does not call presenter.start().
     */
    public void shareToQq() {
        channel = CHANNEL_QQ;
        presenter.loginWithQq(context);
        presenter.shareWeiboWebpage(context, contentId, title, pubDate, url, thumbUrl);
    }

    /**
     * Shares the stored bitmap as an image after logging in, and records Sina as the channel.
     */
    public void shareToSina() {
        channel = CHANNEL_SINA;
        presenter.loginWithWeibo(context);
        presenter.shareImage(context, bitmap);
    }

    /**
     * Records QQ as the channel, so a completed share is counted as a QQ share.
     */
    public void shareImageToQq(String filePath) {
        channel = CHANNEL_QQ;
        presenter.loginWithQq(context);
        presenter.shareText(context, filePath);
    }

    /**
     * A null url returns early and leaves the clipboard untouched; otherwise the url is stored as
     * a raw URI clip.
     */
    private void copyToClipboard(String url) {
        if (url == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newRawUri("Label", Uri.parse(url));
        clipboard.setPrimaryClip(clipData);
    }

    /**
     * Optional; while it is null, onSharedCompleted skips the notification.
     */
    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * Called only after a successful share, never on cancel or error.
     */
    public static interface ShareCallback {
        public void onShared();
    }

}
