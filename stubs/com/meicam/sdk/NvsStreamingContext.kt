// Stand-in for the Meishe SDK's streaming context, a plain stand-in: no camera is opened; preview and recording only keep their state, and a recording writes a placeholder file at its path.
package com.meicam.sdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream

class NvsStreamingContext private constructor() {
    interface CaptureDeviceCallback {
        fun onCaptureDevicePreviewResolutionReady(captureDeviceIndex: Int)
        fun onCaptureDeviceCapsReady(captureDeviceIndex: Int)
        fun onCaptureDeviceAutoFocusComplete(captureDeviceIndex: Int, succeeded: Boolean)
        fun onCaptureDeviceError(captureDeviceIndex: Int, errorCode: Int)
        fun onCaptureDeviceStopped(captureDeviceIndex: Int)
        fun onCaptureDevicePreviewStarted(captureDeviceIndex: Int)
        fun onCaptureRecordingError(captureDeviceIndex: Int)
        fun onCaptureRecordingFinished(captureDeviceIndex: Int)
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private var callback: CaptureDeviceCallback? = null
    private var liveWindow: NvsLiveWindow? = null
    private var deviceIndex = 0
    private var recording: FileOutputStream? = null
    private var recordingStart = 0L

    /** STREAMING_ENGINE_STATE_*: 0 stopped, 1 capture preview, 2 capture recording. */
    var streamingEngineState = STREAMING_ENGINE_STATE_STOPPED
        private set

    fun setCaptureDeviceCallback(callback: CaptureDeviceCallback?) {
        this.callback = callback
    }

    fun connectCapturePreviewWithLiveWindow(liveWindow: NvsLiveWindow?): Boolean {
        this.liveWindow = liveWindow
        return liveWindow != null
    }

    fun startCapturePreview(captureDeviceIndex: Int, videoResGrade: Int, flags: Int, aspectRatio: NvsRational?): Boolean {
        val window = liveWindow ?: return false
        if (streamingEngineState == STREAMING_ENGINE_STATE_CAPTURERECORDING) stopRecording()
        deviceIndex = captureDeviceIndex
        streamingEngineState = STREAMING_ENGINE_STATE_CAPTUREPREVIEW
        window.isPreviewing = true
        // The three readiness callbacks arrive together in one post, for any device index.
        // onCaptureDeviceStopped, onCaptureDeviceAutoFocusComplete and onCaptureDeviceError are
        // never raised here, while the Meishe SDK reports these from the camera.
        mainHandler.post {
            callback?.onCaptureDeviceCapsReady(captureDeviceIndex)
            callback?.onCaptureDevicePreviewResolutionReady(captureDeviceIndex)
            callback?.onCaptureDevicePreviewStarted(captureDeviceIndex)
        }
        return true
    }

    fun startRecording(outputFilePath: String): Boolean {
        if (streamingEngineState != STREAMING_ENGINE_STATE_CAPTUREPREVIEW) return false
        recording = try {
            File(outputFilePath).parentFile?.mkdirs()
            FileOutputStream(outputFilePath)
        } catch (e: Exception) {
            mainHandler.post { callback?.onCaptureRecordingError(deviceIndex) }
            return false
        }
        recordingStart = System.currentTimeMillis()
        recording!!.write("NvsStreamingContext stand-in recording\nstart=$recordingStart\n".toByteArray())
        streamingEngineState = STREAMING_ENGINE_STATE_CAPTURERECORDING
        return true
    }

    fun stopRecording() {
        val out = recording ?: return
        out.use { it.write("durationMs=${System.currentTimeMillis() - recordingStart}\n".toByteArray()) }
        recording = null
        streamingEngineState = STREAMING_ENGINE_STATE_CAPTUREPREVIEW
        mainHandler.post { callback?.onCaptureRecordingFinished(deviceIndex) }
    }

    private fun release() {
        stopRecording()
        liveWindow?.isPreviewing = false
        liveWindow = null
        callback = null
        streamingEngineState = STREAMING_ENGINE_STATE_STOPPED
    }

    companion object {
        const val STREAMING_ENGINE_STATE_STOPPED = 0
        const val STREAMING_ENGINE_STATE_CAPTUREPREVIEW = 1
        const val STREAMING_ENGINE_STATE_CAPTURERECORDING = 2

        private var instance: NvsStreamingContext? = null

        /** Opens the shared context; a second init returns the open one. */
        @JvmStatic
        fun init(mainActivity: Activity, sdkLicenseFilePath: String?): NvsStreamingContext =
            instance ?: NvsStreamingContext().also { instance = it }

        @JvmStatic
        fun getInstance(): NvsStreamingContext? = instance

        @JvmStatic
        fun close() {
            instance?.release()
            instance = null
        }
    }
}
