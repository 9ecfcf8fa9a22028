// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.minobex.sdk.manager.NewStandantSdkForThirdManager;
import com.norvivel.core.utils.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NsApi {
    public static String HOST = "https://test.example/digitalZip/";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static String getRoleResCdn(String bookId, String path) { return HOST + bookId + "/" + path; }

    public static void getVideoWords(Context context, String bookId, String path, TextHttpResponseHandler handler) {
        load(context, bookId, path, handler);
    }

    public static void getBookConfig(Context context, String bookId, TextHttpResponseHandler handler) {
        load(context, bookId, "config.json", handler);
    }

    /** The book's file from its folder when its resources are on disk, otherwise from the server. */
    private static void load(Context context, String bookId, String path, TextHttpResponseHandler handler) {
        File file = new File(NewStandantSdkForThirdManager.bookDir(context, bookId), path);
        if (!file.isFile()) {
            get(HOST + bookId + "/" + path, handler);
            return;
        }
        try {
            String body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            MAIN.post(() -> {
                handler.onSuccess(200, new Header[0], body);
                handler.onFinish();
            });
        } catch (IOException e) {
            MAIN.post(() -> {
                handler.onFailure(0, new Header[0], null, e);
                handler.onFinish();
            });
        }
    }

    private static void get(String url, TextHttpResponseHandler handler) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> {
                    handler.onFailure(0, new Header[0], null, e);
                    handler.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String body = response.body() == null ? null : response.body().string();
                MAIN.post(() -> {
                    if (response.isSuccessful()) handler.onSuccess(code, new Header[0], body);
                    else handler.onFailure(code, new Header[0], body, null);
                    handler.onFinish();
                });
            }
        });
    }
}
