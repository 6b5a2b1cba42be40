/*
 * A lazily created singleton configures one OkHttp builder with timeouts and an interceptor adding
 * Accept-Language and User-Agent headers. From it, it builds Retrofit instances with RxJava call
 * adapters and Gson conversion. create and createAlt return service proxies from two instances
 * that both use the base URL from the hy.api.url system property. createWithUrl builds a new
 * Retrofit for a caller's base URL on each call. toApiException maps failures to ApiException, and
 * getUserAgent yields a header-safe user agent.
 */
package com.ralvovia.hy.network;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebSettings;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.library.logger.RLog;
import com.ralvovia.hy.util.DeviceInfoHelper;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private OkHttpClient.Builder okHttpBuilder;

    private Retrofit retrofit;
    private Retrofit retrofitAlt;

    /**
     * Private so only SingletonHolder constructs it; the locale and user agent are read once here,
     * so later changes to either never reach the headers.
     */
    private RetrofitClient() {
        // 设置 Accept-Language 和 User-Agent 请求头
        DeviceInfoHelper mDeviceInfoHelper = new DeviceInfoHelper(MyApplication.getContext());
        okHttpBuilder = new OkHttpClient.Builder();

        // Connect fails after 5 s, and a read or write stalls out after 10 s.
        okHttpBuilder.connectTimeout(5, TimeUnit.SECONDS);//设置超时时间
        okHttpBuilder.writeTimeout(10, TimeUnit.SECONDS);//设置超时时间
        okHttpBuilder.readTimeout(10, TimeUnit.SECONDS);//设置超时时间

        okHttpBuilder.addInterceptor(new RetrofitClient.HeaderInterceptor.Builder()
                .addHeader("Accept-Language", mDeviceInfoHelper.getLocale())
                .addHeader("User-Agent", getUserAgent())
                .build());

        // Each okHttpBuilder.build() call returns a separate OkHttpClient with the same settings
        // and interceptor.
        retrofit = new Retrofit.Builder()
                .client(okHttpBuilder.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty("hy.api.url", "http://api.example/"))
                .build();
        retrofitAlt = new Retrofit.Builder()
                .client(okHttpBuilder.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty("hy.api.url", "http://api.example/"))
                .build();
    }

    //单例
    private static class SingletonHolder {
        /**
         * Holder idiom: the instance is built on the first getInstance call, and JVM class
         * initialisation makes that creation happen once even across threads.
         */
        private static final RetrofitClient instance = new RetrofitClient();
    }

    public static RetrofitClient getInstance() {
        return RetrofitClient.SingletonHolder.instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public <T> T createAlt(Class<T> service) {
        return retrofitAlt.create(service);
    }

    /**
     * urlPath must be a full base URL; Retrofit rejects one whose path does not end in "/". A new
     * Retrofit and client are built on every call.
     */
    public <T> T createWithUrl(String urlPath, Class<T> service) {
        return new Retrofit.Builder()
                .client(okHttpBuilder.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(urlPath)
                .build().create(service);
    }

    /**
     * 自定义异常
     */
    public class ApiException extends Exception {

        /**
         * Holds the HTTP status for HttpException, otherwise 902 for parse errors, 901 for network
         * errors or 900 for anything else.
         */
        public int code;
        /**
         * A separate field from Throwable's message; it is set only from an HTTP error body's
         * errmsg and stays null otherwise.
         */
        public String message;

        public ApiException(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }

    /**
     * 获取webview的UA
     *
     * @return ua
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public String getUserAgent() {
        // Uses WebView's default user agent from API 17 on, falling back to the http.agent system
        // property when that call throws or on older releases.
        String userAgent = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(MyApplication.getContext());
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 转换异常为自定义异常
     */
    public ApiException toApiException(Throwable e) {
        ApiException ex;
        // The code is the HTTP status, e.g. a 404 response gives code 404.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ex = new ApiException(e, httpException.code());
            ResponseBody errorBody = httpException.response().errorBody();
            try {
                JsonParser jsonParser = new JsonParser();
                // Expects a JSON object body with a string errmsg; any failure (no body, non-JSON,
                // missing key) is caught, keeping the status code but leaving message null.
                String errorMsg = jsonParser.parse(errorBody.string()).getAsJsonObject().get("errmsg").getAsString();
                RLog.w("RetrofitClient", "errorMsg: " + errorMsg);
                ex.message = errorMsg;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException
                || (e instanceof JsonSyntaxException)
                || (e instanceof MalformedJsonException)) {
            // Only the exact types tested above count here; a JSON error of another type falls
            // through to code 900.
            ex = new ApiException(e, 902);
            //均视为解析错误
        } else if (e instanceof ConnectException
                || e instanceof SocketTimeoutException
                || e instanceof ConnectTimeoutException) {
            // Connection refusals and connect or read timeouts all end up here.
            ex = new ApiException(e, 901);
            //均视为网络错误
        } else {
            ex = new ApiException(e, 900);
            //未知错误
            e.printStackTrace();
        }
        return ex;
    }

    /*
    * 添加请求头的拦截器
    * */
    private static class HeaderInterceptor implements Interceptor {

        private Map<String, String> headers;

        public HeaderInterceptor() {
            headers = new HashMap<>();
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.method(request.method(), request.body());

            if (headers.size() > 0) {
                //设置头
                Set<String> keys = headers.keySet();
                for (String headerKey : keys) {
                    // header() replaces any value already set under that name, so these headers
                    // override the same headers set on an individual request.
                    requestBuilder.header(headerKey, headers.get(headerKey));
                }
            }
            return chain.proceed(requestBuilder.build());
        }

        public static class Builder {
            /**
             * Every addHeader call mutates this one instance, and build returns that same object
             * rather than a copy.
             */
            HeaderInterceptor interceptor;

            public Builder() {
                interceptor = new HeaderInterceptor();
            }

            public RetrofitClient.HeaderInterceptor.Builder addHeader(String headerKey, String headerValue) {
                interceptor.headers.put(headerKey, headerValue);
                return this;
            }

            public RetrofitClient.HeaderInterceptor build() {
                return interceptor;
            }
        }
    }
}
