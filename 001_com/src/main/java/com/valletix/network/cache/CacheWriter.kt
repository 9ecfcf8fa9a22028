/*
 * A LoadInfo subtype with an empty default id and a default timeout of 10,000.
 */
package com.valletix.network.cache

class CacheWriter : LoadInfo {
    constructor(id: String = "", timeout: Long = 10 * 1000) : super(id, timeout)
}
