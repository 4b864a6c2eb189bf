/*
 * Builds a WeChat webpage message from the url, title and description, wraps it in a
 * SendMessageToWX request and sends it through BaseApplication.wxApi; sendReq's result is not
 * passed back to the caller.
 */
package com.dordelio.ttmic.wxapi

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.dordelio.ttmic.app.BaseApplication
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

object WXUtil {

    /**
     * 分享网页到微信会话，缩略图取应用图标
     */
    fun shareUrl(context: Context, url: String, title: String, description: String) {
        val msg = WXMediaMessage(WXWebpageObject(url))
        msg.title = title
        msg.description = description
        (context.applicationInfo.loadIcon(context.packageManager) as? BitmapDrawable)?.bitmap?.let {
            // Only a BitmapDrawable icon gives a thumbnail; any other drawable leaves the message
            // without one.
            msg.setThumbImage(Bitmap.createScaledBitmap(it, 100, 100, true))
        }
        val req = SendMessageToWX.Req()
        // The timestamp makes each call's transaction id differ, unless two calls fall in the same
        // millisecond.
        req.transaction = "webpage${System.currentTimeMillis()}"
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        BaseApplication.wxApi.sendReq(req)
    }
}
