/*
 * Reports one upload's progress, its success with the token it used, or its failure.
 */
package cn.alnora.upload.config;

import cn.alnora.upload.entity.UpToken;
import cn.alnora.upload.http.UploadException;

/**
 * Events of one upload.
 */
public interface UploadCallback {
    void onSuccess(UpToken upToken);

    void onError(UploadException e);

    void onProgress(int progress);
}
