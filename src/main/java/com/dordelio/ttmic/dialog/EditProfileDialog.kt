package com.dordelio.ttmic.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import androidx.databinding.DataBindingUtil
import com.dordelio.ttmic.R
import com.dordelio.ttmic.loadCircleImg
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.app.TTMicBaseSingleActivity
import com.dordelio.ttmic.databinding.DialogEditProfileBinding
import com.dordelio.ttmic.http.ProfileResp
import com.dordelio.ttmic.http.QiniuDir
import com.dordelio.ttmic.http.QiniuTokenReq
import com.dordelio.ttmic.http.RetrofitInstance
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import per.aniao.baselib.Toast
import per.aniao.baselib.load
import pl.aprilapps.easyphotopicker.MediaFile

class EditProfileDialog(
    val context: Context,
    val info: ProfileResp,
    val onSave: (nickname: String, signature: String, avatar: String) -> Unit
) {
    private val dialog = Dialog(context, R.style.Dialog)
    /**
     * Set only by a successful upload in onMessageEvent; a failed upload leaves the previous
     * value, which is what onSave then receives.
     */
    private var avatarPath:String = ""
    private lateinit var binding: DialogEditProfileBinding

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_edit_profile,
            null,
            true
        )
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        // The back key and an outside touch close the dialog too.
        dialog.setOnCancelListener { EventBus.getDefault().unregister(this) }

        binding.closeTitle.setOnClickListener { dismiss() }
        loadCircleImg(info.headPicPath, binding.avatar)
        binding.nickname.setText(info.nickName)
        binding.signature.setText(info.sign)
        // Requires the dialog to be created with a TTMicBaseSingleActivity context; the picked
        // picture comes back as a MediaFile event to onMessageEvent.
        binding.avatar.setOnClickListener {
            (context as TTMicBaseSingleActivity).choosePic()
        }
        binding.save.setOnClickListener {
            // The first empty field shows a toast and aborts; the dialog stays open either way,
            // since saving does not dismiss it.
            if(binding.nickname.text.isEmpty()){
                context.Toast("昵称不能为空")
                return@setOnClickListener
            }
            if(binding.signature.text.isEmpty()){
                context.Toast("个性签名不能为空")
                return@setOnClickListener
            }

            onSave(binding.nickname.text.toString(), binding.signature.text.toString(),avatarPath)

        }
    }

    fun show() {
        dialog.show()
        // Registered only while shown and unregistered in dismiss, so picked pictures reach this
        // dialog only while it is visible.
        EventBus.getDefault().register(this)
    }

    fun dismiss() {
        dialog.dismiss()
        EventBus.getDefault().unregister(this)
    }


    // receives the picture picked by the hosting activity and uploads it as the new avatar
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MediaFile) {
        Glide.with(context)
            .load(event.file)
            .apply(RequestOptions().transform(CircleCrop()))
            .into(binding.avatar)

        // Save is disabled during the upload so onSave cannot run with a stale avatarPath; the
        // upload callback re-enables it on success and on failure, as does a failed token request.
        binding.save.text = "图片上传中，请稍后"
        binding.save.isClickable = false
        // The file extension is sent so the token matches the file type.
        load(RetrofitInstance.service.getQiniuToken(QiniuTokenReq(QiniuDir.avatar,event.file.extension)), null, next = {token ->
            BaseApplication.uploadManager.put(event.file, token.data.path, token.data.uploadToken, { key, info, response ->
                if(info.isOK){
                    avatarPath = response["path"].toString()
                }else{
                    context.Toast(info.error)
                }
                binding.save.text = "保存"
                binding.save.isClickable = true
            }, null)
        }, fail = {
            context.Toast(it.message ?: "")
            binding.save.text = "保存"
            binding.save.isClickable = true
        })
    }
}
