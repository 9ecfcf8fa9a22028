package com.minobex.sdk.listener;

import com.minobex.sdk.model.ActionTypeEnum;

public interface OpenBookListener {
    void onSuccess(String code, ActionTypeEnum type);

    void onFailure(String code, String message);
}
