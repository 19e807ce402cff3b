/*
 * Declares the form-encoded POST endpoints that Retrofit turns into HTTP calls, and an instance
 * comes from Retrofit.create. Every method takes a header map, which is sent as request headers,
 * and a field map, which is sent as the url-encoded body. Each returns a Call that the converter
 * fills into one of the response models. A Call runs once through execute or enqueue, so clone it
 * to retry.
 */
package com.braravo.bestbios.webservice.ApiHendler;

import com.braravo.bestbios.webservice.CaptionListService;
import com.braravo.bestbios.webservice.HashTagListService;
import com.braravo.bestbios.webservice.InstabioListService;
import com.braravo.bestbios.webservice.LanguageResponse;
import com.braravo.bestbios.webservice.LoginResponse;
import com.braravo.bestbios.webservice.NormalMessageResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * webService Interface
 */
public interface ApiUrls {
    /**
     * Starts with a slash, so Retrofit resolves each path from the host root and drops any path
     * segment in the base URL.
     */
    String PRE_FIX = "/socialstuff/app_api/Sample_Team_InstaBio/";

    /**
     * Retrofit rejects FieldMap without FormUrlEncoded, and a null key or value in either map
     * makes the call fail with IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST(PRE_FIX + "language_list_service.php")
    Call<LanguageResponse> LANGUAGE_RESPONSE_CALL(@HeaderMap Map<String, String> headerSet, @FieldMap Map<String, String> paramSet);

    @FormUrlEncoded
    @POST(PRE_FIX + "login_signup_service.php")
    Call<LoginResponse> LOGIN_RESPONSE_CALL(@HeaderMap Map<String, String> headerSet, @FieldMap Map<String, String> paramSet);

    @FormUrlEncoded
    @POST(PRE_FIX + "add_liked_service.php")
    Call<NormalMessageResponse> LIKE_ADD_RESPONSE_CALL(@HeaderMap Map<String, String> headerSet, @FieldMap Map<String, String> paramSet);

    @FormUrlEncoded
    @POST(PRE_FIX + "add_user_suggesion.php")
    Call<NormalMessageResponse> ADD_USER_SUGGESTION(@HeaderMap Map<String, String> headerSet, @FieldMap Map<String, String> paramSet);

    @FormUrlEncoded
    @POST(PRE_FIX + "instabio_list_service.php")
    Call<InstabioListService> INSTABIO_LIST_CALL(@HeaderMap Map<String, String> headerSet, @FieldMap Map<String, String> paramSet);

    @FormUrlEncoded
    @POST(PRE_FIX + "caption_list_service.php")
    Call<CaptionListService> CAPTION_LIST_SERVICE_CALL(@HeaderMap Map<String, String> headerSet, @FieldMap Map<String, String> paramSet);

    @FormUrlEncoded
    @POST(PRE_FIX + "hashtag_list_service.php")
    Call<HashTagListService> HASH_TAG_LIST_SERVICE_CALL(@HeaderMap Map<String, String> headerSet, @FieldMap Map<String, String> paramSet);

    /**
     * Both purchase endpoints answer with the plain status model, so the outcome is read only from
     * its code and message strings.
     */
    @FormUrlEncoded
    @POST(PRE_FIX + "inapp_purchase_status_service.php")
    Call<NormalMessageResponse> REMOVE_ADS_CHECK_CALL(@HeaderMap Map<String, String> headerSet, @FieldMap Map<String, String> paramSet);

    @FormUrlEncoded
    @POST(PRE_FIX + "inapp_purchase_service.php")
    Call<NormalMessageResponse> REMOVE_ADS_BUY_CALL(@HeaderMap Map<String, String> headerSet, @FieldMap Map<String, String> paramSet);
}
