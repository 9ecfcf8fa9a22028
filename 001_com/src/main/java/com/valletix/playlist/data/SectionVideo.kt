/*
 * Holds one mutable, nullable title, which is null unless given.
 */
package com.valletix.playlist.data

data class SectionVideo(var title:String? = null)
