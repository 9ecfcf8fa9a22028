/*
 * Three kinds of OSS upload event, stored in OssEvent's type field.
 */
package com.valletix.liboss.data

enum class OssEventType {
    PROGRESS, RESULT, ERROR
}
