/*
 * Declares the HTTP endpoints for user accounts as a Retrofit interface; each call returns an
 * Observable of UserRespBean, and the request is sent only once that Observable is subscribed.
 * Three sign-in methods share POST v1/session and differ only in request body type, while
 * temporary sign-in has its own path. Calls that act for a signed-in user send the access token as
 * the access_token query parameter.
 */
package com.ralvovia.hy.login.data.source.remote;

import com.ralvovia.hy.login.data.source.remote.dto.AccountCaptchaUserReqBean;
import com.ralvovia.hy.login.data.source.remote.dto.AccountPwdUserReqBean;
import com.ralvovia.hy.login.data.source.remote.dto.EditUserBean;
import com.ralvovia.hy.login.data.source.remote.dto.TempUserReqBean;
import com.ralvovia.hy.login.data.source.remote.dto.UserRespBean;
import com.ralvovia.hy.login.data.source.remote.dto.VendorUserReqBean;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface UserApi {
    /**
     * uid fills the {uid} path segment, and editUserBean is sent as the request body.
     */
    @PUT("v1/user/{uid}")
    Observable<UserRespBean> updateUser(@Path("uid") long uid,
                                @Query("access_token") String rToken,
                                @Body EditUserBean editUserBean);

    @POST("v1/session")
    Observable<UserRespBean> loginWithCaptcha(@Body AccountCaptchaUserReqBean captchaLoginBean);

    @POST("v1/session")
    Observable<UserRespBean> loginWithPassword(@Body AccountPwdUserReqBean pwdLoginBean);

    @POST("v1/temporary")
    Observable<UserRespBean> loginTemporary(@Body TempUserReqBean tempLoginBean);

    @POST("v1/session")
    Observable<UserRespBean> loginWithVendor(@Body VendorUserReqBean vendorLoginBean);

    /**
     * Ends the session of user uid; the token goes in the query string, not a body.
     */
    @DELETE("v1/session/{uid}")
    Observable<UserRespBean> deleteSession(@Path("uid") long uid,
                                @Query("access_token") String rToken);

    @Multipart
    @POST("v1/headimg")
    Observable<UserRespBean> uploadAvatar(@Query("access_token") String rToken,
                                       @Part("uid") long uid,
                                       @Part MultipartBody.Part file);

}
