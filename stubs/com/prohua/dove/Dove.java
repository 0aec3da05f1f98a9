/*
 * Stand-in for Dove (com.prohua.dove), which no registry serves: only what this app calls, handing
 * the work on to Retrofit and OkHttp.
 */
package com.prohua.dove;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.prohua.dove.base.Nest;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;

public final class Dove {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private Dove() {
    }

    /**
     * Builds the API object of the nest's interface: every call goes to the base url with the
     * global params added to its query and the headers to its request.
     */
    public static Object birth(Context context, Nest nest) {
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(nest.connectTime, TimeUnit.SECONDS)
                .readTimeout(nest.disconnectTime, TimeUnit.SECONDS)
                .writeTimeout(nest.disconnectTime, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    HttpUrl.Builder url = request.url().newBuilder();
                    for (Map.Entry<String, String> param : nest.globalParams.entrySet()) {
                        url.addQueryParameter(param.getKey(), param.getValue());
                    }
                    Request.Builder builder = request.newBuilder().url(url.build());
                    for (Map.Entry<String, String> header : nest.headers.entrySet()) {
                        builder.header(header.getKey(), header.getValue());
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        return new Retrofit.Builder().baseUrl(nest.baseUrl).client(client).build().create(nest.interfaceClass);
    }

    /**
     * Ties the calls to the activity: when it is destroyed, the calls still running are cancelled.
     */
    public static void workInit(Activity activity) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) {
                    CLIENT.dispatcher().cancelAll();
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }
}
