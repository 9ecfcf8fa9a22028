/*
 * Reads a recording's duration from its media metadata.
 */
package cn.alnora.soe.core.util;

import android.media.MediaMetadataRetriever;

/**
 * Duration of a recording in milliseconds, 0 when it can't be read.
 */
public class SOEAudioDurationUtils {
    public static long getDurationForFile(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Missing metadata gives 0 rather than an exception.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                // The retriever is released even on failure, and any error from release is ignored
                // so the computed value is still returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
