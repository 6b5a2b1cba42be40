/*
 * Builds the login and diamonds object graphs for one test. It resets ApiServer, clears each
 * singleton's static instance by reflection, then recreates the chain on the current application's
 * DaoSession with a new AppExecutors. smsCaptcha posts a captcha request straight to the API with
 * OkHttp and returns the code ApiServer recorded for that phone.
 */
package com.ralvovia.hy.db;

import com.ralvovia.hy.MyApplication;
import com.ralvovia.hy.diamonds.DiamondsManager;
import com.ralvovia.hy.diamonds.data.source.DiamondsRepository;
import com.ralvovia.hy.diamonds.data.source.local.LocalDiamondsDataSource;
import com.ralvovia.hy.diamonds.data.source.remote.RemoteDiamondsDataSource;
import com.ralvovia.hy.login.LoginManager;
import com.ralvovia.hy.login.data.source.UserRepository;
import com.ralvovia.hy.login.data.source.local.LocalUserDataSource;
import com.ralvovia.hy.login.data.source.remote.RemoteUserDataSource;
import com.ralvovia.hy.util.AppExecutors;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import standin.api.ApiServer;

/** Wires the login and diamonds layers as the splash does, on this test's application and database. */
public final class CoreTestWiring {
    private CoreTestWiring() {
    }

    public static DaoSession wire() {
        ApiServer.start().reset();
        // The singletons outlive a test; each test gets a new application and database.
        for (Class<?> c : new Class<?>[]{LoginManager.class, UserRepository.class, LocalUserDataSource.class,
                RemoteUserDataSource.class, DiamondsManager.class, DiamondsRepository.class,
                LocalDiamondsDataSource.class, RemoteDiamondsDataSource.class}) {
            try {
                // Each listed class must declare a field named instance. A missing field throws
                // ReflectiveOperationException and fails the test; set(null, null) works because
                // the field is static.
                Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // The session comes from the current test's MyApplication, so every DAO below uses this
        // test's database.
        DaoSession session = ((MyApplication) RuntimeEnvironment.getApplication()).getDaoSession();
        AppExecutors executors = new AppExecutors();
        // Built bottom-up, from the data sources to the repository to the manager. Because
        // instance was just cleared, each getInstance call here creates a new object.
        LoginManager.getInstance().setRepository(UserRepository.getInstance(RemoteUserDataSource.getInstance(),
                LocalUserDataSource.getInstance(executors, session.getUserBeanDao())));
        DiamondsManager.getInstance().setDataSource(DiamondsRepository.getInstance(RemoteDiamondsDataSource.getInstance(),
                LocalDiamondsDataSource.getInstance(executors, session.getDiamondsBeanDao())));
        return session;
    }

    /** Has the API stand-in send an SMS captcha to the phone (as the login screen asks) and returns it. */
    public static String smsCaptcha(String phone) {
        // The hy.api.url property must end with a slash, since "v1/sms" is appended directly.
        Request request = new Request.Builder().url(System.getProperty("hy.api.url") + "v1/sms")
                .post(RequestBody.create(MediaType.parse("application/json"),
                        "{\"country_code\":86,\"phoneno\":\"" + phone + "\",\"type\":0}"))
                .build();
        // Try-with-resources closes the response; a non-2xx code fails the test with the status.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new AssertionError("sms: HTTP " + response.code());
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // The captcha is read from the server's record, not from the response body.
        return ApiServer.get().lastCaptcha(phone);
    }
}
