package com.minobex.sdk.listener;

public interface OpenBookCallBackListenter {
    void onSuccess(String code, String message);

    void onFailure(String code, String message);
}
