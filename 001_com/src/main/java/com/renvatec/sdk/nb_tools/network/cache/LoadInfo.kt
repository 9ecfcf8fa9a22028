/*
 * Sealed base for per-call cache modes, carrying the id and timeout.
 */
package com.renvatec.sdk.nb_tools.network.cache

sealed class LoadInfo(val id:String = "",val timeout:Long)
