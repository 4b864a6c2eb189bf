/*
 * Builds a dialog for reporting a live session, with a gallery screenshot when no user is named.
 * Tapping the picker opens the gallery. While the dialog is registered on EventBus, from show()
 * until dismiss() or cancel, a received MediaFile is previewed and uploaded. Its stored path is
 * then sent with the typed text on confirm. Replies from the calls surface as toasts through the
 * IView methods.
 */
package com.dordelio.ttmic.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.databinding.DialogTipOffBinding
import com.dordelio.ttmic.http.QiniuDir
import com.dordelio.ttmic.http.QiniuTokenReq
import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.http.TipOffReq
import com.qiniu.android.storage.UpCompletionHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import per.aniao.baselib.Toast
import per.aniao.baselib.load
import per.aniao.baselib.mvp.IView
import pl.aprilapps.easyphotopicker.MediaFile

class TipOffUserDialog(val context: Context, val liveId: String, val userName: String): IView {
    private val dialog = Dialog(context, R.style.Dialog)
    private var binding: DialogTipOffBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_tip_off, null, true)
    /**
     * Stays empty until an upload succeeds. While it is empty, confirm is refused unless a user is
     * named, since only then is the picker shown.
     */
    internal var screenShotPath: String = ""

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        // The back key and an outside touch close the dialog too.
        dialog.setOnCancelListener { EventBus.getDefault().unregister(this) }
        binding.apply {
            // A blank user name shows the screenshot picker and a fixed hint. Naming a user hides
            // the picker and puts the name in the hint instead.
            if (userName.isBlank()) {
                screenShot.visibility = View.VISIBLE
                tipOffHint.text = context.getString(R.string.upload_screen_shot)
            } else {
                screenShot.visibility = View.GONE
                tipOffHint.text = "举报用户：$userName"
            }
            closeTitle.setOnClickListener {
                dismiss()
            }
            screenShot.setOnClickListener {
                // The context must be an Activity here, or this cast throws ClassCastException.
                BaseApplication.easyImage.openGallery(context as Activity)
            }
            confirm.setOnClickListener {
                if (userName.isBlank() && screenShotPath.isEmpty()) {
                    Toast(context, "屏幕截图不能为空")
                    return@setOnClickListener
                }
                if (tipOffContent.text.isEmpty()) {
                    Toast(context, "举报内容不能为空")
                    return@setOnClickListener
                }
                // The dialog stays open after a successful report. When a user was named, the
                // screenshot path is sent as the empty string.
                RetrofitInstance.service.tipOffLive(TipOffReq(liveId, screenShotPath, tipOffContent.text.toString())).load(
                    view = this@TipOffUserDialog,
                    onSuccess = {
                        Toast(context, "举报成功")
                    }
                )
            }
        }
    }

    fun show() {
        dialog.show()
        // Registration happens only here, so onMessageEvent gets no events until show() is called.
        EventBus.getDefault().register(this)
    }

    fun dismiss() {
        dialog.dismiss()
        EventBus.getDefault().unregister(this)
    }

    // Shows the picked image and uploads it to Qiniu, keeping the returned path
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(mediaFile: MediaFile) {
        // The preview appears before the upload finishes, so it stays shown even if the upload
        // fails and screenShotPath keeps its old value.
        Glide.with(context).load(mediaFile.file).into(binding.screenShot)
        // The token reply supplies the upload key and token, and the upload itself then runs with
        // no view attached.
        RetrofitInstance.service.getQiniuToken(QiniuTokenReq(QiniuDir.avatar, mediaFile.file.extension)).load(view = null, onSuccess = {
            BaseApplication.uploadManager.put(mediaFile.file, it.data.path, it.data.uploadToken, UpCompletionHandler { key, info, response ->
                if (info.isOK) {
                    // The stored path is read from the upload response, not from the key used for
                    // the put.
                    screenShotPath = response["path"].toString()
                } else {
                    Toast(context, info.error)
                }
            }, null)
        })
    }

    override fun showMsg(msg: String) {
        Toast(context, msg)
    }

    override fun showError(errorMsg: String) {
        Toast(context, errorMsg)
    }

    /**
     * Both loading hooks are empty, so no progress is shown during requests.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }
}
