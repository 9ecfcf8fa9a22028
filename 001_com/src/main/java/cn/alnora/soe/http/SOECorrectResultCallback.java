package cn.alnora.soe.http;

import cn.alnora.soe.core.SOEError;
import cn.alnora.soe.entity.SOECorrectResult;

import java.util.List;

/**
 * Hands over the server's results of offline evaluations, or why they could not be fetched.
 */
public interface SOECorrectResultCallback {
    void success(List<SOECorrectResult> results);

    void error(SOEError error);
}
