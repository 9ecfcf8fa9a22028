/*
 * Receives a URL's content length and type, then its download progress.
 */
package com.evnodor;

public interface CacheListener {

    void onContentLength(long contentLength, String contentType);

    void onCacheAvailable(CacheInfo cacheInfo);
}
