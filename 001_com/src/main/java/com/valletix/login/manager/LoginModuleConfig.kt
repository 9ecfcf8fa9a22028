/*
 * Holds one process-wide BaseLoginConfig: instance lazily creates the shared LoginModuleConfig,
 * init stores the config and returns it for chaining, and the companion config reads it back, null
 * before init.
 */
package com.valletix.login.manager

class LoginModuleConfig {

    var config: BaseLoginConfig? = null

    fun init(config: BaseLoginConfig): LoginModuleConfig {
        this.config = config
        return this
    }

    companion object{

        val instance: LoginModuleConfig
                get() {
                    if (moduleConfig == null) {
                        moduleConfig = LoginModuleConfig()
                    }
                    return moduleConfig!!
                }
        val config: BaseLoginConfig?
            get() = instance.config


        private var moduleConfig: LoginModuleConfig? = null
    }

}
