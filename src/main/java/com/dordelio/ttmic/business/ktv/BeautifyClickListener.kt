/*
 * Each click flips the view's selected state and switches beautifying on the shared Zego room:
 * flags 1 or 4 when selected, 0 otherwise.
 */
package com.dordelio.ttmic.business.ktv

import android.view.View

import com.dordelio.ttmic.zego.ZGBaseHelper

internal object BeautifyClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        v.isSelected = !v.isSelected
        if (v.isSelected) {
            ZGBaseHelper.sharedInstance().zegoLiveRoom
                .enableBeautifying(1 or 4)
        } else {
            ZGBaseHelper.sharedInstance().zegoLiveRoom.enableBeautifying(0)
        }
    }
}
