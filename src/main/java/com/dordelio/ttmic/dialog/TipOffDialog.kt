/*
 * Shows a dialog for reporting a live room or, when a user name is given, a user in it, with an
 * optional screenshot. show() registers the dialog with EventBus, and dismiss() or a cancel
 * unregisters it. While registered, a picked MediaFile reaches onMessageEvent, which fetches a
 * Qiniu upload token, uploads the file and stores the returned path in screenShotPath, with
 * confirm locked until that ends. Confirm then sends one of two report requests carrying the text
 * and that path, and closes the dialog in the request's callback.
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
import com.dordelio.ttmic.http.TipOffUserReq
import com.qiniu.android.storage.UpCompletionHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import per.aniao.baselib.Toast
import per.aniao.baselib.load
import per.aniao.baselib.mvp.IView
import pl.aprilapps.easyphotopicker.MediaFile

/**
 * A non-empty userName shows the user line, and a non-blank one makes confirm report that user
 * instead of the live room.
 */
class TipOffDialog(val context: Context, val liveId: String, val userId: String = "", val userName: String = ""): IView {

    private val dialog: Dialog = Dialog(context, R.style.Dialog)
    lateinit var binding: DialogTipOffBinding
    /**
     * Keeps its initial value until an upload succeeds, and a report sent before then carries that
     * value.
     */
    var screenShotPath = ""

    init {
        binding = DataBindingUtil.inflate<DialogTipOffBinding>(
            LayoutInflater.from(context), R.layout.dialog_tip_off, null, true
        )
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE) //除去标题栏
        dialog.setContentView(binding.root) //给Dialog设置布局
        // The back key and an outside touch close the dialog too.
        dialog.setOnCancelListener { EventBus.getDefault().unregister(this) }

        binding.apply {
            if (userName.isNotEmpty()) {
                user.text = "举报用户：${userName}"
                user.visibility = View.VISIBLE
            } else {
                user.visibility = View.GONE
            }

            closeTitle.setOnClickListener {
                dismiss()
            }

            screenShot.setOnClickListener {
                // The picked file only arrives in onMessageEvent while the dialog is registered,
                // between show and dismiss or cancel.
                BaseApplication.easyImage.openGallery(context as Activity)
            }

            confirm.setOnClickListener {
                // Only an empty text is rejected, so text made only of spaces is still sent.
                if (tipOffContent.text.isEmpty()) {
                    context.Toast("举报内容不能为空")
                } else if (userName.isBlank()) {
                    RetrofitInstance.service.tipOffLive(TipOffReq(liveId, screenShotPath, tipOffContent.text.toString())).load(this@TipOffDialog, callback = {
                        context.Toast("举报直播间成功")
                        dismiss()
                    })
                } else {
                    RetrofitInstance.service.tipOffLiveUser(TipOffUserReq(liveId, userId, tipOffContent.text.toString(), screenShotPath)).load(this@TipOffDialog, callback = {
                        context.Toast("举报用户成功")
                        dismiss()
                    })
                }
            }
        }

    }

    override fun showMsg(msg: String) {
        context.Toast(msg)
    }

    override fun showError(errorMsg: String) {
        context.Toast(errorMsg)
    }

    /**
     * Call this once per opening, since EventBus throws when the same subscriber is registered
     * twice.
     */
    fun show() {
        dialog.show()
        EventBus.getDefault().register(this)
    }

    fun dismiss() {
        dialog.dismiss()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MediaFile) {
        Glide.with(context).load(event.file).into(binding.screenShot)
        binding.confirm.text = "图片上传中，请稍后"
        binding.confirm.isClickable = false
        // The token response supplies both the storage path and the upload token passed to put.
        load(RetrofitInstance.service.getQiniuToken(QiniuTokenReq(QiniuDir.avatar, event.file.extension)), this, next = {
            BaseApplication.uploadManager.put(
                event.file, it.data.path, it.data.uploadToken,
                UpCompletionHandler { key, info, json ->
                    if (info.isOK) {
                        // Each successful upload replaces the path, and a failed one keeps the
                        // previous path.
                        screenShotPath = json["path"].toString()
                    } else {
                        context.Toast(info.error)
                    }
                    binding.confirm.text = "确认举报"
                    binding.confirm.isClickable = true
                }, null
            )
        }, fail = {
            // With no upload token there is no upload; confirm comes back at once.
            showError(it.message ?: "")
            binding.confirm.text = "确认举报"
            binding.confirm.isClickable = true
        })

    }


    /**
     * Both loading hooks are empty, so the confirm text is the only sign of a running upload.
     */
    override fun hideLoading() {
    }

    override fun showLoading() {
    }
}
