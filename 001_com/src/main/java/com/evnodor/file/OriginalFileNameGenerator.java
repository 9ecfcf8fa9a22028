/*
 * Names a cached file after the text following the URL's last slash, and falls back to the URL's
 * MD5 when that text is empty.
 */
package com.evnodor.file;

import android.text.TextUtils;

import com.evnodor.ProxyCacheUtils;

public class OriginalFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String url) {
        String s = getFileName(url);
        return TextUtils.isEmpty(s) ? ProxyCacheUtils.computeMD5(url) : s;
    }


    private String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }
}
