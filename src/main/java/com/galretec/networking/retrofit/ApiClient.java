package com.galretec.networking.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.galretec.constants.ApiConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit instance for ApiCallBack on BASE_URL1 (the API root, ending in a slash):
 * plain-text bodies through the scalars converter, JSON models through Gson. Callbacks run on the
 * main thread, as Retrofit does on Android (it tells Android by the VM's name, which a JVM host lacks).
 */
public class ApiClient {

    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConstants.BASE_URL1)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
