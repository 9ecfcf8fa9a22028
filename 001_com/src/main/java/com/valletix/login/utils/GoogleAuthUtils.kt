/*
 * Runs Google sign-in through GoogleAuthHelper, then logs in to the backend with the returned
 * token, reporting progress to an AuthListener. Starting the token request maps to onLoading. A
 * token triggers a googleLogin call in the activity's lifecycle scope. Failures from the token
 * step or from the backend both reach onFail.
 */
package com.valletix.login.utils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.valletix.firebaseauth.GoogleAuthHelper
import com.valletix.firebaseauth.callback.GoogleAuthListener
import com.valletix.login.repository.LoginRepository
import com.valletix.logkit.LOG
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

object GoogleAuthUtils {
    private const val TAG = "GoogleAuthUtils"

    /**
     * Created on first use and then shared by every call.
     */
    private val loginRepository: LoginRepository by lazy { LoginRepository() }

    fun authLogin(activity: FragmentActivity, listener: AuthListener) {
        GoogleAuthHelper.auth(
            activity,
            "YOUR_GOOGLE_SERVER_CLIENT_ID.apps.googleusercontent.com",
            object : GoogleAuthListener {
                override fun startGetToken() {
                    listener.onLoading()
                }

                override fun getTokenSuccess(token: String?) {
                    // The launch is bound to the activity's lifecycle, so the request is cancelled
                    // if the activity is destroyed.
                    activity.lifecycleScope.launch {
                        try {
                            // A null token is sent as an empty string rather than skipping the
                            // request.
                            val response = loginRepository.googleLogin(token.orEmpty())
                            if (response.isSuccess) {
                                // The response is passed straight through as the UserInfoBean.
                                listener.onSuccess(response)
                            } else {
                                listener.onFail(response.description ?: "")
                            }
                        } catch (e: CancellationException) {
                            // Rethrown so that cancellation stops the coroutine instead of being
                            // reported as a failure.
                            throw e
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Other exceptions send a fixed network-error message rather than the
                            // exception text.
                            listener.onFail("网络请求出错,请重试")
                            LOG.d(
                                TAG,
                                "googleAuthAndLogin ，" + " Exception =${e.message}"
                            )
                        }
                    }
                }

                override fun getTokenFail(message: String?) {
                    listener.onFail(message.orEmpty())
                    LOG.d(TAG, "Exception =$message")
                }
            }
        )
    }
}
