/*
 * Keeps app-wide counters and ad switches as int values in one private SharedPreferences file
 * named "hy_count_data". initialize(Context) must run before getInstance(), which otherwise
 * returns null. Later initialize calls keep the first instance and ignore their context. Every
 * getter reads its key with a default of 0, and every setter overwrites it with commit(), a
 * synchronous write whose success flag is dropped. Nothing here increments, so a caller counts by
 * reading, adding and writing back.
 */
package com.ralvovia.hy.util;

import android.content.Context;
import android.content.SharedPreferences;

public class StatsCounter {

    /**
     * Set only by initialize; stays null until that has run.
     */
    private static StatsCounter instance = null;

    public static void initialize(Context context) {
        // If an Activity is passed, it is not retained, because the constructor uses the Context
        // only to open the preferences file.
        if (instance == null) {
            instance = new StatsCounter(context);
        }
    }

    public static StatsCounter getInstance() {
        return instance;
    }

    /**
     * Fetched once in the constructor and reused by every accessor through getPreferences.
     */
    private SharedPreferences preferences = null;

    /**
     * Package-private, so code outside this package reaches the instance through initialize and
     * getInstance.
     */
    StatsCounter(Context context) {
        preferences = context.getSharedPreferences("hy_count_data", Context.MODE_PRIVATE);
    }

    /**
     * Single access point for the file; every accessor below reads and writes through it.
     */
    private SharedPreferences getPreferences() {
        return preferences;
    }

    /**************************栏目切换计数**************************/
    public void setColumnChangeCount(int value) {
        // Key "column_change_count". The value replaces what is stored, so to count a switch, read
        // getColumnChangeCount, add one and write the sum; for example, 4 stored becomes 5.
        getPreferences().edit().putInt("column_change_count", value).commit();
    }

    public int getColumnChangeCount() {
        // Returns 0 when the key has never been written, so a fresh install starts every counter
        // at zero.
        return getPreferences().getInt("column_change_count", 0);
    }
    /**************************栏目切换计数**************************/

    /**************************轮播图计数**************************/
    public void setCarouselFigureCount(int value) {
        // Key "carousel_figure_count". Like every setter here, it waits for commit to finish
        // writing before returning.
        getPreferences().edit().putInt("carousel_figure_count", value).commit();
    }

    public int getCarouselFigureCount() {
        return getPreferences().getInt("carousel_figure_count", 0);
    }
    /**************************轮播图计数**************************/

    /**************************RecyclerView列表计数**************************/
    public void setRecyclerViewCount(int value) {
        // Key "recycler_view_count". Any int is stored as given, including zero or negative
        // values.
        getPreferences().edit().putInt("recycler_view_count", value).commit();
    }

    public int getRecyclerViewCount() {
        return getPreferences().getInt("recycler_view_count", 0);
    }
    /**************************RecyclerView列表计数**************************/

    /**************************“微信”分享计数**************************/
    public void setWxShareCount(int value) {
        // Each share channel has its own key, so per-channel totals stay independent and any
        // overall sum is left to callers.
        getPreferences().edit().putInt("wx_share_count", value).commit();
    }

    public int getWxShareCount() {
        return getPreferences().getInt("wx_share_count", 0);
    }
    /**************************“微信”分享计数**************************/

    /**************************“微信朋友圈”分享计数**************************/
    public void setWxFriendShareCount(int value) {
        // Key "wx_friend_share_count", kept apart from "wx_share_count" above.
        getPreferences().edit().putInt("wx_friend_share_count", value).commit();
    }

    public int getWxFriendShareCount() {
        return getPreferences().getInt("wx_friend_share_count", 0);
    }
    /**************************“微信朋友圈”分享计数**************************/

    /**************************“QQ”分享计数**************************/
    public void setQqShareCount(int value) {
        // Key "qq_share_count", separate from the "qzone_share_count" key below.
        getPreferences().edit().putInt("qq_share_count", value).commit();
    }

    public int getQqShareCount() {
        return getPreferences().getInt("qq_share_count", 0);
    }
    /**************************“QQ”分享计数**************************/

    /**************************“QQ空间”分享计数**************************/
    public void setQzoneShareCount(int value) {
        getPreferences().edit().putInt("qzone_share_count", value).commit();
    }

    public int getQzoneShareCount() {
        return getPreferences().getInt("qzone_share_count", 0);
    }
    /**************************“QQ空间”分享计数**************************/

    /**************************“新浪微博”分享计数**************************/
    public void setWeiboShareCount(int value) {
        // Key "weibo_share_count"; the last of the five share counters.
        getPreferences().edit().putInt("weibo_share_count", value).commit();
    }

    public int getWeiboShareCount() {
        return getPreferences().getInt("weibo_share_count", 0);
    }
    /**************************“新浪微博”分享计数**************************/

    /**************************百度广告**************************/
    public int getBaiduAdSplashDisplayTotal() {
        // The baidu_ad_* group and the gdt_ad_* group each hold eight counters: display and click
        // totals for splash, banner, slide and feeds placements. Keys follow the form
        // prefix_placement_display_total or prefix_placement_click_total.
        return getPreferences().getInt("baidu_ad_splash_display_total", 0);
    }

    public void setBaiduAdSplashDisplayTotal(int value) {
        // Getter and setter of a pair must use the identical key string; if only one side changes,
        // the getter reads the default 0.
        getPreferences().edit().putInt("baidu_ad_splash_display_total", value).commit();
    }

    public int getBaiduAdSplashClickTotal() {
        // Clicks and displays are stored separately, so a rate is derived by the caller. For
        // example, 3 clicks over 120 displays is 2.5%.
        return getPreferences().getInt("baidu_ad_splash_click_total", 0);
    }

    public void setBaiduAdSplashClickTotal(int value) {
        getPreferences().edit().putInt("baidu_ad_splash_click_total", value).commit();
    }

    public int getBaiduAdBannerDisplayTotal() {
        return getPreferences().getInt("baidu_ad_banner_display_total", 0);
    }

    public void setBaiduAdBannerDisplayTotal(int value) {
        getPreferences().edit().putInt("baidu_ad_banner_display_total", value).commit();
    }

    public int getBaiduAdBannerClickTotal() {
        return getPreferences().getInt("baidu_ad_banner_click_total", 0);
    }

    public void setBaiduAdBannerClickTotal(int value) {
        getPreferences().edit().putInt("baidu_ad_banner_click_total", value).commit();
    }

    public int getBaiduAdSlideDisplayTotal() {
        // Key "baidu_ad_slide_display_total", distinct from the "ads_slide_view_switch" key
        // further down.
        return getPreferences().getInt("baidu_ad_slide_display_total", 0);
    }

    public void setBaiduAdSlideDisplayTotal(int value) {
        getPreferences().edit().putInt("baidu_ad_slide_display_total", value).commit();
    }

    public int getBaiduAdSlideClickTotal() {
        return getPreferences().getInt("baidu_ad_slide_click_total", 0);
    }

    public void setBaiduAdSlideClickTotal(int value) {
        getPreferences().edit().putInt("baidu_ad_slide_click_total", value).commit();
    }

    public int getBaiduAdFeedsDisplayTotal() {
        return getPreferences().getInt("baidu_ad_feeds_display_total", 0);
    }

    public void setBaiduAdFeedsDisplayTotal(int value) {
        getPreferences().edit().putInt("baidu_ad_feeds_display_total", value).commit();
    }

    public int getBaiduAdFeedsClickTotal() {
        return getPreferences().getInt("baidu_ad_feeds_click_total", 0);
    }

    public void setBaiduAdFeedsClickTotal(int value) {
        getPreferences().edit().putInt("baidu_ad_feeds_click_total", value).commit();
    }
    /**************************百度广告**************************/

    /**************************广点通广告**************************/
    public int getGdtAdSplashDisplayTotal() {
        // Same layout as the baidu_ad_* group but under the gdt_ad_ prefix, so the two groups
        // never overwrite each other's totals.
        return getPreferences().getInt("gdt_ad_splash_display_total", 0);
    }

    public void setGdtAdSplashDisplayTotal(int value) {
        getPreferences().edit().putInt("gdt_ad_splash_display_total", value).commit();
    }

    public int getGdtAdSplashClickTotal() {
        return getPreferences().getInt("gdt_ad_splash_click_total", 0);
    }

    public void setGdtAdSplashClickTotal(int value) {
        getPreferences().edit().putInt("gdt_ad_splash_click_total", value).commit();
    }

    public int getGdtAdBannerDisplayTotal() {
        return getPreferences().getInt("gdt_ad_banner_display_total", 0);
    }

    public void setGdtAdBannerDisplayTotal(int value) {
        getPreferences().edit().putInt("gdt_ad_banner_display_total", value).commit();
    }

    public int getGdtAdBannerClickTotal() {
        // Key "gdt_ad_banner_click_total"; pairs with "gdt_ad_banner_display_total" above.
        return getPreferences().getInt("gdt_ad_banner_click_total", 0);
    }

    public void setGdtAdBannerClickTotal(int value) {
        getPreferences().edit().putInt("gdt_ad_banner_click_total", value).commit();
    }

    public int getGdtAdSlideDisplayTotal() {
        return getPreferences().getInt("gdt_ad_slide_display_total", 0);
    }

    public void setGdtAdSlideDisplayTotal(int value) {
        getPreferences().edit().putInt("gdt_ad_slide_display_total", value).commit();
    }

    public int getGdtAdSlideClickTotal() {
        return getPreferences().getInt("gdt_ad_slide_click_total", 0);
    }

    public void setGdtAdSlideClickTotal(int value) {
        getPreferences().edit().putInt("gdt_ad_slide_click_total", value).commit();
    }

    public int getGdtAdFeedsDisplayTotal() {
        return getPreferences().getInt("gdt_ad_feeds_display_total", 0);
    }

    public void setGdtAdFeedsDisplayTotal(int value) {
        getPreferences().edit().putInt("gdt_ad_feeds_display_total", value).commit();
    }

    public int getGdtAdFeedsClickTotal() {
        // Key "gdt_ad_feeds_click_total"; the last of the eight gdt_ad_* counters.
        return getPreferences().getInt("gdt_ad_feeds_click_total", 0);
    }

    public void setGdtAdFeedsClickTotal(int value) {
        getPreferences().edit().putInt("gdt_ad_feeds_click_total", value).commit();
    }
    /**************************广点通广告**************************/

    /**************************信息类型文章浏览次数**************************/
    public void setInformationViewCount(int value) {
        // Key "information_view_count". The information, sole and column view counters each use
        // their own key.
        getPreferences().edit().putInt("information_view_count", value).commit();
    }

    public int getInformationViewCount() {
        return getPreferences().getInt("information_view_count", 0);
    }
    /**************************信息类型文章浏览次数**************************/

    /**************************专题类型文章浏览次数**************************/
    public void setSoleViewCount(int value) {
        getPreferences().edit().putInt("sole_view_count", value).commit();
    }

    public int getSoleViewCount() {
        return getPreferences().getInt("sole_view_count", 0);
    }
    /**************************专题类型文章浏览次数**************************/

    /**************************专栏类型文章浏览次数**************************/
    public void setColumnViewCount(int value) {
        // Key "column_view_count", which is a different entry from "column_change_count" above;
        // the two must not be swapped.
        getPreferences().edit().putInt("column_view_count", value).commit();
    }

    public int getColumnViewCount() {
        return getPreferences().getInt("column_view_count", 0);
    }
    /**************************专栏类型文章浏览次数**************************/

    /**************************快讯、（突发新闻）点赞次数**************************/
    public void setNewsFlashClickGoodCount(int value) {
        // Likes and dislikes for news flashes use separate keys, so a net score is computed by the
        // caller.
        getPreferences().edit().putInt("news_flash_click_good_count", value).commit();
    }

    public int getNewsFlashClickGoodCount() {
        return getPreferences().getInt("news_flash_click_good_count", 0);
    }
    /**************************快讯、（突发新闻）点赞次数**************************/

    /**************************快讯、（突发新闻）点踩次数**************************/
    public void setNewsFlashClickBadCount(int value) {
        getPreferences().edit().putInt("news_flash_click_bad_count", value).commit();
    }

    public int getNewsFlashClickBadCount() {
        return getPreferences().getInt("news_flash_click_bad_count", 0);
    }
    /**************************快讯、（突发新闻）点踩次数**************************/

    /**************************“发现”入口访问次数**************************/
    public void setDiscoverCount(int value) {
        // Key "discover_count".
        getPreferences().edit().putInt("discover_count", value).commit();
    }

    public int getDiscoverCount() {
        return getPreferences().getInt("discover_count", 0);
    }
    /**************************“发现”入口访问次数**************************/

    /*************************广告出现开关**************************/
    //启动总页面出现
    public void setAdsSplashViewSwitch(int value) {
        // Switches use the same int storage as the counters. This class gives no meaning to
        // particular values, and an unset switch reads 0.
        getPreferences().edit().putInt("ads_splash_view_switch", value).commit();
    }

    public int getAdsSplashViewSwitch() {
        return getPreferences().getInt("ads_splash_view_switch", 0);
    }

    //feed流广告出现
    public void setAdsNativeViewSwitch(int value) {
        // Key "ads_native_view_switch".
        getPreferences().edit().putInt("ads_native_view_switch", value).commit();
    }

    public int getAdsNativeViewSwitch() {
        return getPreferences().getInt("ads_native_view_switch", 0);
    }

    //轮播图广告出现
    public void setAdsSlideViewSwitch(int value) {
        getPreferences().edit().putInt("ads_slide_view_switch", value).commit();
    }

    public int getAdsSlideViewSwitch() {
        return getPreferences().getInt("ads_slide_view_switch", 0);
    }

    //标题banner广告出现
    public void setAdsBannerViewSwitch(int value) {
        // Key "ads_banner_view_switch", separate from the banner display and click totals above.
        getPreferences().edit().putInt("ads_banner_view_switch", value).commit();
    }

    public int getAdsBannerViewSwitch() {
        return getPreferences().getInt("ads_banner_view_switch", 0);
    }

    //推送广告出现
    public void setAdsPushViewSwitch(int value) {
        // Key "ads_push_view_switch".
        getPreferences().edit().putInt("ads_push_view_switch", value).commit();
    }

    public int getAdsPushViewSwitch() {
        return getPreferences().getInt("ads_push_view_switch", 0);
    }

    //悬浮窗广告出现
    public void setAdsFrameViewSwitch(int value) {
        getPreferences().edit().putInt("ads_frame_view_switch", value).commit();
    }

    public int getAdsFrameViewSwitch() {
        // Key "ads_frame_view_switch"; defaults to 0 like every other entry in the file.
        return getPreferences().getInt("ads_frame_view_switch", 0);
    }
    /*************************广告出现开关**************************/
}
