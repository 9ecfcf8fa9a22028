/*
 * A second member-less Interceptor subtype, kept as its own type.
 */
package com.valletix.network.interceptor.base

import okhttp3.Interceptor

interface INetworkChain: Interceptor
