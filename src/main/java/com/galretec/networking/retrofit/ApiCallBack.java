/*
 * Retrofit service interface: each method POSTs its Map as a JSON body to a path relative to the
 * Retrofit base URL, and the converter turns the reply into the named response type. Each method
 * returns a Call that sends nothing until execute() or enqueue() runs it.
 */
package com.galretec.networking.retrofit;

import com.galretec.networking.responses.GetAdInstalls;
import com.galretec.networking.responses.NewPaymentDetailsResponses;
import com.galretec.networking.responses.PaymentHistoryResponse;
import com.galretec.networking.responses.ProcessAdInstallsResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiCallBack {

    @Headers("Content-Type: application/json")
    @POST("getpaymenthistory")
    Call<PaymentHistoryResponse> getPaymentHistory(@Body Map<String, String> paymentHistoryPerams);

    @Headers("Content-Type: application/json")
    @POST("getadinstalls")
    Call<GetAdInstalls> getAdInstalls(@Body Map<String, String> adInstallPerams);

    @Headers("Content-Type: application/json")
    @POST("getpaymentdetails")
    Call<NewPaymentDetailsResponses> getPaymentDetails(@Body Map<String, String> paymentDetailsPerams);

    @Headers("Content-Type: application/json")
    @POST("processadinstalls")
    Call<ProcessAdInstallsResponse> processAdInstalls(@Body Map<String, String> processAdInstalls);
}
