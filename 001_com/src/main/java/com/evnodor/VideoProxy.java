/*
 * Creates the video cache server on first use, over FileDirHelper's video cache folder with
 * OriginalFileNameGenerator, and returns that same instance afterwards; synchronized so concurrent
 * first calls share one.
 */
package com.evnodor;

import android.content.Context;

import com.evnodor.file.OriginalFileNameGenerator;
import com.valletix.utils.FileDirHelper;

/**
 * Holds the one cache server of the app's videos.
 */
public class VideoProxy {
    private static HttpProxyCacheServer proxy;

    public static synchronized HttpProxyCacheServer getProxy(Context context) {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(FileDirHelper.INSTANCE.getVideoCacheDir(), new OriginalFileNameGenerator());
        }
        return proxy;
    }
}
