/*
 * Glide helpers that load an image URL into an ImageView, centre-cropped and then cut to a circle
 * or given rounded corners. Each helper can also be called as a String extension.
 */
package com.dordelio.ttmic

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import per.aniao.baselib.base.BaseApp

/**
 * CenterCrop runs first, so the image fills the view's box before CircleCrop cuts the circle out
 * of it.
 */
fun loadCircleImg(url: String, img: ImageView) {
    //加载圆形图片
    Glide.with(img)
        .load(url)
        .apply(RequestOptions().transform(CenterCrop(), CircleCrop()))
        .into(img)
}

/**
 * The corner radius is regular_margin in pixels, read from the application resources, so no
 * Activity context is needed.
 */
fun loadRoundedImg(url: String, img: ImageView) {
    //加载圆角图片 圆角半径取regular_margin
    Glide.with(img)
        .load(url)
        .apply(RequestOptions().transform(
            CenterCrop(),
            RoundedCorners(
                BaseApp.instance.resources.getDimensionPixelOffset(
                    R.dimen.regular_margin
                )
            )
        ))
        .into(img)
}

@JvmName("loadCircleImgInto")
fun String.loadCircleImg(img: ImageView) = loadCircleImg(this, img)

@JvmName("loadRoundedImgInto")
fun String.loadRoundedImg(img: ImageView) = loadRoundedImg(this, img)
