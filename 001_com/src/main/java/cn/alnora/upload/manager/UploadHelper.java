/*
 * Uploads one file with an OkHttp PUT whose body is the raw file bytes, sent to the token's upload
 * URL or to its domain joined with the file key. Results arrive on the UploadCallback: bad
 * parameters fail at once, network failures and non-2xx replies are reported with separate codes,
 * and a 2xx reply reports progress 100 and then success. The latest call is kept so cancel can
 * stop it.
 */
package cn.alnora.upload.manager;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import cn.alnora.upload.config.UploadCallback;
import cn.alnora.upload.config.UploadConfig;
import cn.alnora.upload.entity.UploadParam;
import cn.alnora.upload.http.UploadException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file with a PUT to the token's upload address, one upload at a time.
 */
public class UploadHelper {
    private static UploadConfig sConfig;
    private static final OkHttpClient sClient = new OkHttpClient();
    private static Call sCall;

    public static void init(UploadConfig config) {
        sConfig = config;
    }

    public static UploadConfig getConfig() {
        return sConfig;
    }

    public static synchronized void upload(UploadParam param, UploadCallback callback) {
        File file = new File(param.filePath);
        // A missing token or file fails on the caller's thread with code 99401, before any request
        // is made.
        if (param.upToken == null || !file.exists()) {
            callback.onError(new UploadException("upload param error", 99401));
            return;
        }
        // isConvert picks the converted file's key, which is used only when uploadUrl is empty;
        // domain and key are joined with nothing between them, so the domain must end with any
        // needed slash.
        String key = param.isConvert ? param.upToken.transFileKey : param.upToken.fileKey;
        String url = TextUtils.isEmpty(param.upToken.uploadUrl) ? param.upToken.domain + key : param.upToken.uploadUrl;
        Request.Builder request = new Request.Builder().url(url)
                .put(RequestBody.create(file, MediaType.parse("application/octet-stream")));
        if (!TextUtils.isEmpty(param.upToken.token)) {
            request.header("Authorization", param.upToken.token);
        }
        // Each upload replaces the stored call, so cancel reaches only the most recent one.
        sCall = sClient.newCall(request.build());
        // These callbacks run on OkHttp's dispatcher thread, not on the caller's.
        sCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(new UploadException(e.getMessage(), 99402));
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                if (response.isSuccessful()) {
                    callback.onProgress(100);
                    callback.onSuccess(param.upToken);
                } else {
                    callback.onError(new UploadException("upload failed : " + response.code(), 99403));
                }
            }
        });
    }

    public static synchronized void cancel() {
        if (sCall != null) {
            sCall.cancel();
            sCall = null;
        }
    }
}
