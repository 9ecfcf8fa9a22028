// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.sdk.listener;

import com.minobex.sdk.model.ActionTypeEnum;

public interface OpenBookListener {
    void onSuccess(String code, ActionTypeEnum type);

    void onFailure(String code, String message);
}
