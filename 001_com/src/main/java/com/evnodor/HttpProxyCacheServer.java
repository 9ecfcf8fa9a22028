/*
 * Maps a remote video URL to something playable: the local file URI once a finished download
 * exists under the cache root, otherwise the URL itself while a background task downloads it.
 * Downloads run on a two-thread pool, at most one per URL at a time, and write to a temporary file
 * that gets the final name only when done. Listeners registered per URL receive the content length
 * and progress of that URL's download.
 */
package com.evnodor;

import android.net.Uri;

import com.evnodor.file.FileNameGenerator;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Caches remote videos in a folder: a url is played from its cached file once that is complete,
 * else from the network while the file is downloaded in the background.
 */
public class HttpProxyCacheServer {
    private static final String TEMP_SUFFIX = ".download";

    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * With two threads, a third download waits in the queue until one finishes.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Map<String, Set<CacheListener>> listeners = new ConcurrentHashMap<>();
    /**
     * URLs with a download queued or running; each entry is removed when its download ends,
     * succeeded or not, so a later call can retry.
     */
    private final Set<String> caching = ConcurrentHashMap.newKeySet();

    public HttpProxyCacheServer(File cacheRoot, FileNameGenerator fileNameGenerator) {
        this.cacheRoot = cacheRoot;
        this.fileNameGenerator = fileNameGenerator;
    }

    public String getProxyUrl(String url) {
        File file = getCacheFile(url);
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        // add returns false while the URL is present, so repeated calls during a download start no
        // second task.
        if (caching.add(url)) {
            executor.execute(() -> cache(url, file));
        }
        return url;
    }

    public File getCacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
        if (cacheListener != null) {
            listeners.computeIfAbsent(url, u -> new CopyOnWriteArraySet<>()).add(cacheListener);
        }
    }

    /**
     * Removes the listener from every URL's set; sets left empty stay in the map.
     */
    public void unregisterCacheListener(CacheListener cacheListener) {
        for (Set<CacheListener> set : listeners.values()) {
            set.remove(cacheListener);
        }
    }

    private void cache(String url, File file) {
        File temp = new File(file.getPath() + TEMP_SUFFIX);
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return;
            }
            long length = body.contentLength();
            String type = body.contentType() == null ? null : body.contentType().toString();
            for (CacheListener listener : listenersOf(url)) {
                listener.onContentLength(length, type);
            }
            cacheRoot.mkdirs();
            CacheInfo info = new CacheInfo();
            info.cacheFile = file;
            info.url = url;
            info.host = request.url().host();
            info.eTag = response.header("ETag");
            info.responseUrl = response.request().url().toString();
            byte[] buffer = new byte[8192];
            int lastPercents = -1;
            try (InputStream in = body.byteStream(); OutputStream out = Files.newOutputStream(temp.toPath())) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    info.realReadBytes += read;
                    // Percent comes from bytes read so far, e.g. 50000 of 200000 gives 25; an
                    // unknown length (-1) keeps it at 0.
                    info.percentsAvailable = length > 0 ? (int) (info.realReadBytes * 100 / length) : 0;
                    // Listeners hear only when the whole percent changes, not on every 8 KB read,
                    // and all of them get the same CacheInfo, updated in place.
                    if (info.percentsAvailable != lastPercents) {
                        lastPercents = info.percentsAvailable;
                        for (CacheListener listener : listenersOf(url)) {
                            listener.onCacheAvailable(info);
                        }
                    }
                }
            }
            // A read shorter than a known length leaves the temporary file unrenamed, so
            // getProxyUrl will not use it; with an unknown length whatever arrived is kept.
            if (length < 0 || info.realReadBytes == length) {
                temp.renameTo(file);
                info.percentsAvailable = 100;
                for (CacheListener listener : listenersOf(url)) {
                    listener.onCacheAvailable(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // After a successful rename the temporary file no longer exists; otherwise this drops
            // the partial download.
            temp.delete();
            caching.remove(url);
        }
    }

    private Set<CacheListener> listenersOf(String url) {
        Set<CacheListener> set = listeners.get(url);
        return set != null ? set : java.util.Collections.emptySet();
    }
}
