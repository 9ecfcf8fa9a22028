/*
 * Four page load states, one per PageDataFlowState companion factory.
 */
package com.valletix.network.model

enum class PageDataState {
    LOADING,
    SUCCESS,
    DATA_EMPTY,
    NET_ERROR,
}
