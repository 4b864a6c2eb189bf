package com.dordelio.ttmic.app

import android.Manifest
import android.content.Intent
import android.net.Uri
import org.greenrobot.eventbus.EventBus
import per.aniao.baselib.base.BaseActivity
import per.aniao.baselib.loge
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource

/**
 * A screen without a presenter.
 */
abstract class TTMicBaseSingleActivity : BaseActivity() {
    private var choosingPic = false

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
     * Opens the gallery; the picked picture is posted on EventBus as a file Uri.
     */
    fun choosePic() {
        choosingPic = true
        BaseApplication.easyImage.openGallery(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!choosingPic) return
        choosingPic = false
        BaseApplication.easyImage.handleActivityResult(requestCode, resultCode, data, this, object : EasyImage.Callbacks {
            override fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource) {
                EventBus.getDefault().post(Uri.fromFile(imageFiles[0].file))
            }

            override fun onImagePickerError(error: Throwable, source: MediaSource) {
                loge(this@TTMicBaseSingleActivity, "choosePic: $error")
            }

            override fun onCanceled(source: MediaSource) {
            }
        })
    }
}
