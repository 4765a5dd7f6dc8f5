package com.galretec.helpers;

import com.galretec.networking.retrofit.ApiClient;

/**
 * The upload service on the school server's shared Retrofit (ApiClient: BASE_URL1, plain-text
 * replies first, else Gson beans).
 */
public class RetrofitClient {

    private RetrofitClient() {
    }

    /**
     * Each call creates a new service proxy. The Retrofit instance itself comes from ApiClient.
     */
    public static RetroFitService getAppData() {
        return ApiClient.getRetrofit().create(RetroFitService.class);
    }
}
