package com.minobex.sdk.listener;

public interface InitAndOpenBookListener {
    void onSuccess(String status, String message);

    void onFailure(String code, String message);
}
