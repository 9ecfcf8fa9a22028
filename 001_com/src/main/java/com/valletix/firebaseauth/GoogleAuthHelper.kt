package com.valletix.firebaseauth

import androidx.fragment.app.FragmentActivity
import com.valletix.firebaseauth.callback.GoogleAuthListener

/**
 * Google sign-in needs Google Play services, which this build does not carry: no token is issued.
 */
object GoogleAuthHelper {
    fun auth(activity: FragmentActivity, serverClientId: String, listener: GoogleAuthListener) {
        listener.startGetToken()
        listener.getTokenFail("Google sign-in is not available")
    }
}
