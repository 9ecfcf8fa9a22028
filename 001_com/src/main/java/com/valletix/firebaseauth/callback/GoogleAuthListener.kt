/*
 * Callbacks for a token request: started, succeeded with a token, or failed.
 */
package com.valletix.firebaseauth.callback

interface GoogleAuthListener {
    fun startGetToken()
    fun getTokenSuccess(token: String?)
    fun getTokenFail(message: String?)
}
