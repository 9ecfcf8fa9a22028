/*
 * Opens a book in an activity from a Bundle, returning a Boolean.
 */
package com.renvatec.sdk.init.service

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

interface SDKBookService {
    fun openBook(activity: FragmentActivity, bundle: Bundle): Boolean
}
