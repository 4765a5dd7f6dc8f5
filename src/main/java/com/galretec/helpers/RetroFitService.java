/*
 * Retrofit call for a multipart POST to api/mapp4.php with a data part and one file part.
 */
package com.galretec.helpers;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface RetroFitService {

    @Multipart
    @POST("api/mapp4.php")
    Call<String> uploadImage(@Part("data") RequestBody description, @Part MultipartBody.Part file);

}
