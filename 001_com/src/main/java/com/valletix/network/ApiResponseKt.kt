/*
 * onSuccess and onError run their callback only for the matching subtype and return the receiver,
 * so calls can be chained. toFlow turns a Success into a one-item flow of its data, and anything
 * else into an empty flow.
 */
package com.valletix.network

import com.valletix.network.model.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

suspend inline fun <T> ApiResponse<T>.onSuccess(onResult: suspend (ApiResponse.Success<T>) -> Unit): ApiResponse<T> =
    run { if (this is ApiResponse.Success) onResult(this) ; this }

suspend inline fun <T> ApiResponse<T>.onError(onResult: suspend (ApiResponse.Error<T>) -> Unit): ApiResponse<T> =
    run { if (this is ApiResponse.Error) onResult(this) ; this }

fun <T> ApiResponse<T>.toFlow(): Flow<T> = when (this) {
    is ApiResponse.Success -> flowOf(data)
    else -> emptyFlow()
}
