package com.dordelio.ttmic.app

import android.Manifest
import android.content.Intent
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.greenrobot.eventbus.EventBus
import per.aniao.baselib.base.BaseActivity
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource
import kotlin.coroutines.CoroutineContext

/**
 * A screen with a presenter. The presenter is made and attached before the layout is set, so
 * initView may use it; coroutines launched here end with the screen.
 */
abstract class TTMicBaseActivity<V : IView, P : IPresenter<V>> : BaseActivity(), CoroutineScope {
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main

    val mPresenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        @Suppress("UNCHECKED_CAST")
        mPresenter.attachView(this as V)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
        mPresenter.detachView()
    }

    /**
     * Asks for camera and microphone, then posts PermissionAll(isVideo).
     */
    fun checkPermissionBeforePush(isVideo: Boolean) {
        val granted = requestPermissionsThen(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            EventBus.getDefault().post(PermissionAll(isVideo))
        }
        if (granted) {
            EventBus.getDefault().post(PermissionAll(isVideo))
        }
    }

    /**
     * Asks for the microphone, then posts PermissionMic(isVideo).
     */
    fun checkMicPermission(isVideo: Boolean) {
        val granted = requestPermissionsThen(arrayOf(Manifest.permission.RECORD_AUDIO)) {
            EventBus.getDefault().post(PermissionMic(isVideo))
        }
        if (granted) {
            EventBus.getDefault().post(PermissionMic(isVideo))
        }
    }

    /**
     * A picture picked from a dialog's openGallery is posted as a MediaFile.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        BaseApplication.easyImage.handleActivityResult(requestCode, resultCode, data, this, object : EasyImage.Callbacks {
            override fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource) {
                EventBus.getDefault().post(imageFiles[0])
            }

            override fun onImagePickerError(error: Throwable, source: MediaSource) {
                showError(error.message ?: error.toString())
            }

            override fun onCanceled(source: MediaSource) {
            }
        })
    }
}
