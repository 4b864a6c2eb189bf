/*
 * Shows a live camera preview through an NvsStreamingContext and starts or stops recording to a
 * file with a single button. onCreate creates the context with this activity as its capture-device
 * callback. initView connects the context to the live_window view and starts the preview, and
 * initListener starts or stops a recording depending on the engine state. savePath carries the
 * current recording's file from the start of recording to the message shown when it stops.
 * onDestroy clears the reference and then closes the context.
 */
package com.dordelio.ttmic.business.short_video

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseActivity
import com.dordelio.ttmic.meishe.PathUtils
import com.meicam.sdk.NvsLiveWindow
import com.meicam.sdk.NvsStreamingContext

import per.aniao.baselib.Toast

class TakeVideoActivity :
    TTMicBaseActivity<TakeVideoContract.View, TakeVideoContract.Presenter>(),
    TakeVideoContract.View, NvsStreamingContext.CaptureDeviceCallback {
    private var mStreamingContext: NvsStreamingContext? = null
    private var savePath = ""

    override fun createPresenter(): TakeVideoContract.Presenter {
        return TakeVideoPresenter()
    }

    /**
     * The context is set up before super.onCreate, and the later setup and click code dereferences
     * it with !!, so it must exist before any of that code runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 初始化NvsStreamingContext
        mStreamingContext = NvsStreamingContext.init(this, null)
        mStreamingContext!!.setCaptureDeviceCallback(this)
        super.onCreate(savedInstanceState)
    }

    override fun attachLayout(): Int {
        return R.layout.activity_take_video
    }

    /**
     * If the live window cannot be connected, the method returns before starting the preview, and
     * the screen is left without one.
     */
    override fun initView() {
        //绑定视频渲染容器NvsLiveWindow对象到NvsStreamingContext对象
        if(!mStreamingContext!!.connectCapturePreviewWithLiveWindow(findViewById<NvsLiveWindow>(R.id.live_window)))return;

        // 开始预览
        mStreamingContext!!.startCapturePreview(0, 
            3, 0,null)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.startRecordImage).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                when(mStreamingContext!!.streamingEngineState){
                    //当引擎状态为“正在录制”（2），停止录制视频
                    NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTURERECORDING -> {
                        mStreamingContext!!.stopRecording()
                        findViewById<ImageView>(R.id.startRecordImage).setBackgroundResource(R.drawable.particle_capture_stop)
                        Toast(this@TakeVideoActivity,"Video saved in ${savePath}")
                    }
                    //其他状态下，开始录制视频
                    else -> {
                        // Each recording gets a new path from PathUtils, and the message shown
                        // after stopping names that same path.
                        savePath = PathUtils.getRecordVideoPath()
                        mStreamingContext!!.startRecording(savePath)
                        findViewById<ImageView>(R.id.startRecordImage).setBackgroundResource(R.drawable.particle_capture_recording)
                    }
                }
            }
        })
    }

    /**
     * ------------------------ CaptureDevice 回调函数 ------------------------ */
    override fun onCaptureDevicePreviewResolutionReady(captureDeviceIndex: Int) {

    }

    override fun onCaptureDeviceCapsReady(captureDeviceIndex: Int) {

    }

    override fun onCaptureDeviceAutoFocusComplete(captureDeviceIndex: Int, succeeded: Boolean) {

    }

    override fun onCaptureDeviceError(captureDeviceIndex: Int, errorCode: Int) {

    }

    override fun onCaptureDeviceStopped(captureDeviceIndex: Int) {

    }

    override fun onCaptureDevicePreviewStarted(captureDeviceIndex: Int) {

    }

    override fun onCaptureRecordingError(captureDeviceIndex: Int) {

    }

    override fun onCaptureRecordingFinished(captureDeviceIndex: Int) {

    }

    override fun onDestroy() {
        super.onDestroy()
        mStreamingContext= null
        NvsStreamingContext.close()
    }
}

const val TAG = "TakeVideoActivity"

/**
 * Opens TakeVideoActivity from any Activity, with no extras.
 */
fun Activity.openTakeVideoActivity(){
    startActivity(Intent(this, TakeVideoActivity::class.java))
}
