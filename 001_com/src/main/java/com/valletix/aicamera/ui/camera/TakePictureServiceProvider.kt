/*
 * Supplies an AICameraService as a function object by calling NetworkModule.obtainService on every
 * invocation.
 */
package com.valletix.aicamera.ui.camera

import com.valletix.aicamera.AICameraService
import com.valletix.netkit.di.NetworkModule

private object TakePictureServiceProvider : () -> AICameraService {
    override fun invoke(): AICameraService {
        return NetworkModule.obtainService(AICameraService::class.java)
    }
}
