/*
 * Holds a single process-wide MediaKitConfig that stays null until setMediaKitConfig is called;
 * each later call replaces it.
 */
package com.valletix.mediakit

import com.valletix.mediakit.config.MediaKitConfig

object MediaKitModule {
    private var mediaKitConfig: MediaKitConfig? = null

    fun setMediaKitConfig(mediaKitConfig: MediaKitConfig) {
        this.mediaKitConfig = mediaKitConfig
    }

    fun getMediaKitConfig(): MediaKitConfig? = mediaKitConfig
}
