/*
 * Declares the HTTP calls of the SOE client as a Retrofit interface, each returning an RxJava
 * Observable. Every method takes its endpoint at call time through @Url rather than a fixed path,
 * and every one carries @SOEResponse. Only getServerTime uses GET and sends no body; the rest post
 * a RequestBody the caller builds.
 */
package cn.alnora.soe.mvvm.model.api.service;

import cn.alnora.soe.annotation.SOEResponse;
import cn.alnora.soe.entity.SOECorrectResult;
import cn.alnora.soe.entity.SOEEngineConfig;
import cn.alnora.soe.entity.SOEOfflineInfo;
import cn.alnora.soe.entity.SOETokenInfo;
import cn.alnora.upload.entity.UpToken;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface SOEService {

    /**
     * getToken, releaseToken and submitLog are the only calls that also send the caller's tid in
     * the u-tid header.
     */
    @SOEResponse
    @POST
    Observable<SOETokenInfo> getToken(@Url String url, @Header("u-tid") String tid, @Body RequestBody httpRequestJson);

    @SOEResponse
    @POST
    Observable<String> releaseToken(@Url String url, @Header("u-tid") String tid, @Body RequestBody httpRequestJson);


    @SOEResponse
    @GET
    Observable<String> getServerTime(@Url String url);

    @SOEResponse
    @POST
    Observable<SOECorrectResult> correctSync(@Url String url, @Body RequestBody httpRequestJson);

    @SOEResponse
    @POST
    Observable<List<SOECorrectResult>> result(@Url String url, @Body RequestBody httpRequestJson);


    @SOEResponse
    @POST
    Observable<String> submitLog(@Url String url, @Header("u-tid") String tid, @Body RequestBody requestJson);

    @POST()
    @SOEResponse
    Observable<List<SOEEngineConfig>> getConfig(@Url String url, @Body RequestBody requestBody);

    @POST
    @SOEResponse
    Observable<SOEOfflineInfo> submitOfflineEvaluation(@Url String url, @Body RequestBody requestBody);

    @POST()
    @SOEResponse
    Observable<UpToken> getUploadToken(@Url String url, @Body RequestBody requestBody);

}
