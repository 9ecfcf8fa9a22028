/*
 * Exposes the manager's enable switch as a router-registered service; passing true also triggers
 * SDK initialization.
 */
package com.valletix.shanyan.provider

import com.valletix.service.IShanYanUtilService
import com.valletix.shanyan.manager.ShanYanOneKeyManager
import com.therouter.inject.ServiceProvider

@ServiceProvider
class ShanYanUtilProvider : IShanYanUtilService {

    override fun setShanYanEnable(enable: Boolean) {
        ShanYanOneKeyManager.shanYanEnable = enable
    }
}
