/*
 * Shows the camera and microphone permission state as two switches; touching a switch calls
 * AppUtil.jumpSetting instead of requesting the permission in place. initData wires the touch and
 * back handlers once, and onResume re-reads both grants each time the screen comes back to the
 * front, so changes made elsewhere show up on return.
 */
package com.valletix.recitewords.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.valletix.app.AppUtil
import com.valletix.common.base.BaseBindingActivity
import com.valletix.recitewords.databinding.ActivityPermissionBinding

class PermissionActivity : BaseBindingActivity<ActivityPermissionBinding>(),View.OnTouchListener{
    override fun initData(savedInstanceState: Bundle?) {
        binding.camera.setOnTouchListener(this)
        binding.micro.setOnTouchListener(this)
        binding.title.setLeftClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        binding.camera.setChecked(checkPermission(Manifest.permission.CAMERA))
        binding.micro.setChecked(checkPermission(Manifest.permission.RECORD_AUDIO))
    }
    private fun checkPermission(permission: String):Boolean{
        return ContextCompat.checkSelfPermission(this,permission) == PackageManager.PERMISSION_GRANTED
    }
    override fun immersionBarView(): View? {
        return binding.title
    }

    // Switches are not toggled directly; a touch opens the system settings page once, on its press
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) AppUtil.jumpSetting(this)
        // Returning true consumes every event, so the switches never flip themselves; only
        // onResume sets their state.
        return true
    }
}
