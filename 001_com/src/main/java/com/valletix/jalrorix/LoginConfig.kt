/*
 * Supplies the login module's agreement and privacy URLs, both read from that module's
 * BuildConfig.
 */
package com.valletix.jalrorix

import com.valletix.login.BuildConfig
import com.valletix.login.manager.BaseLoginConfig

class LoginConfig : BaseLoginConfig {
    override val userAgreementUrl: String = BuildConfig.app_license

    override val privacyPolicyUrl: String = BuildConfig.app_privacy
}
