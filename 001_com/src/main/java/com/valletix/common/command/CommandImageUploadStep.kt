/*
 * Extension on ICommandBase that hands an image upload step straight to uploadImageToService,
 * passing the same arguments.
 */
package com.valletix.common.command

import androidx.fragment.app.FragmentActivity

import com.valletix.common.data.CommandImageUploadData

suspend fun ICommandBase.commandImageUploadStep(manager: CommandManager, activity: FragmentActivity, path: String, data: CommandImageUploadData) {
    uploadImageToService(manager, activity, path, data)
}
