package com.ralvovia.hy.market.data.callback.remote;

import com.ralvovia.hy.market.data.bean.CurrencyDetailBean;
import com.ralvovia.hy.market.data.bean.CurrencyDetailRequestBean;
import com.ralvovia.hy.market.data.bean.CurrencyRespBean;
import com.ralvovia.hy.market.data.bean.CurrencyTrendsRespBean;
import com.ralvovia.hy.market.data.bean.DeleteCurrencyReqBean;
import com.ralvovia.hy.market.data.bean.HotCurrencyBean;
import com.ralvovia.hy.market.data.bean.HotRespBean;
import com.ralvovia.hy.market.data.bean.SearchRequestBean;
import com.ralvovia.hy.market.data.bean.SearchRespBean;
import com.ralvovia.hy.market.data.bean.SortRequestBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 币种接口
 */
public interface CurrencyApi {


    /**
     * 获取热门币种信息
     */
    @GET("v1/hot_search_coin")
    Observable<HotRespBean> getHotCurrencies(
            @Query("uid") long uid, @Query("access_token") String access_token);

    /**
     * 分页获取币种信息
     */
    @GET("v1/coin_info")
    Observable<CurrencyRespBean> getCurrencies(@Query("uid") long uid,
                                      @Query("access_token") String access_token, @Query("page") int page,
                                      @Query("page_size") int page_size);


    /**
     * 获取币种详情
     */
    @POST("v1/coin_info")
    Observable<CurrencyDetailBean> getCurrencyDetail(
            @Query("uid") long uid, @Query("access_token") String access_token,
            @Body CurrencyDetailRequestBean bean);


    /**
     * 搜索币种
     */
    @POST("v1/coin_search")
    Observable<SearchRespBean> searchCurrency(
            @Query("uid") long uid, @Query("access_token") String access_token,
            @Body SearchRequestBean bean);

    /**
     * 添加自选币种
     */
    @POST("v1/user_self_selected_coin")
    Observable<HotRespBean> addSelfSelected(@Query("uid") long uid,
                                   @Query("access_token") String access_token, @Body HotCurrencyBean bean);

    /**
     * 删除自选币种
     */
    @HTTP(method = "DELETE", path = "v1/user_self_selected_coin/{uid}", hasBody = true)
    Observable<HotRespBean> deleteSelfSelected(@Path("uid") long uid,
                                      @Query("access_token") String access_token,
                                      @Body DeleteCurrencyReqBean bean);


    /**
     * 排序自选币种
     */
    @PUT("v1/user_self_selected_coin/{uid}")
    Observable<HotRespBean> sortSelfSelected(@Path("uid") long uid,
                                    @Query("access_token") String access_token, @Body SortRequestBean bean);

    /**
     * 获取自选币种列表
     */
    @GET("v1/user_self_selected_coin")
    Observable<CurrencyRespBean> getSelfSelected(
            @Query("uid") long uid, @Query("access_token") String access_token);

    /**
     * 获取币种涨跌趋势
     */
    @GET("v1/coin_trends")
    Observable<CurrencyTrendsRespBean> getCurrencyTrends(
            @Query("uid") long uid, @Query("access_token") String access_token,
            @Query("name") String name,@Query("time")String time);

}
