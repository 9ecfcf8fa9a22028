/*
 * Enumerates two modes, BIND and INFLATE, carrying no data or behaviour.
 */
package com.valletix.extension

enum class Method {
    BIND,
    INFLATE
}
