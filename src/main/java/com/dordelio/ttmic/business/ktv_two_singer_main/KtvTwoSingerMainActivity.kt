package com.dordelio.ttmic.business.ktv_two_singer_main

import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseActivity

class KtvTwoSingerMainActivity: TTMicBaseActivity<KtvTwoSingerMainContract.View,KtvTwoSingerMainContract.Presenter>(), KtvTwoSingerMainContract.View {

    override fun createPresenter(): KtvTwoSingerMainContract.Presenter = KtvTwoSingerMainPresenter()

    override fun attachLayout() = R.layout.activity_ktv_two_singer_main

    /**
     * Nothing to set up yet; the screen is just the inflated layout.
     */
    override fun initView() {}

}
