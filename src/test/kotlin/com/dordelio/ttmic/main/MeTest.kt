/*
 * Checks the mine tab and the screens it opens against the test backend. The scenarios are the
 * profile and its refresh on resume, editing with an avatar upload and empty-field checks,
 * real-name verification, the verify-token rules on the API, the fans and follow lists, the about
 * and web pages, and building the search screen. me() signs in, builds MainActivity on the mine
 * tab and waits for the profile. opened() builds whatever activity the given one last started, so
 * a click must come before it. Other accounts act directly through RetrofitInstance.service
 * between signIn calls.
 */
package com.dordelio.ttmic.main

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordelio.ttmic.BackendTest
import com.dordelio.ttmic.MainActivity
import com.dordelio.ttmic.R
import com.dordelio.ttmic.business.me.AboutActivity
import com.dordelio.ttmic.business.me.WebActivity
import com.dordelio.ttmic.business.me.fans.FansActivity
import com.dordelio.ttmic.business.me.follow.FollowActivity
import com.dordelio.ttmic.business.search.SearchActivity
import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.http.UserId
import com.dordelio.ttmic.http.VerifyToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pl.aprilapps.easyphotopicker.MediaFile
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MeTest : BackendTest() {
    /**
     * Set by me(); the resume test pauses and resumes this same controller.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /** Main on the mine tab, its profile loaded */
    private fun me(phone: String): MainActivity {
        signIn(phone)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.findViewById<View>(R.id.nav_mine).performClick()
        // The verified label stays empty until the profile answer has been shown.
        settle { text(main, R.id.verified).isNotEmpty() }
        return main
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    private fun opened(a: Activity): Activity {
        // nextStartedActivity consumes the recorded intent, so each call opens the next started
        // screen once.
        val intent = shadowOf(a).nextStartedActivity
        // The class named in the intent is loaded by name and built with that same intent, so it
        // receives the intent's extras.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }

    @Test
    fun meShowsTheProfileAndRefreshesOnResume() {
        val main = me("13800000001")
        // Name, signature, verified label, fans, follows and heat, in that order.
        assertEquals(listOf("星光主播", "每晚八点不见不散", "已认证", "2", "1", "1200"),
            listOf(R.id.name, R.id.signature, R.id.verified, R.id.fans, R.id.follow, R.id.heat).map { text(main, it) })
        signIn("13800000002")
        // Another account follows the first one through the API, so the fans count must rise from
        // 2 to 3.
        RetrofitInstance.service.follow(UserId("u1001")).blockingFirst()
        signIn("13800000001")
        // No new activity is built, only pause and resume, so the new count has to come from the
        // resume path.
        controller.pause().resume()
        settle { text(main, R.id.fans) == "3" }
        assertEquals("3", text(main, R.id.fans))
    }

    @Test
    fun editProfilePicksAndUploadsAnAvatarAndSavesWithEmptyChecks() {
        val main = me("13800000003")
        // closed with the back key, the dialog stops listening for pictures
        click(main, R.id.edit_profile)
        ShadowDialog.getLatestDialog().onBackPressed()
        // After the back key, no EventBus subscriber for MediaFile may remain.
        settle { !EventBus.getDefault().hasSubscriberForEvent(MediaFile::class.java) }
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(MediaFile::class.java))
        click(main, R.id.edit_profile)
        val dialog = ShadowDialog.getLatestDialog()
        // A small 8 by 8 PNG in the cache dir, later compared byte for byte with the uploaded
        // avatar.
        val picture = File(main.cacheDir, "me.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val save = dialog.findViewById<TextView>(R.id.save)
        // One pick: the avatar click starts a GET_CONTENT request for a result, the file uri comes
        // back as its data, save shows the uploading text, and afterwards it must read 保存 and be
        // clickable again.
        fun pick() {
            dialog.findViewById<View>(R.id.avatar).performClick()
            val pick = shadowOf(main).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
            shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            assertEquals("图片上传中，请稍后", save.text.toString())
            settle { save.text.toString() == "保存" }
            assertTrue(save.isClickable)
        }
        // a picture whose upload token cannot be had gives save back
        offline { pick() }
        // The second pick runs online, so the avatar saved below is the one it uploaded.
        pick()

        val nickname = dialog.findViewById<EditText>(R.id.nickname)
        val signature = dialog.findViewById<EditText>(R.id.signature)
        // An empty nickname is checked before the signature; each refusal only toasts and sends
        // nothing.
        nickname.setText("")
        save.performClick()
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast())
        nickname.setText("小王改名")
        signature.setText("")
        save.performClick()
        assertEquals("个性签名不能为空", ShadowToast.getTextOfLatestToast())
        signature.setText("新的签名")
        save.performClick()
        // Save goes through once both fields have text, and the mine tab then shows the new name.
        settle { text(main, R.id.name) == "小王改名" }
        assertEquals("更新信息成功", ShadowToast.getTextOfLatestToast())
        assertEquals("新的签名", text(main, R.id.signature))
        val avatar = RetrofitInstance.service.getProfile().blockingFirst().data.headPicPath
        assertTrue(avatar, avatar.contains("/avatar/"))
        // The stored avatar path contains /avatar/, and the server returns exactly the picked
        // file's bytes from it.
        assertArrayEquals(picture.readBytes(), URL(avatar).readBytes())
    }

    @Test
    fun realNameVerificationMarksTheUserVerifiedOnce() {
        val main = me("13800000002")
        assertEquals("未认证", text(main, R.id.verified))
        click(main, R.id.verify)
        settle { text(main, R.id.verified) == "已认证" }
        assertEquals("已认证", text(main, R.id.verified))
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast())
        // A second verify attempt only toasts, because the account is already verified.
        click(main, R.id.verify)
        assertEquals("您已认证，无需再次认证", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aVerifyTokenCountsOnlyForTheUserItWasIssuedTo() {
        val api = RetrofitInstance.service
        signIn("13800000003")
        val ticket = api.getVerifyToken().blockingFirst().data
        signIn("13800000002")
        // A ticket issued to one account is refused for another, and so is a forged second field
        // with the right bizId.
        assertNotEquals(200, api.postVerifyToken(ticket).blockingFirst().code)
        assertNotEquals(200, api.postVerifyToken(VerifyToken(ticket.bizId, "forged")).blockingFirst().code)
        // verified still reads 2 for this account after both refusals.
        assertEquals(2, api.getProfile().blockingFirst().data.verified)
        signIn("13800000003")
        assertEquals(200, api.postVerifyToken(ticket).blockingFirst().code)
        // A ticket works once: after success, a second post and a new token request are both
        // refused.
        assertNotEquals(200, api.postVerifyToken(ticket).blockingFirst().code)
        assertNotEquals(200, api.getVerifyToken().blockingFirst().code)
    }

    @Test
    fun fansAndFollowsListTheirPeopleAndRefresh() {
        val main = me("13800000001")
        click(main, R.id.view_fans)
        val fans = opened(main) as FansActivity
        val list = fans.findViewById<RecyclerView>(R.id.list)
        settle { list.count() == 2 }
        list.laidOut()
        // The two fans are compared as a set, because their order is not checked.
        assertEquals(setOf("爱唱歌的小王", "家族主持"), (0..1).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.fans_name).text.toString()
        }.toSet())
        signIn("13800000005")
        RetrofitInstance.service.follow(UserId("u1001")).blockingFirst()
        signIn("13800000001")
        val refresh = fans.findViewById<SmartRefreshLayout>(R.id.refresh)
        assertTrue(refresh.autoRefresh())
        // After the refresh, the third fan must be listed and the refresh must have ended.
        settle { list.count() == 3 && !refresh.isRefreshing }
        assertEquals(3, list.count())
        assertFalse(refresh.isRefreshing)

        // The click is on main, which is still alive; opened reads the next started intent from
        // it.
        click(main, R.id.view_follow)
        val follows = opened(main) as FollowActivity
        val followList = follows.findViewById<RecyclerView>(R.id.list)
        settle { followList.count() == 1 }
        assertEquals("爱唱歌的小王", followList.laidOut().findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.follow_name).text.toString())
    }

    @Test
    fun aboutServiceAndPrivacyOpenTheirScreens() {
        val main = me("13800000003")
        click(main, R.id.about)
        val about = opened(main) as AboutActivity
        // About shows the current_version string formatted with 1.0.
        assertEquals(about.getString(R.string.current_version, "1.0"), text(about, R.id.current_version))
        // Each entry pairs a button with the toolbar title and the URL the WebView must have
        // loaded last.
        for ((id, title, url) in listOf(Triple(R.id.service, "充值协议", "http://agreement.example/payment"),
            Triple(R.id.privacy, "隐私政策", "http://agreement.example/agreement"))) {
            click(main, id)
            val web = opened(main) as WebActivity
            assertEquals(title, text(web, R.id.tool_bar_title))
            assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.web)).lastLoadedUrl)
        }
    }

    @Test
    fun searchScreenOpens() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        assertFalse(search.isFinishing)
        // The content view must be a ViewGroup with at least one child, which shows that a layout
        // was inflated into it.
        assertTrue(search.findViewById<View>(android.R.id.content).let { it is android.view.ViewGroup && it.childCount > 0 })
    }
}
