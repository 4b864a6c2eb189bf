/*
 * Hosts a screen that inflates activity_ktv_two_singer_main and gets a KtvTwoSingerMainPresenter
 * through the base activity; initView adds nothing, and an Activity extension launches it.
 */
package com.dordelio.ttmic.business.ktv_two_singer_main

import android.app.Activity
import android.content.Intent
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseActivity

class KtvTwoSingerMainActivity: TTMicBaseActivity<KtvTwoSingerMainContract.View,KtvTwoSingerMainContract.Presenter>(), KtvTwoSingerMainContract.View {

    override fun createPresenter(): KtvTwoSingerMainContract.Presenter = KtvTwoSingerMainPresenter()

    override fun attachLayout() = R.layout.activity_ktv_two_singer_main

    override fun initView() {}

}

/**
 * Starts the screen from any Activity with an explicit intent that carries no extras.
 */
fun Activity.openKtvTwoSingerMainActivity() {
    startActivity(Intent(this, KtvTwoSingerMainActivity::class.java))
}
