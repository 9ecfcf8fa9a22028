package com.evnodor;

import java.io.File;

/**
 * State of the cache of one url, passed to {@link CacheListener#onCacheAvailable}.
 */
public class CacheInfo {
    public File cacheFile;
    public String url;
    public int percentsAvailable;
    public String host;
    public long realReadBytes;
    public String eTag;
    public String responseUrl;
}
