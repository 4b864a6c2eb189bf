/*
 * Shows the wallet screen as a two-page pager, with coin balance first and heat second, filled
 * from the presenter's wallet request. The request runs in initView and again in every onResume,
 * and each reply comes back through getWalletInfoSucc. The first reply builds the pager adapter
 * and binds the tab strip. Later replies push the new values into the fragments already built.
 */
package com.dordelio.ttmic.business.wallet

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseActivity
import com.dordelio.ttmic.business.wallet.coin.CoinFragment
import com.dordelio.ttmic.business.wallet.heat.HeatFragment
import com.dordelio.ttmic.http.ChargeListResp

import kotlinx.android.synthetic.main.activity_wallet.*

class WalletActivity : TTMicBaseActivity<WalletContract.View, WalletContract.Presenter>(), WalletContract.View {

    override fun attachLayout(): Int = R.layout.activity_wallet

    override fun createPresenter(): WalletContract.Presenter = WalletPresenter()

    override fun initView() {
        mPresenter.getWalletInfo()
    }

    override fun setTitle(): String = "我的钱包"

    override fun getWalletInfoSucc(resp: ChargeListResp) {
        // A null adapter marks the first reply. Later replies update in place, and they depend on
        // position 0 being the CoinFragment and position 1 the HeatFragment, the same order as the
        // list below.
        if (vp.adapter != null) {
            (vp.adapter as FragmentPagerAdapter).apply {
                (getItem(0) as CoinFragment).updateBalance(resp.coin)
                (getItem(1) as HeatFragment).updateHeat(resp.popularity)
                (getItem(1) as HeatFragment).setAuthStatus(resp.bindWithdrawStatus == 1)
            }
        } else {
            // With this behavior only the visible page is moved to the resumed state. The other
            // page stays started.
            vp.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                // Fragments that the fragment manager restored, after a rotation for example, are
                // the ones the pager shows, so they are reused.
                val fragments = listOf(
                    supportFragmentManager.fragments.filterIsInstance<CoinFragment>().firstOrNull() ?: CoinFragment.newInstance(resp),
                    supportFragmentManager.fragments.filterIsInstance<HeatFragment>().firstOrNull()
                        ?: HeatFragment.newInstance(resp.popularity, resp.bindWithdrawStatus == 1)
                )

                override fun getItem(position: Int): Fragment = fragments[position]

                override fun getCount(): Int = fragments.size
            }
            // The tab strip is bound after the adapter is set, so that it can read the pages.
            tab.setViewPager(vp)
        }
    }

    override fun onResume() {
        super.onResume()
        // The wallet is refreshed each time the screen returns to the foreground.
        mPresenter.getWalletInfo()
    }
}

/**
 * Opens the wallet screen from any Activity.
 */
fun Activity.openWalletActivity() = startActivity(Intent(this, WalletActivity::class.java))
