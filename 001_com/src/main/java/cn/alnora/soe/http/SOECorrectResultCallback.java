package cn.alnora.soe.http;

import cn.alnora.soe.core.SOEError;

/**
 * Reports why an offline result could not be fetched.
 */
public interface SOECorrectResultCallback {
    void error(SOEError error);
}
