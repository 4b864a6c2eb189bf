/*
 * Renders the personal page and routes its buttons to the wallet, fans, follow, web, about and
 * login screens. lazyLoad fetches the profile through the presenter, and onResume calls it too, so
 * the page refreshes whenever it returns to view. updateProfile saves the result into the shared
 * user and fills the views. Real-name verification runs in stages: a token request, the RPSDK flow
 * started with that token, posting the token back, then a reload.
 */
package com.dordelio.ttmic.business.me

import android.view.View
import com.alibaba.security.rp.RPSDK
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.app.TTMicBaseFragment
import com.dordelio.ttmic.business.login.openLoginActivity
import com.dordelio.ttmic.business.me.fans.openFansActivity
import com.dordelio.ttmic.business.me.follow.openFollowActivity
import com.dordelio.ttmic.business.wallet.openWalletActivity
import com.dordelio.ttmic.dialog.CommonDialog
import com.dordelio.ttmic.dialog.EditProfileDialog
import com.dordelio.ttmic.http.ProfileResp
import com.dordelio.ttmic.http.VerifyToken
import com.dordelio.ttmic.http.updateUser
import com.dordelio.ttmic.loadCircleImg
import kotlinx.android.synthetic.main.fragment_me.*
import per.aniao.baselib.Toast
import per.aniao.baselib.utils.MyPreference

class MeFragment : TTMicBaseFragment<MeContract.View, MeContract.Presenter>(), MeContract.View {
    override fun createPresenter(): MeContract.Presenter = MePresenter()

    override fun loadMore() {
    }

    override fun attachLayoutRes() = R.layout.fragment_me

    override fun initView(view: View) {

        wallet.setOnClickListener {
            activity?.openWalletActivity()
        }

        verify.setOnClickListener {
            // Skips the token request only when the cached user has verified set to 1; a null user
            // goes on to verification.
            if (BaseApplication.user != null && BaseApplication.user!!.verified == 1) {
                context?.Toast("您已认证，无需再次认证")
            } else {
                mPresenter?.getVerifyToken()
            }
        }

        view_fans.setOnClickListener {
            activity?.openFansActivity()
        }

        view_follow.setOnClickListener {
            activity?.openFollowActivity()
        }

        service.setOnClickListener {
            activity?.openWebActivity(
                "充值协议",
                "http://agreement.example/payment"
            )
        }

        privacy.setOnClickListener {
            activity?.openWebActivity(
                "隐私政策",
                "http://agreement.example/agreement"
            )
        }

        about.setOnClickListener {
            activity?.openAboutActivity()
        }

        logout.setOnClickListener {
            // Only the first callback acts: it clears stored preferences, finishes the host
            // activity and opens login. The empty second callback leaves the session as it is.
            CommonDialog(context!!, "确认要退出登陆吗？", {
                MyPreference.clearPreference()
                activity?.finish()
                activity?.openLoginActivity()
            }, {}).show()
        }
    }

    override fun lazyLoad() {
        mPresenter?.getProfile()
    }

    override fun updateProfile(resp: ProfileResp) {
        // Updates the shared user first, so the verify check above sees the latest verified flag.
        updateUser(resp)

        resp.headPicPath.loadCircleImg(avatar)
        verified.text = if (resp.verified == 1) "已认证" else "未认证"
        name.text = resp.nickName
        signature.text = resp.sign
        fans.text = resp.followers.toString()
        follow.text = resp.followering.toString()
        heat.text = resp.popularity.toString()
        // The listener is rebound on every update, so the dialog opens filled with the newest
        // profile. Its result goes to the presenter, whose reply calls this method again.
        edit_profile.setOnClickListener {
            EditProfileDialog(context!!, resp) { name, signature, avatarPath ->
                mPresenter?.editProfile(name, signature, avatarPath)
            }.show()
        }
    }

    override fun getVerifyTokenSucc(token: VerifyToken) {
        // The completion listener does not read audit or code; it posts the same token back to the
        // server.
        RPSDK.start(
            token.verifyToken,
            activity,
            RPSDK.RPCompletedListener { audit, code -> mPresenter?.postVerifyToken(token) })
    }

    override fun verifySucc() {
        // Sets the flag locally before reloading, so the verify button already refuses a second
        // attempt.
        BaseApplication.user?.verified = 1
        context?.Toast("实名认证成功")
        lazyLoad()
    }

    override fun onResume() {
        super.onResume()
        lazyLoad()
    }
}
