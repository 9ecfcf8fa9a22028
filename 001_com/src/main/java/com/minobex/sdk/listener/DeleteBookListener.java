package com.minobex.sdk.listener;

public interface DeleteBookListener {
    void onSuccess();

    void onFailure(String code, String message);
}
