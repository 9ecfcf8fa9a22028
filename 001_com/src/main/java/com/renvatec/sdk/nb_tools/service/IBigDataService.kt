/*
 * Receives log text for upload; the text may be null.
 */
package com.renvatec.sdk.nb_tools.service

interface IBigDataService {
    fun onUmsLogUpload(text: String?)
}
