/*
 * Immutable holder for optional host-supplied overrides of book storage and media preferences,
 * assembled through the nested Builder; either field stays null when its setter is never called.
 */
package com.valletix.mediakit.config

import com.valletix.mediakit.config.book.IBookDir
import com.valletix.mediakit.config.data.IMediaPreference

class MediaKitConfig private constructor(mediaPreference: IMediaPreference?, bookDir: IBookDir?) {
    val mediaPreference: IMediaPreference? = mediaPreference
    val bookDir: IBookDir? = bookDir
    
    class Builder {
        private var mediaPreference: IMediaPreference? = null
        private var bookDir: IBookDir? = null
        fun setMediaPreference(mediaPreference: IMediaPreference): Builder {
            this.mediaPreference = mediaPreference
            return this
        }

        fun setBookDir(bookDir: IBookDir): Builder {
            this.bookDir = bookDir
            return this
        }

        /**
         * Each build call creates a new config from the builder's current values, so one builder
         * can produce several configs.
         */
        fun build(): MediaKitConfig {
            return MediaKitConfig(mediaPreference, bookDir)
        }
    }
}
