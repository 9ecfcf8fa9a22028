// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.sdk.listener;

public interface InitAndOpenBookListener {
    void onSuccess(String status, String message);

    void onFailure(String code, String message);
}
