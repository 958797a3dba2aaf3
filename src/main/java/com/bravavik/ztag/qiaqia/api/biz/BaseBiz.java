package com.bravavik.ztag.qiaqia.api.biz;

import android.content.Context;
import android.text.TextUtils;

import com.bravavik.ztag.qiaqia.api.HttpApi;
import com.bravavik.ztag.qiaqia.constant.HttpConstant;
import com.bravavik.ztag.qiaqia.exception.QiaException;
import com.bravavik.ztag.qiaqia.helper.LoginHelper;
import com.bravavik.ztag.qiaqia.nim.qiaqia.DemoCache;
import com.bravavik.ztag.qiaqia.type.common.BaseResponse;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * Holds the one HttpApi client. It is built on first use and built again when
 * HttpConstant.getApiBaseUrl() changes. Every request carries the saved access token as
 * "Authorization: Bearer &lt;token&gt;" when one is saved.
 */
public class BaseBiz {

    private static String sBaseUrl;
    private static HttpApi sHttpApi;

    protected static synchronized HttpApi getApi() {
        String baseUrl = HttpConstant.getApiBaseUrl();
        if (sHttpApi == null || !baseUrl.equals(sBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        String token = LoginHelper.getAccessToken(getContext());
                        if (TextUtils.isEmpty(token)) {
                            return chain.proceed(chain.request());
                        }
                        return chain.proceed(chain.request().newBuilder()
                                .header("Authorization", "Bearer " + token).build());
                    })
                    .build();
            sHttpApi = new Retrofit.Builder().client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .build()
                    .create(HttpApi.class);
            sBaseUrl = baseUrl;
        }
        return sHttpApi;
    }

    protected static Context getContext() {
        return DemoCache.getContext();
    }

    /**
     * For callers that read the result without looking at success: a reply with success false
     * becomes a QiaException carrying the server's code and message.
     */
    protected static <T extends BaseResponse> Observable<T> check(Observable<T> o) {
        return o.map(response -> {
            if (Boolean.FALSE.equals(response.success)) {
                throw new QiaException(response.code, response.message);
            }
            return response;
        });
    }
}
