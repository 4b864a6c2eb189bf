package com.dordelio.ttmic.app

import android.Manifest
import per.aniao.baselib.base.BaseActivity

/**
 * A screen without a presenter.
 */
abstract class TTMicBaseSingleActivity : BaseActivity() {
    /**
     * True when camera and microphone are held already; otherwise asks for them and calls
     * onPermissionGrant() once they are granted.
     */
    fun checkPermissionBeforePush(): Boolean =
        requestPermissionsThen(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            onPermissionGrant()
        }

    open fun onPermissionGrant() {}

    /**
     * Opens the gallery; MainActivity posts the picked picture on EventBus as a MediaFile.
     */
    fun choosePic() {
        BaseApplication.easyImage.openGallery(this)
    }
}
